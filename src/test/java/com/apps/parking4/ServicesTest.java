/*
 * Tests sign-in, achievements with their coin bonus, leaderboard and achievement pages, sign-out
 * and sign-in from the options, choosing between a cloud save and a local save, and the
 * remote-config update prompt. The cloud save is a file named snapshot_savedgame in the app's
 * files directory, read and written directly to check what the game stored. Local saves go to the
 * "GameActivity" preferences under "gamestate", the same place the game reads on launch.
 */
package com.apps.parking4;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ServicesTest extends GameTest
{
    File snapshotFile()
    {
        // The cloud saved game as a plain file, so tests can seed it before launch and read it
        // back afterwards.
        return new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "snapshot_savedgame");
    }

    @Test
    public void theGameSignsInOnStartAsTheLocalPlayer()
    {
        // The player name is taken from this system property; clearing it in finally keeps it from
        // leaking into later tests.
        System.setProperty("games.player.name", "Alice");
        try
        {
            launchToMenu();
        }
        finally
        {
            System.clearProperty("games.player.name");
        }
        assertTrue(GameActivity.signedIn);
        assertEquals("Alice", GameActivity.playerName);
    }

    @Test
    public void clearingStageTenUnlocksItsAchievementAndPaysOnce()
    {
        // Stage 9 cleared means stage 10 is the next one to play, opened below with tile index 9.
        GameState saved = new GameState();
        saved.clearedStage = 9;
        saved.rankRecord.record(System.currentTimeMillis(), 9, 1, 1, 1); // recorded today: no save on the menu
        saved.save(org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0), "gamestate");
        GameWorld game = launchToMenu();
        GameState state = GameActivity.gameState;
        // Launching to the menu must not have written a non-empty snapshot, so the one checked
        // later comes from clearing the stage.
        assertFalse(snapshotFile().exists() && snapshotFile().length() > 0);
        tap(GameWorld.MENU_BUTTONS[0]);
        tap(GameWorld.stageTile(9));
        run(5600);
        int coins = state.coins;
        park(game.world, game.world.spots[game.world.targetIndex]);
        run(500);
        assertEquals(10, state.clearedStage);
        assertTrue(state.achievements[0]);
        assertTrue(AchievementsClient.unlocked().contains(activity.getString(R.string.achievement_stage_10_clear)));
        // Clearing stage 10 pays the race's coins plus 10000 for the achievement.
        assertEquals(coins + game.coinsWon + 10000, state.coins);
        assertEquals(state.serialized, new String(readSnapshot(), StandardCharsets.UTF_8));

        // Leaving the result and forcing another save must not pay the achievement bonus a second
        // time.
        tap(GameWorld.RESULT_BUTTONS[1]);
        game.saveRequested = true;
        run(500);
        assertEquals(coins + game.coinsWon + 10000, state.coins);
    }

    byte[] readSnapshot()
    {
        try
        {
            return Files.readAllBytes(snapshotFile().toPath());
        }
        catch (java.io.IOException ex)
        {
            // Turns an IOException into a test failure so callers need no throws clause.
            throw new AssertionError(ex);
        }
    }

    @Test
    public void theRankingAndAwardsButtonsOpenTheirPages()
    {
        launchToMenu();
        // Menu buttons 5 and 6 each start an activity with the leaderboard and achievements
        // actions.
        tap(GameWorld.MENU_BUTTONS[5]);
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, ranking.getAction());
        tap(GameWorld.MENU_BUTTONS[6]);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void signingOutAndInAgainFromTheOptions()
    {
        GameWorld game = launchToMenu();
        tap(GameWorld.MENU_BUTTONS[3]);
        assertEquals(13, game.screen);
        // The same options button signs out when signed in and starts the sign-in flow when signed
        // out.
        tap(GameWorld.OPTION_BUTTONS[2]);
        run(500);
        assertFalse(GameActivity.signedIn);

        tap(GameWorld.OPTION_BUTTONS[2]);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns RESULT_OK to the sign-in request, using the request intent itself as the result
        // data.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, signIn);
        run(500);
        assertTrue(GameActivity.signedIn);
        // Option button 4 leaves the options for screen value 9, the value StartTest reaches at
        // the end of loading.
        tap(GameWorld.OPTION_BUTTONS[4]);
        assertEquals(9, game.screen);
    }

    /** Puts a saved game in the cloud, starts the game, saves again and tells whether it replaced the local record. */
    boolean cloudWins(int purchasedRubies, int playCount) throws Exception
    {
        GameState cloud = new GameState();
        cloud.purchasedRubies = purchasedRubies;
        cloud.playCount = playCount;
        // Only the cloud copy has 4321 coins, so the coins after launch tell which save was kept.
        cloud.coins = 4321;
        // Saved to a throwaway preference only to fill serialized, which then becomes the cloud
        // file.
        cloud.save(org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("x", 0), "x");
        Files.write(snapshotFile().toPath(), cloud.serialized.getBytes());
        GameState local = new GameState();
        local.purchasedRubies = 10;
        local.playCount = 5;
        // The local save fixed at 10 purchased rubies and 5 plays is the baseline each case is
        // compared with.
        local.save(org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("GameActivity", 0), "gamestate");
        launchToMenu();
        boolean won = GameActivity.gameState.coins == 4321;
        activity.saveIfDue(true); // the loaded snapshot is closed: the next save reaches the cloud
        run(100);
        assertEquals(GameActivity.gameState.serialized, new String(readSnapshot(), StandardCharsets.UTF_8));
        // Destroying the activity and dropping the controller lets the next call launch a fresh
        // one.
        controller.pause().stop().destroy();
        controller = null;
        return won;
    }

    @Test
    public void theSavedGameWithMorePurchasesOrPlaysWinsOnSignIn() throws Exception
    {
        // Purchases are compared first, then plays: 20 beats 10 even with no plays, 10 with 6
        // plays beats 5 plays, a tie keeps the local save, and 5 purchases lose despite 50 plays.
        assertTrue(cloudWins(20, 0));
        assertTrue(cloudWins(10, 6));
        assertFalse(cloudWins(10, 5));
        assertFalse(cloudWins(5, 50));
    }

    @Test
    public void aNewerVersionInTheRemoteConfigAsksForTheUpdate()
    {
        // A remote iAppVersion of 15 triggers the update toast and starts another activity.
        FirebaseRemoteConfig.setRemoteValue("iAppVersion", 15);
        launchToMenu();
        assertEquals(activity.getString(R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
