/*
 * Menu-level tests. Ruby packs must start billing, and only an owned purchase may add rubies,
 * once. Banners and interstitials follow rules that differ for players with and without purchases.
 * Each cross-promotion button opens a store page, and a coin bonus is paid once when a promoted
 * game is installed. Further tests cover the rate dialog, the back button, and music and sound
 * settings that must survive a restart. Billing and ads are checked through static counters that
 * GameTest resets before each test.
 */
package com.apps.parking4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.ansangha.framework.impl.AndroidSound;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest extends GameTest
{
    /**
     * Product IDs in the order that GARAGE_BUTTONS 13 to 16 launch them.
     */
    static final String[] SKUS = { "drparking4.ruby200", "drparking4.ruby500", "drparking4.ruby1000", "drparking4.ruby2000" };

    @Test
    public void rubyPacksStartTheBillingFlowAndOnlyAnOwnedPurchaseAddsRubiesOnce()
    {
        GameWorld game = launchToMenu();
        GameState state = GameActivity.gameState;
        int rubies = state.getRubyCount();
        tap(GameWorld.MENU_BUTTONS[2]);
        // Without a grant, each of the four taps must start a billing flow, and none may add
        // rubies.
        for(int i = 0; i < 4; ++i) { tap(GameWorld.GARAGE_BUTTONS[13 + i]); }
        run(500);
        assertEquals(java.util.Arrays.asList(SKUS), BillingClient.launchedSkus());
        assertEquals(rubies, state.getRubyCount());
        assertEquals(0, state.purchasedRubies);

        // With an owned purchase for the 500 pack, tapping it again credits 600 rubies, which are
        // also counted in purchasedRubies.
        BillingClient.grantOwnedPurchase("drparking4.ruby500");
        tap(GameWorld.GARAGE_BUTTONS[14]);
        run(500);
        assertEquals(rubies + 600, state.getRubyCount());
        assertEquals(600, state.purchasedRubies);
        // A pause and a resume let the activity look at purchases again; the count stays at +600,
        // so an owned purchase is credited only once.
        controller.pause().resume();
        run(500);
        assertEquals(rubies + 600, state.getRubyCount());
        assertEquals(12, game.screen);
    }

    View banner()
    {
        // Searches the root layout for an AdView and returns null when no banner was added.
        for(int i = 0; i < activity.rootLayout.getChildCount(); ++i)
        {
            if(activity.rootLayout.getChildAt(i) instanceof AdView) { return activity.rootLayout.getChildAt(i); }
        }
        return null;
    }

    @Test
    public void theBannerShowsOnMenusAndAnInterstitialAfterAStageForAPlayerWithoutPurchases()
    {
        GameWorld game = launchToMenu();
        assertNotNull(banner());
        assertEquals(View.VISIBLE, banner().getVisibility());
        tap(GameWorld.MENU_BUTTONS[0]);
        tap(GameWorld.stageTile(0));
        run(1000);
        // The banner is hidden during a stage.
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(0, InterstitialAd.shownCount());
        // A forced crash ends the stage; 6 s later the result screen, 2, is up and exactly one
        // interstitial has been shown.
        game.world.player.crashed = true;
        run(6000);
        assertEquals(2, game.screen);
        assertEquals(1, InterstitialAd.shownCount());
        tap(GameWorld.RESULT_BUTTONS[2]);
        // Leaving the result screen shows the banner again.
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void aPlayerWithPurchasesSeesNoInterstitial()
    {
        GameState paid = new GameState();
        paid.purchasedRubies = 200;
        // Saved before the launch under the preferences name and key the activity reads, so the
        // game starts with a player who has purchases.
        paid.save(RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0), "gamestate");
        GameWorld game = launchToMenu();
        tap(GameWorld.MENU_BUTTONS[0]);
        tap(GameWorld.stageTile(0));
        game.world.player.crashed = true;
        // Same crash path as the test above, but no interstitial may be shown.
        run(7000);
        assertEquals(2, game.screen);
        assertEquals(0, InterstitialAd.shownCount());
    }

    @Test
    public void eachOtherGameOpensItsStorePageAndPaysOnceInstalled()
    {
        GameWorld game = launchToMenu();
        String[] packages = { "com.example.drjb", "com.example.drsolitaire", "com.example.drfreecell", "com.example.drspider" };
        for(int i = 0; i < 4; ++i)
        {
            tap(GameWorld.MENU_BUTTONS[8 + i]);
            // Each button must start an activity whose data is the store details page for its
            // package.
            assertEquals("market://details?id=" + packages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertTrue(game.promoOpened);
        int coins = GameActivity.gameState.coins;
        PackageInfo info = new PackageInfo();
        info.packageName = packages[2];
        // Installs the third package; on resume the game pays 10000 coins and sets
        // drFreeCellInstalled.
        shadowOf(activity.getPackageManager()).installPackage(info);
        controller.pause().resume();
        run(500);
        assertEquals(coins + 10000, GameActivity.gameState.coins);
        assertTrue(GameActivity.gameState.drFreeCellInstalled);
        // Tapping the same game again and resuming must pay nothing more.
        tap(GameWorld.MENU_BUTTONS[10]);
        controller.pause().resume();
        run(500);
        assertEquals(coins + 10000, GameActivity.gameState.coins);
    }

    @Test
    public void rateYesAndNoBothMarkRated()
    {
        launchToMenu();
        for(int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE })
        {
            // Cleared before each button, so the second pass proves that the negative answer also
            // sets rated.
            GameActivity.gameState.rated = false;
            tap(GameWorld.MENU_BUTTONS[4]);
            AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            run(50);
            assertTrue(GameActivity.gameState.rated);
        }
    }

    @Test
    public void backAsksToQuitFromTheMenusAndEndsTheGameFromTheQuestion()
    {
        GameWorld game = launchToMenu();
        for(int menu : new int[] { 10, 11, 12, 9 })
        {
            // From each of these screens, back must open screen 16, the quit question.
            game.changeScreen(menu);
            activity.onBackPressed();
            assertEquals(16, game.screen);
        }
        // QUIT_BUTTONS[1] leads to screen 9; the first back there opens the question again, and
        // the second must finish the activity.
        tap(GameWorld.QUIT_BUTTONS[1]);
        assertEquals(9, game.screen);
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicOffStaysOffAfterARestartAndSoundOffSilencesSounds()
    {
        launchToMenu();
        assertTrue(GameAssets.bgMusic.isPlaying());
        tap(GameWorld.MENU_BUTTONS[3]);
        // OPTION_BUTTONS[0] turns the music off and stops the background track at once.
        tap(GameWorld.OPTION_BUTTONS[0]);
        assertFalse(GameAssets.bgMusic.isPlaying());
        AndroidSound click = (AndroidSound)GameAssets.clickSound;
        tap(GameWorld.OPTION_BUTTONS[1]);
        // Clicks are counted after the sound is turned off; the next tap must not play the click.
        int clicks = click.playCount;
        tap(GameWorld.OPTION_BUTTONS[3]);
        assertEquals(clicks, click.playCount);
        run(1000);

        controller.pause().stop().destroy();
        // Fresh static state after the destroy, so musicOff after the relaunch can only come from
        // storage.
        GameActivity.gameState = new GameState();
        launchToMenu();
        assertTrue(GameActivity.gameState.musicOff);
        assertFalse(GameAssets.bgMusic.isPlaying());
    }
}
