/*
 * Plays single-player stages by pressing the on-screen drive buttons over simulated time, and
 * checks the resulting screen, clear flag, grade, coins and saved progress. startStage unlocks a
 * stage by setting clearedStage to one below it, then opens it and waits before control. Other
 * tests call a fresh ParkingLevel directly to check grading and crash detection with the car
 * placed by hand.
 */
package com.apps.parking4;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StageTest extends GameTest
{
    /** Holds a control down until the condition holds or the time runs out. */
    void hold(float[] control, BooleanSupplier until, long maxMillis)
    {
        touch(MotionEvent.ACTION_DOWN, control[0], control[1]);
        // Polls every 16 ms, so the condition is checked about once a frame; if it already holds
        // the control is pressed and released with no time passing.
        for(long t = 0; t < maxMillis && !until.getAsBoolean(); t += 16) { run(16); }
        touch(MotionEvent.ACTION_UP, control[0], control[1]);
    }

    GameWorld startStage(int stage)
    {
        GameWorld game = launchToMenu();
        // Tile indexes are zero-based, so stage n uses tile n - 1 and needs clearedStage at least
        // n - 1.
        GameActivity.gameState.clearedStage = stage - 1;
        tap(GameWorld.MENU_BUTTONS[0]);
        tap(GameWorld.stageTile(stage - 1));
        assertEquals(3, game.screen);
        run(5600);
        return game;
    }

    @Test
    public void stageOneIsDrivenIntoItsSpotParkedClearedAndKept()
    {
        GameWorld game = startStage(1);
        int coins = GameActivity.gameState.coins;
        Car car = game.world.player;
        // Drive button 1 until the first wheel passes y = -5.3, then button 0 until the car has
        // all but stopped, then button 2 to park.
        hold(GameWorld.DRIVE_BUTTONS[1], () -> car.wheels[0].center.y < -5.3f, 10000);
        hold(GameWorld.DRIVE_BUTTONS[0], () -> game.world.speed < 0.01f, 5000);
        tap(GameWorld.DRIVE_BUTTONS[2]);

        assertEquals(2, game.screen);
        assertTrue(game.stageCleared);
        assertTrue(game.stageGrade >= 1);
        assertEquals(1, GameActivity.gameState.clearedStage);
        assertTrue(GameActivity.gameState.coins > coins);
        int won = GameActivity.gameState.coins;

        // Gives the game time to save before the activity is destroyed and the state is reloaded
        // from storage.
        run(1000);
        controller.pause().stop().destroy();
        GameActivity.gameState = new GameState();
        launchToMenu();
        assertEquals(1, GameActivity.gameState.clearedStage);
        assertEquals(won, GameActivity.gameState.coins);
    }

    @Test
    public void drivingIntoTheWallFailsTheStage()
    {
        GameWorld game = startStage(1);
        // Holding drive button 1 with no stop ends the stage without a clear, and clearedStage
        // stays 0.
        hold(GameWorld.DRIVE_BUTTONS[1], () -> game.screen != 3, 20000);
        assertEquals(2, game.screen);
        assertFalse(game.stageCleared);
        assertEquals(0, GameActivity.gameState.clearedStage);
    }

    @Test
    public void aStageStaysLockedUntilTheOneBeforeIsCleared()
    {
        GameWorld game = launchToMenu();
        GameActivity.gameState.clearedStage = 1;
        tap(GameWorld.MENU_BUTTONS[0]);
        // Tile 2 with clearedStage 1 gives screen value 10, not the stage; after clearedStage 2
        // the same tile opens level 2.
        tap(GameWorld.stageTile(2));
        assertEquals(10, game.screen);
        GameActivity.gameState.clearedStage = 2;
        tap(GameWorld.stageTile(2));
        assertEquals(3, game.screen);
        assertEquals(2, game.world.levelIndex);
    }

    @Test
    public void aStageWithTwoTargetsNeedsEachInTurn()
    {
        GameWorld game = startStage(15);
        ParkingLevel level = game.world;
        int first = level.targetIndex;
        // Stage 15 first targets spot 0 or 1, then spot 2 or 3; parking the first keeps the stage
        // running.
        assertTrue(first == 0 || first == 1);
        park(level, level.spots[first]);
        assertEquals(3, game.screen);
        int second = level.targetIndex;
        assertTrue(second == 2 || second == 3);
        park(level, level.spots[second]);
        assertEquals(2, game.screen);
        assertTrue(game.stageCleared);
    }

    @Test
    public void aParkingIsGradedByHowStraightAndCentredTheCarStands()
    {
        launchToMenu();
        ParkingLevel level = new ParkingLevel();
        level.restart();
        Spot target = level.spots[level.targetIndex];
        float x = target.zone.center.x, y = target.zone.center.y, angle = target.zone.angle;
        // Gear 0 is needed for any grade; the last check shows gear 3 in the perfect spot still
        // grades 0.
        level.player.gear = 0;

        // Grades by offset from the target zone: exact gives 3, angle off by 5.0 gives 2, 0.8 off
        // in y gives 1, 1.5 off gives 0.
        level.player.place(x, y, angle);
        assertEquals(3, level.checkParking());
        level.player.place(x, y, angle + 5.0f);
        assertEquals(2, level.checkParking());
        level.player.place(x, y - 0.8f, angle);
        assertEquals(1, level.checkParking());
        level.player.place(x, y - 1.5f, angle);
        assertEquals(0, level.checkParking());
        level.player.place(x, y, angle);
        level.player.gear = 3;
        assertEquals(0, level.checkParking());
    }

    @Test
    public void proximityIsReportedAndTouchingAWallIsACrash()
    {
        launchToMenu();
        ParkingLevel level = new ParkingLevel();
        level.restart();
        assertFalse(level.checkCrash());
        // A fresh level gives resultCode 4, and placing the car at y = 10.5 gives resultCode 1,
        // both without a crash.
        assertEquals(4, level.resultCode);

        level.player.place(0.0f, 10.5f, 0.0f);
        assertFalse(level.checkCrash());
        assertEquals(1, level.resultCode);

        // At y = 11.5 one update step of 0.016 is enough for checkCrash to report touching the
        // wall.
        level.player.spawn(level.player.levelId, 0, 0.0f, 11.5f, 0.0f);
        level.update(0.016f, 0, false, false, 0.0f);
        assertTrue(level.checkCrash());
    }
}
