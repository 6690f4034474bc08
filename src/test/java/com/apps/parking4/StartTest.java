/*
 * Launches the game from cold and runs it for up to 2000 steps of 20 ms, printing the screen and
 * loading progress each time either changes. It asserts that loading reached 100, that the last
 * screen value is 9, and that the activity ends up finishing on its own.
 */
package com.apps.parking4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The start: also the README's way to watch the game start. It prints each screen shown.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest extends GameTest
{
    @Test
    public void loadsToTheMainMenuAndThePackageCheckEndsTheGame()
    {
        // launch() rather than launchToMenu(), so the loading screens are seen from the start.
        GameWorld world = launch();
        int shown = -1, progress = -1, maxProgress = 0;
        // Stops early once the activity is finishing, so the last printed screen is the one it
        // ended on.
        for(int i = 0; i < 2000 && !activity.isFinishing(); ++i)
        {
            if(world.screen != shown || world.loadingProgress != progress)
            {
                shown = world.screen;
                progress = world.loadingProgress;
                System.out.println("screen " + shown + " loading " + progress + "%");
            }
            // Tracks the highest progress seen, since progress is only sampled every 20 ms and the
            // final value could differ.
            maxProgress = Math.max(maxProgress, world.loadingProgress);
            run(20);
        }
        System.out.println(activity.isFinishing() ? "the game ended" : "the game is still running");
        assertEquals(100, maxProgress);
        assertEquals(9, world.screen);
        assertTrue(activity.isFinishing());
    }
}
