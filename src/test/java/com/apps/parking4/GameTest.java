/*
 * Base for the Robolectric game tests. Before each test it resets static state that outlives an
 * activity. It launches GameActivity through the package's launcher intent and drives the main
 * looper in simulated time. It also maps game coordinates to view pixels for touches. The helpers
 * build on one another: tap sends a down and an up touch with looper time between them, park moves
 * the player's car and then taps, and tearDown destroys any activity that is still alive.
 */
package com.apps.parking4;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

// Starts the game from the manifest's launcher entry and plays it through touches on its view.
public abstract class GameTest
{
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetProcess()
    {
        // Sign-in flags and the clients' static records survive between tests, so each test starts
        // from the same sign-in, games, ads, billing and remote-config state.
        GameActivity.signInInProgress = false;
        GameActivity.signedIn = false;
        RealTimeMultiplayerClient.reset();
        AchievementsClient.reset();
        LeaderboardsClient.reset();
        InterstitialAd.resetShownCount();
        BillingClient.reset();
        FirebaseRemoteConfig.reset();
    }

    protected GameWorld launch()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest declares no launcher activity.
        assertNotNull("no launcher entry", intent);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        // 20 ms of looper time so that tasks posted during setup run.
        run(20);
        return activity.gameWorld;
    }

    /** Starts the game and waits at the main menu, the run beginning behind the package check. */
    protected GameWorld launchToMenu()
    {
        GameWorld world = launch();
        // Waits up to 600 slices of 50 ms for the screen to leave 0.
        for(int i = 0; i < 600 && world.screen == 0; ++i) { run(50); }
        // Clearing the flag lets the menu go on without the package check; the 2.5 s that follow
        // let it settle.
        world.packageCheckPending = false;
        run(2500);
        return world;
    }

    protected void run(long millis)
    {
        // Advances the paused main looper's clock and runs each task that falls due within the
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View view()
    {
        return activity.rootLayout.getChildAt(0);
    }

    float[] pixels(float x, float y)
    {
        View v = view();
        // Falls back to 800 by 480 when the view has not been measured yet.
        int w = v.getWidth() > 0 ? v.getWidth() : 800, h = v.getHeight() > 0 ? v.getHeight() : 480;
        // Game y grows upward and screen y downward, hence the flip: y = HEIGHT maps to pixel row
        // 0, and y = 0 to the bottom row.
        return new float[] { x / GameWorld.WIDTH * w, (1.0f - y / GameWorld.HEIGHT) * h };
    }

    protected void touch(int action, float x, float y)
    {
        float[] p = pixels(x, y);
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now; the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, p[0], p[1], 0);
        view().dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** Taps the centre of a button of GameWorld's tables and lets a few frames and ticks run. */
    protected void tap(float[] button)
    {
        touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
        // 50 ms between down and up, then 450 ms so the press is handled and the screen reacts.
        run(50);
        touch(MotionEvent.ACTION_UP, button[0], button[1]);
        run(450);
    }

    /** Sets the car down straight in the spot and puts it in park. */
    protected void park(ParkingLevel level, Spot spot)
    {
        Car car = level.player;
        car.spawn(car.levelId, car.variant, spot.zone.center.x, spot.zone.center.y, spot.zone.angle);
        tap(GameWorld.DRIVE_BUTTONS[2]);
        tap(GameWorld.DRIVE_BUTTONS[4]);
    }

    @After
    public void tearDown()
    {
        // Skips the destroy when the test has already destroyed the activity, as the restart tests
        // do.
        if(controller != null && !activity.isDestroyed()) { controller.pause().stop().destroy(); }
    }
}
