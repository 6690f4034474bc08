/*
 * Tests the garage through taps. A second car is bought, upgraded and painted, and the coins it
 * cost must match and survive an activity restart. A buy or an upgrade the coins cannot cover must
 * change nothing. A saved GameState must read back the same, and malformed records must be
 * refused. Each test starts at the menu through launchToMenu and reads the static
 * GameActivity.gameState.
 */
package com.apps.parking4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageTest extends GameTest
{
    @Test
    public void aSecondCarIsBoughtUpgradedPaintedDrivenAndKept()
    {
        GameWorld game = launchToMenu();
        GameState state = GameActivity.gameState;
        int coins = state.coins;
        tap(GameWorld.MENU_BUTTONS[2]);
        // MENU_BUTTONS[2] leads to screen 12, on which the garage buttons below act.
        assertEquals(12, game.screen);

        tap(GameWorld.GARAGE_BUTTONS[1]);
        // Slot 1 is selected, then buttons 11 and 12 put model 1 into it and make it the active
        // slot, as the asserts check.
        tap(GameWorld.GARAGE_BUTTONS[11]);
        tap(GameWorld.GARAGE_BUTTONS[12]);
        assertEquals(1, state.slots[1].levelId);
        assertEquals(1, game.world.slotIndex);
        // Button 6 raises the slot's first offset by one and button 9 sets its variant.
        tap(GameWorld.GARAGE_BUTTONS[6]);
        assertEquals(1, state.slots[1].offset[0]);
        tap(GameWorld.GARAGE_BUTTONS[9]);
        assertEquals(1, state.slots[1].variant);
        // Model 1 costs 1000 because m < 3, and the upgrade and the paint cost 500 and 300 on top.
        assertEquals(coins - LevelDef.defs[1].price - 500 - 300, state.coins);

        // Leaves the garage and starts stage 0, which shows screen 3, so the bought car is the one
        // driven.
        tap(GameWorld.GARAGE_BUTTONS[17]);
        tap(GameWorld.MENU_BUTTONS[0]);
        tap(GameWorld.stageTile(0));
        assertEquals(3, game.screen);
        assertEquals(1, game.world.player.levelId);
        assertEquals(1, game.world.player.variant);

        run(1000);
        // The activity is destroyed and the static state replaced, so the values after the
        // relaunch can only come from what was stored.
        controller.pause().stop().destroy();
        GameActivity.gameState = new GameState();
        launchToMenu();
        GameState kept = GameActivity.gameState;
        assertEquals(1, kept.slots[1].levelId);
        assertEquals(1, kept.slots[1].offset[0]);
        assertEquals(1, kept.slots[1].variant);
        // 800 is the 500 upgrade plus the 300 paint.
        assertEquals(coins - LevelDef.defs[1].price - 800, kept.coins);
    }

    @Test
    public void aBuyTheCoinsCannotPayChangesNothing()
    {
        GameWorld game = launchToMenu();
        GameState state = GameActivity.gameState;
        // 500 coins is below model 2's price of 1000, so the buy leaves slot 2 empty with levelId
        // -1.
        state.coins = 500;
        tap(GameWorld.MENU_BUTTONS[2]);
        tap(GameWorld.GARAGE_BUTTONS[2]);
        tap(GameWorld.GARAGE_BUTTONS[12]);
        assertEquals(-1, state.slots[2].levelId);
        tap(GameWorld.GARAGE_BUTTONS[0]);
        // With 500 coins the first upgrade takes everything and the second is refused, leaving
        // offset 1 and 0 coins.
        tap(GameWorld.GARAGE_BUTTONS[6]);
        tap(GameWorld.GARAGE_BUTTONS[6]);
        assertEquals(1, state.slots[0].offset[0]);
        assertEquals(0, state.coins);
        // A paint with 0 coins is refused, and the screen stays on 12.
        tap(GameWorld.GARAGE_BUTTONS[9]);
        assertEquals(0, state.slots[0].variant);
        assertEquals(0, state.coins);
        assertEquals(12, game.screen);
    }

    @Test
    public void theRecordReadsBackWhatWasSavedAndRefusesBadData()
    {
        launchToMenu();
        GameState state = new GameState();
        state.slots[3].levelId = 14;
        state.slots[3].offset[2] = 4;
        state.slots[3].experience = 1000;
        state.wins[1] = 7;
        state.achievements[23] = true;
        state.soundOff = true;
        state.rankRecord.record(123456789L, 5, 1, 2, 3);
        // save fills serialized, and the byte constructor then parses that string back.
        state.save(activity.getPreferences(0), "test");
        GameState copy = new GameState(state.serialized.getBytes());
        assertEquals(state.serialized, copy.serialized);
        // grade() of the restored slot must be 4, computed from the restored fields.
        assertEquals(4, copy.slots[3].grade());
        assertEquals(7, copy.wins[1]);
        assertTrue(copy.achievements[23]);
        assertTrue(copy.soundOff);
        assertFalse(copy.musicOff);
        assertArrayEquals(new int[] { 1, 2, 3 }, copy.rankRecord.leagueLevels);
        // The same record also has to come back through the preferences path under the same key.
        assertEquals(state.serialized, new GameState(activity.getPreferences(0), "test").serialized);

        // An empty string, too few fields, a changed header and trailing characters must each
        // throw IllegalArgumentException.
        for(String bad : new String[] { "", "PK4,1,2", state.serialized.replace("PK4", "XX4"), state.serialized + "x" })
        {
            try
            {
                new GameState(bad.getBytes());
                fail("read " + bad);
            }
            catch (IllegalArgumentException expected)
            {
                // bad data is refused
            }
        }
    }
}
