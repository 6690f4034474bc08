/*
 * Runs the whole game as one Screen. update dispatches on the screen number to a handler that
 * reads touches, changes GameState, drives the ParkingLevel and moves between screens through
 * changeScreen. present draws the 3D scene for the driving screens and then a 2D overlay for the
 * same screen number. Work for the platform, such as ads, purchases, matching, sign-in and saving,
 * is raised through the public request flags and fields. Screens: 0 loading, 1 online race, 2
 * stage result, 3 stage, 5 online result, 7 matching, 8 lobby, 9 menu, 10 stage select, 11
 * leagues, 12 garage, 13 options, 16 quit.
 */
package com.apps.parking4;

import com.ansangha.framework.Input.TouchEvent;
import com.ansangha.framework.Screen;
import com.ansangha.framework.gl.Camera2D;
import com.ansangha.framework.gl.LookAtCamera;
import com.ansangha.framework.gl.Mesh;
import com.ansangha.framework.gl.SpriteBatcher;
import com.ansangha.framework.gl.Texture;
import com.ansangha.framework.gl.TextureRegion;
import com.ansangha.framework.impl.GLGraphics;
import com.ansangha.framework.math.Box;
import com.ansangha.framework.math.Geometry;
import com.ansangha.framework.math.Vector2;
import com.apps.parking4.scene.Checkpoints;
import com.apps.parking4.scene.Popups;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

// The one screen of the game: every menu, the stage and online driving, and what GameActivity
// is asked to do. Screen numbers as GameActivity uses them.
public class GameWorld extends Screen
{
    static final float WIDTH = 800.0f, HEIGHT = 480.0f;
    static final String[] LEAGUES = { "Compact", "Midsize", "Large" };
    static final String[] STATS = { "Accel", "Brake", "Handling" };
    /**
     * Ruby pack sizes for garage buttons 13 to 16. A tap stores purchaseRequest as 1 to 4, which
     * is one more than the index here.
     */
    static final int[] RUBY_PACKS = { 200, 500, 1000, 2000 };

    // buttons: centre x, centre y, width, height
    static final float[][] MENU_BUTTONS = { { 400, 330, 260, 60 }, { 400, 260, 260, 60 }, { 400, 190, 260, 60 },
            { 400, 120, 260, 60 }, { 110, 45, 160, 50 }, { 290, 45, 160, 50 }, { 470, 45, 160, 50 },
            { 650, 45, 160, 50 }, { 700, 420, 150, 44 }, { 700, 370, 150, 44 }, { 700, 320, 150, 44 },
            { 700, 270, 150, 44 } };
    static final String[] MENU_LABELS = { "Stages", "Online", "Garage", "Options", "Rate", "Ranking", "Awards",
            "Quit", "JB", "Solitaire", "FreeCell", "Spider" };
    static final float[][] QUIT_BUTTONS = { { 300, 200, 160, 60 }, { 500, 200, 160, 60 } };
    static final String[] QUIT_LABELS = { "Yes", "No" };
    static final float[][] STAGE_NAV_BUTTONS = { { 70, 40, 110, 50 }, { 730, 40, 110, 50 }, { 400, 40, 160, 50 } };
    static final String[] STAGE_NAV_LABELS = { "Prev", "Next", "Back" };
    static final float[][] RESULT_BUTTONS = { { 250, 90, 160, 60 }, { 400, 90, 160, 60 }, { 550, 90, 160, 60 } };
    static final String[] STAGE_RESULT_LABELS = { "Next", "Retry", "Stages" };
    static final String[] ONLINE_RESULT_LABELS = { "Again", "Lobby", "Leave" };
    static final float[][] LEAGUE_BUTTONS = { { 400, 340, 340, 60 }, { 400, 270, 340, 60 }, { 400, 200, 340, 60 },
            { 400, 130, 340, 60 }, { 400, 50, 160, 50 } };
    static final float[][] CANCEL_BUTTON = { { 400, 100, 200, 60 } };
    static final float[][] LOBBY_BUTTONS = { { 320, 200, 200, 60 }, { 480, 200, 200, 60 } };
    static final String[] LOBBY_LABELS = { "New match", "Back" };
    static final float[][] OPTION_BUTTONS = { { 400, 340, 300, 55 }, { 400, 275, 300, 55 }, { 400, 210, 300, 55 },
            { 400, 145, 300, 55 }, { 400, 60, 160, 50 } };
    static final float[][] GARAGE_BUTTONS = { { 90, 380, 115, 80 }, { 214, 380, 115, 80 }, { 338, 380, 115, 80 },
            { 462, 380, 115, 80 }, { 586, 380, 115, 80 }, { 710, 380, 115, 80 }, // slots 0..5
            { 620, 280, 220, 48 }, { 620, 225, 220, 48 }, { 620, 170, 220, 48 }, // upgrade a stat 6..8
            { 200, 170, 180, 48 }, // paint 9
            { 100, 250, 60, 48 }, { 300, 250, 60, 48 }, { 200, 195, 180, 48 }, // model <, >, buy 10..12
            { 130, 80, 165, 44 }, { 310, 80, 165, 44 }, { 490, 80, 165, 44 }, { 670, 80, 165, 44 }, // rubies 13..16
            { 740, 450, 100, 40 } }; // back 17
    // driving controls
    static final float WHEEL_X = 120, WHEEL_Y = 120, WHEEL_R = 105;
    static final float[][] DRIVE_BUTTONS = { { 620, 90, 80, 140 }, { 730, 90, 80, 140 }, // brake, gas
            { 520, 170, 70, 50 }, { 520, 110, 70, 50 }, { 520, 50, 70, 50 } }; // P, R, D
    static final String[] DRIVE_LABELS = { "Brake", "Gas", "P", "R", "D" };
    /**
     * Gear values for the P, R and D buttons, in that order. drawCar adds the reversing model for
     * gear 1.
     */
    static final int[] GEARS = { 0, 1, 3 };

    final GameActivity activity;
    final float xdpi;
    GLGraphics glGraphics;
    Camera2D guiCam;
    SpriteBatcher batcher;
    LookAtCamera camera3d;
    /**
     * toWorld reuses this vector for every touch, so a returned point is valid only until the next
     * toWorld call.
     */
    final Vector2 touchPoint = new Vector2();

    public final ParkingLevel world = new ParkingLevel();
    public String countryCode;
    /**
     * previousScreen starts at the menu, so a Back that returns to it always has a screen to go
     * to.
     */
    public int screen = 0, previousScreen = 9;
    public float screenTime;
    public int loadingProgress;
    /**
     * Step counter for GameAssets.loadAssetStep. A value of 99 means loading is done.
     */
    int loadStep;

    // read and cleared by GameActivity
    public boolean packageCheckPending, quitRequested, saveRequested, promoOpened;
    public boolean loadAdRequested, showAdRequested, showAdThenScreenRequested;
    public boolean developerPageRequested, drJbRequested, drSolitaireRequested, drFreeCellRequested, drSpiderRequested;
    public boolean leaderboardRequested, achievementsRequested, rateRequested, signInRequested, signOutRequested;
    public boolean autoMatchRequested, channelRequested, cancelMatchRequested, leaveMatchRequested;
    /**
     * purchaseRequest is 1 to 4 for a ruby pack. frameRequest is 1 after a win, 2 after a loss and
     * 3 for another round.
     */
    public int purchaseRequest, frameRequest;
    public long pendingScore;

    // online match
    public int league = 0, onlineState;
    public boolean matching, privateMatch;
    public float matchingTime;
    boolean lastWin;
    /**
     * Signed rating change from the last online result, shown on screen 5.
     */
    int ratingChange;

    // driving and results
    boolean gas, brake;
    float steer, beepTimer;
    boolean stageCleared;
    int stageGrade, coinsWon, stagePage;

    // garage
    int garageSlot, buyModel;

    public GameWorld(GameActivity activity, float xdpi)
    {
        super(activity);
        this.activity = activity;
        this.xdpi = xdpi;
        // GameActivity.gameState must already exist, because the default car is looked up in it
        // here.
        world.slotIndex = getDefaultCar();
        world.nextSlot(-1);
        garageSlot = world.slotIndex;
    }

    public void setGraphics(GLGraphics glGraphics)
    {
        this.glGraphics = glGraphics;
        guiCam = new Camera2D(glGraphics, WIDTH, HEIGHT);
        batcher = new SpriteBatcher(glGraphics, 600);
        // update maps every touch through guiCam, so this must run before touch input is handled.
        camera3d = new LookAtCamera(60.0f, WIDTH / HEIGHT, 0.5f, 200.0f);
    }

    public void changeScreen(int next)
    {
        previousScreen = screen;
        screen = next;
        screenTime = 0.0f;
        // Opens the stage list on the page that holds the next stage to play. For example, 45
        // cleared gives page 2 (stages 41 to 60). The page is capped at 3, the last one.
        if(next == 10) { stagePage = Math.min(3, GameActivity.gameState.clearedStage / 20); }
        // The garage opens on the slot currently being driven.
        if(next == 12) { garageSlot = world.slotIndex; }
    }

    /** The first slot that holds a car. */
    public int getDefaultCar()
    {
        // Returns the first slot whose model lies in 0 to 14. With no such slot it falls back to
        // slot 0.
        for(int i = 0; i < 6; ++i)
        {
            int model = GameActivity.gameState.slots[i].levelId;
            if(model >= 0 && model < 15) { return i; }
        }
        return 0;
    }

    public int getCarLevel(float experience)
    {
        return GameState.carLevel((int)experience);
    }

    public int getLeagueLevel(int league)
    {
        // Each 100 rating points above 1000 adds a level. For example, 1250 gives 1 + 250/100 = 3,
        // and 850 gives 1 + (-1) = 0, which is raised to 1.
        return Math.max(1, 1 + (GameActivity.gameState.getLeagueRating(league) - 1000) / 100);
    }

    /** Builds the online race from replayState and shows it. */
    public void startOnlineMatch()
    {
        matching = false;
        world.autoPlay = true;
        world.restart();
        GameActivity.gameState.countPlay();
        resetControls();
        // Each start counts a play, clears the controls and asks for an ad to be loaded before
        // screen 1 shows.
        loadAdRequested = true;
        changeScreen(1);
    }

    /** Ends the online race: 2 is a loss, 3 a win. */
    public void setResult(int result)
    {
        // Acts only during the online race, so a second result for the same race is ignored once
        // the screen has moved to 5.
        if(screen != 1) { return; }
        GameState state = GameActivity.gameState;
        GameState.CarSlot car = state.slots[world.slotIndex];
        lastWin = result == 3;
        ratingChange = 0;
        // Ratings change only in a public league match. A private match still pays coins and
        // experience below.
        if(league >= 0 && league < 3 && !privateMatch)
        {
            int mine = state.ratings[league];
            // An opponent with no rating in this league is treated as equal. Expected then becomes
            // 0.5, and the change is +16 or -16.
            int theirs = world.ghost.ratings[league] > 0 ? world.ghost.ratings[league] : mine;
            // Elo with factor 32. For mine 1000 and theirs 1100, expected = 1/(1 + 10^0.25) ≈
            // 0.36. A win gives 32 × 0.64 = 20.48, rounded to +20. A loss gives -11.52, which
            // Math.round turns into -12.
            double expected = 1.0 / (1.0 + Math.pow(10.0, (theirs - mine) / 400.0));
            ratingChange = (int)Math.round(32.0 * ((lastWin ? 1.0 : 0.0) - expected));
            // The rating never drops below 0.
            state.ratings[league] = Math.max(0, mine + ratingChange);
            if(lastWin)
            {
                state.wins[league]++;
                state.winStreaks[league]++;
            }
            else
            {
                state.winStreaks[league] = 0;
            }
            // The new league rating becomes the score to post, and the rank record is flagged as
            // changed.
            pendingScore = state.ratings[league];
            state.rankRecord.dirty = true;
        }
        // A win pays 300 coins and 100 experience, and a loss pays 50 coins and 30 experience, in
        // every match type.
        coinsWon = lastWin ? 300 : 50;
        state.addCoins(coinsWon);
        car.experience += lastWin ? 100 : 30;
        GameAssets.playSound(lastWin ? GameAssets.clapSound : GameAssets.loseSound);
        saveRequested = true;
        changeScreen(5);
    }

    @Override
    public void update(float deltaTime)
    {
        // changeScreen resets screenTime, so this measures time on the current screen.
        screenTime += deltaTime;
        List<TouchEvent> events = game.getInput().getTouchEvents();
        switch(screen)
        {
            case 0: updateLoading(); break;
            // Screens 1 and 3 share the driving handler. Mode 1 is the online race and mode 0 is a
            // stage.
            case 1: updateDriving(deltaTime, 1, events); break;
            case 2: updateStageResult(events); break;
            case 3: updateDriving(deltaTime, 0, events); break;
            case 5: updateOnlineResult(events); break;
            case 7: updateMatching(deltaTime, events); break;
            case 8: updateLobby(events); break;
            case 9: updateMenu(events); break;
            case 10: updateStageSelect(events); break;
            case 11: updateLeagues(events); break;
            case 12: updateGarage(events); break;
            case 13: updateOptions(events); break;
            case 16: updateQuit(events); break;
            default: break;
        }
    }

    void updateLoading()
    {
        if(loadStep < 99) { loadStep = GameAssets.loadAssetStep(activity, loadStep); }
        // Example: step 50 shows 50%. Reaching 99 shows 100, moves to the menu and raises the
        // package check.
        loadingProgress = loadStep >= 99 ? 100 : loadStep * 100 / 99;
        if(loadingProgress >= 100)
        {
            changeScreen(9);
            packageCheckPending = true;
        }
    }

    /** The index of the button released over, or -1, for the touch-up events. */
    int pressed(List<TouchEvent> events, float[][] buttons)
    {
        for(TouchEvent event : events)
        {
            // Only releases count, so a press that started elsewhere still triggers the button it
            // ends on. The first hit wins, and the frame's remaining events are ignored.
            if(event.type != TouchEvent.TOUCH_UP) { continue; }
            int hit = buttonAt(buttons, toWorld(event.x, event.y));
            if(hit >= 0)
            {
                GameAssets.playSound(GameAssets.clickSound);
                return hit;
            }
        }
        return -1;
    }

    static int buttonAt(float[][] buttons, Vector2 p)
    {
        for(int i = 0; i < buttons.length; ++i)
        {
            if(inside(buttons[i], p)) { return i; }
        }
        return -1;
    }

    static boolean inside(float[] b, Vector2 p)
    {
        // Buttons are given as centre x, centre y, width and height, and the edges are inclusive.
        // For example, (400, 330, 260, 60) covers x from 270 to 530 and y from 300 to 360.
        return Math.abs(p.x - b[0]) <= b[2] / 2 && Math.abs(p.y - b[1]) <= b[3] / 2;
    }

    Vector2 toWorld(int x, int y)
    {
        touchPoint.set(x, y);
        guiCam.touchToWorld(touchPoint);
        return touchPoint;
    }

    void updateMenu(List<TouchEvent> events)
    {
        switch(pressed(events, MENU_BUTTONS))
        {
            case 0: changeScreen(10); break;
            case 1: changeScreen(11); break;
            case 2: changeScreen(12); break;
            case 3: changeScreen(13); break;
            case 4: rateRequested = true; break;
            case 5: leaderboardRequested = true; break;
            case 6: achievementsRequested = true; break;
            case 7: changeScreen(16); break;
            case 8: drJbRequested = true; break;
            case 9: drSolitaireRequested = true; break;
            case 10: drFreeCellRequested = true; break;
            case 11: drSpiderRequested = true; break;
            default: break;
        }
    }

    void updateQuit(List<TouchEvent> events)
    {
        int b = pressed(events, QUIT_BUTTONS);
        if(b == 0) { quitRequested = true; }
        else if(b == 1) { changeScreen(9); }
    }

    static float[] stageTile(int i)
    {
        // Five columns 120 apart starting at x 160, and rows 85 apart starting at y 390. Tile 7 is
        // column 2, row 1, centred at (400, 305).
        return new float[] { 160 + (i % 5) * 120, 390 - (i / 5) * 85, 100, 70 };
    }

    void updateStageSelect(List<TouchEvent> events)
    {
        for(TouchEvent event : events)
        {
            if(event.type != TouchEvent.TOUCH_UP) { continue; }
            Vector2 p = toWorld(event.x, event.y);
            for(int i = 0; i < 20; ++i)
            {
                int stage = stagePage * 20 + i;
                // Stages up to and including clearedStage are open, which makes the next unplayed
                // stage startable. A tile tap returns before the nav buttons are checked.
                if(inside(stageTile(i), p) && stage <= GameActivity.gameState.clearedStage)
                {
                    GameAssets.playSound(GameAssets.clickSound);
                    startStage(stage);
                    return;
                }
            }
        }
        switch(pressed(events, STAGE_NAV_BUTTONS))
        {
            // Adding 3 mod 4 steps back one page with wraparound: page 0 goes to page 3.
            case 0: stagePage = (stagePage + 3) % 4; break;
            case 1: stagePage = (stagePage + 1) % 4; break;
            case 2: changeScreen(9); break;
            default: break;
        }
    }

    void startStage(int stage)
    {
        // Stage mode: autoPlay is off, unlike startOnlineMatch.
        world.autoPlay = false;
        world.levelIndex = stage;
        world.restart();
        resetControls();
        loadAdRequested = true;
        changeScreen(3);
    }

    void resetControls()
    {
        gas = false;
        brake = false;
        steer = 0.0f;
        beepTimer = 0.0f;
        world.popups.age = Popups.DURATION;
        GameAssets.playSound(GameAssets.startSound);
    }

    void updateDriving(float dt, int mode, List<TouchEvent> events)
    {
        for(TouchEvent event : events)
        {
            // Gear buttons react only to new touch-downs, so a held finger changes gear once and
            // the sound plays only on a real change.
            if(event.type != TouchEvent.TOUCH_DOWN) { continue; }
            int b = buttonAt(DRIVE_BUTTONS, toWorld(event.x, event.y));
            if(b >= 2 && world.player.gear != GEARS[b - 2])
            {
                world.player.gear = GEARS[b - 2];
                GameAssets.playSound(GameAssets.gearSound);
            }
        }
        gas = false;
        brake = false;
        boolean steering = false;
        // Pedals and wheel are polled from every held pointer each frame, so different fingers can
        // brake, accelerate and steer together. A pointer on a button never steers.
        for(int pointer = 0; pointer < 10; ++pointer)
        {
            if(!game.getInput().isTouchDown(pointer)) { continue; }
            Vector2 p = toWorld(game.getInput().getTouchX(pointer), game.getInput().getTouchY(pointer));
            int b = buttonAt(DRIVE_BUTTONS, p);
            if(b == 0) { brake = true; }
            else if(b == 1) { gas = true; }
            else if(p.dist(WHEEL_X, WHEEL_Y) <= WHEEL_R)
            {
                // right of the centre turns the car clockwise, to the driver's right
                steer = Math.max(-1.0f, Math.min(1.0f, -(p.x - WHEEL_X) / (WHEEL_R * 0.8f)));
                // The wheel reaches full lock 84 units off centre. A touch 42 right of centre
                // gives -42/84 = -0.5, and 84 or more clamps to -1.
                steering = true;
            }
        }
        // With no finger on the wheel, steer eases toward centre by a factor of 1 - 4dt, about
        // 0.93 per frame at 60 fps. A frame of 0.25 s or longer zeroes it.
        if(!steering) { steer *= Math.max(0.0f, 1.0f - dt * 4.0f); }

        world.update(dt, mode, gas, brake, steer);
        world.popups.update(dt);
        // During the first 5.5 s the level still updates, but the crash, beep and parking checks
        // below wait for the countdown to finish.
        if(world.elapsed < 5.5f) { return; }

        // A crash ends the drive as a loss in both modes.
        if(world.checkCrash())
        {
            GameAssets.playSound(GameAssets.crashSound);
            endDrive(mode, false);
            return;
        }
        beepTimer -= dt;
        if(world.resultCode < 4 && beepTimer <= 0.0f)
        {
            GameAssets.playSound(GameAssets.beepSound, 0.5f);
            // The beep interval doubles with resultCode: codes 1, 2 and 3 repeat every 0.15, 0.3
            // and 0.6 s.
            beepTimer = 0.15f * (1 << (world.resultCode - 1));
        }

        // A positive grade means the current target was parked in, and grade 3 also counts as a
        // perfect parking. selectSpot then picks the next target, and when none is left the drive
        // ends as a win.
        int grade = world.checkParking();
        if(grade > 0)
        {
            GameAssets.playSound(grade == 3 ? GameAssets.clapSound : GameAssets.coinSound);
            if(grade == 3) { GameActivity.gameState.perfectParkings++; }
            world.selectSpot();
            if(world.targetIndex < 0) { endDrive(mode, true); }
        }
    }

    /** Ends the online race (mode 1), telling the opponent, or the stage. */
    void endDrive(int mode, boolean won)
    {
        if(mode == 1)
        {
            // The outcome is raised for GameActivity before setResult moves the screen to 5.
            frameRequest = won ? 1 : 2;
            setResult(won ? 3 : 2);
        }
        else
        {
            stageCleared = won;
            finishStage();
        }
    }

    void finishStage()
    {
        GameState state = GameActivity.gameState;
        coinsWon = 0;
        stageGrade = 0;
        if(stageCleared)
        {
            // Example: score 7 over progress 3 gives grade 2. On stage index 25 the payout is then
            // 50 × 2 × (1 + 2) = 300 coins.
            stageGrade = Math.max(1, world.score / Math.max(1, world.player.progress));
            coinsWon = 50 * stageGrade * (1 + world.levelIndex / 10);
            state.addCoins(coinsWon);
            // clearedStage moves only when the furthest open stage is cleared, so replaying
            // earlier stages unlocks nothing new.
            if(world.levelIndex >= state.clearedStage)
            {
                state.clearedStage = world.levelIndex + 1;
                state.rankRecord.dirty = true;
            }
        }
        else
        {
            GameAssets.playSound(GameAssets.loseSound);
        }
        saveRequested = true;
        // Every stage end asks for a save and an ad, whether the stage was won or lost.
        showAdRequested = true;
        changeScreen(2);
    }

    void updateStageResult(List<TouchEvent> events)
    {
        int b = pressed(events, RESULT_BUTTONS);
        // Next works only after a clear and below index 79, the last of the 80 stages on four
        // pages. In any other case the Next tap does nothing.
        if(b == 0 && stageCleared && world.levelIndex < 79)
        {
            world.changeLevel(1);
            startStage(world.levelIndex);
        }
        else if(b == 1) { startStage(world.levelIndex); }
        else if(b == 2) { changeScreen(10); }
    }

    void updateLeagues(List<TouchEvent> events)
    {
        int b = pressed(events, LEAGUE_BUTTONS);
        if(b >= 0 && b < 3)
        {
            // Buttons 0 to 2 pick the league for automatic matching. The private channel leaves
            // league unchanged.
            league = b;
            autoMatchRequested = true;
            changeScreen(7);
        }
        else if(b == 3) { channelRequested = true; changeScreen(7); }
        else if(b == 4) { changeScreen(9); }
    }

    void updateMatching(float dt, List<TouchEvent> events)
    {
        // The waiting time shown on screen only runs while matching is set.
        if(matching) { matchingTime += dt; }
        if(pressed(events, CANCEL_BUTTON) == 0)
        {
            cancelMatchRequested = true;
            changeScreen(11);
        }
    }

    void updateOnlineResult(List<TouchEvent> events)
    {
        switch(pressed(events, RESULT_BUTTONS))
        {
            // Again asks for another round and goes back to the matching screen. Lobby cancels the
            // match and leaves the next screen to follow the ad.
            case 0: frameRequest = 3; changeScreen(7); break;
            case 1: cancelMatchRequested = true; showAdThenScreenRequested = true; break;
            case 2: leaveMatchRequested = true; break;
            default: break;
        }
    }

    void updateLobby(List<TouchEvent> events)
    {
        int b = pressed(events, LOBBY_BUTTONS);
        // New match in a private game, or with no league, returns to the league choice instead.
        if(b == 0 && !privateMatch && league >= 0)
        {
            autoMatchRequested = true;
            changeScreen(7);
        }
        else if(b == 0) { changeScreen(11); }
        else if(b == 1) { changeScreen(9); }
    }

    void updateOptions(List<TouchEvent> events)
    {
        GameState state = GameActivity.gameState;
        switch(pressed(events, OPTION_BUTTONS))
        {
            case 0:
                state.musicOff = !state.musicOff;
                if(state.musicOff) { GameAssets.pauseMusic(GameAssets.bgMusic); }
                else { GameAssets.playMusic(GameAssets.bgMusic); }
                saveRequested = true;
                break;
            case 1:
                state.soundOff = !state.soundOff;
                saveRequested = true;
                break;
            case 2:
                if(GameActivity.signedIn) { signOutRequested = true; }
                else { signInRequested = true; }
                break;
            case 3: developerPageRequested = true; break;
            // Back returns to the screen that opened Options. If that was Options itself, it goes
            // to the menu.
            case 4: changeScreen(previousScreen == 13 ? 9 : previousScreen); break;
            default: break;
        }
    }

    void updateGarage(List<TouchEvent> events)
    {
        GameState state = GameActivity.gameState;
        // slot is read before a slot tap changes garageSlot, but the slot-tap branch does not use
        // it.
        GameState.CarSlot slot = state.slots[garageSlot];
        int b = pressed(events, GARAGE_BUTTONS);
        if(b >= 0 && b < 6)
        {
            garageSlot = b;
            // Picking a slot that holds a car also makes it the driven car, passing its forward
            // distance from the driven slot. For example, driven 4 and tapped 1 gives (1 - 4 + 6)
            // % 6 = 3.
            if(state.slots[b].levelId >= 0) { world.selectSlot(-1, (b - world.slotIndex + 6) % 6); }
        }
        else if(b >= 6 && b < 9 && slot.levelId >= 0)
        {
            int stat = b - 6;
            // Each stat takes at most 10 upgrades. spendCoins checks and deducts in one call, so a
            // purchase that is refused changes nothing.
            if(slot.offset[stat] < 10 && state.spendCoins(upgradePrice(slot, stat)))
            {
                slot.offset[stat]++;
                slot.tier++;
                carChanged();
                GameAssets.playSound(GameAssets.upgradeSound);
            }
        }
        else if(b == 9 && slot.levelId >= 0)
        {
            if(state.spendCoins(300))
            {
                // Paint flips between colours 0 and 1 for 300 coins.
                slot.variant = 1 - slot.variant;
                carChanged();
                GameAssets.playSound(GameAssets.cashSound);
            }
        }
        else if(b == 10) { buyModel = (buyModel + 14) % 15; }
        else if(b == 11) { buyModel = (buyModel + 1) % 15; }
        else if(b == 12 && slot.levelId < 0)
        {
            // Only an empty slot can buy. The chosen model's price is charged, all three stats
            // start at its baseStat, and experience and tier restart at 0.
            LevelDef def = LevelDef.defs[buyModel];
            if(state.spendCoins(def.price))
            {
                slot.levelId = buyModel;
                slot.variant = 0;
                for(int i = 0; i < 3; ++i)
                {
                    slot.base[i] = def.baseStat;
                    slot.offset[i] = 0;
                }
                slot.experience = 0;
                slot.tier = 0;
                // The newly bought car becomes the driven car.
                world.selectSlot(-1, (garageSlot - world.slotIndex + 6) % 6);
                carChanged();
                GameAssets.playSound(GameAssets.cashSound);
            }
        }
        else if(b >= 13 && b < 17) { purchaseRequest = b - 12; }
        else if(b == 17) { changeScreen(9); }
    }

    static int upgradePrice(GameState.CarSlot slot, int stat)
    {
        // Each step costs 500 more than the one before. From offset 0 it costs 500, from offset 2
        // it costs 1500, and all ten steps together cost 27,500.
        return 500 * (slot.offset[stat] + 1);
    }

    void carChanged()
    {
        // Only edits to the driven slot refresh the car in the level, through the same
        // nextSlot(-1) call the constructor uses.
        if(garageSlot == world.slotIndex) { world.nextSlot(-1); }
        saveRequested = true;
    }

    @Override
    public void present(float deltaTime)
    {
        GameAssets.loadPendingTexture();
        if(glGraphics == null) { return; }
        GL10 gl = glGraphics.getGL();
        gl.glClearColor(0.1f, 0.1f, 0.12f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // The 3D scene is drawn first, only on driving screens and only once the ground model
        // exists. The 2D overlay then draws on top with the GUI camera.
        if((screen == 1 || screen == 3) && GameAssets.envModels[1] != null) { drawScene(gl); }

        guiCam.setViewportAndMatrices();
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Until the font exists, every screen shows the loading art instead of its own UI.
        if(screen == 0 || GameAssets.uiFont == null)
        {
            drawLoading();
            return;
        }
        if(screen != 1 && screen != 3 && GameAssets.backgroundTexture != null)
        {
            batcher.beginBatch(GameAssets.backgroundTexture);
            batcher.drawSprite(WIDTH / 2, HEIGHT / 2, WIDTH, HEIGHT, GameAssets.bgMain);
            batcher.endBatch();
        }
        // The rest of the UI shares one batch on the UI texture, which is ended once after the
        // switch.
        batcher.beginBatch(GameAssets.uiTexture);
        switch(screen)
        {
            case 1: case 3: drawDriving(); break;
            case 2: drawStageResult(); break;
            case 5: drawOnlineResult(); break;
            case 7:
                text(matching ? "Matching... " + (int)matchingTime + " s" : "Connecting...", 400, 280, 28);
                drawButtons(CANCEL_BUTTON, new String[] { "Cancel" });
                break;
            case 8:
                text("Lobby", 400, 320, 32);
                drawButtons(LOBBY_BUTTONS, LOBBY_LABELS);
                break;
            case 9:
                drawButtons(MENU_BUTTONS, MENU_LABELS);
                drawMoney();
                break;
            case 10: drawStageSelect(); break;
            case 11: drawLeagues(); break;
            case 12: drawGarage(); break;
            case 13: drawOptions(); break;
            case 16:
                text("Quit the game?", 400, 300, 32);
                drawButtons(QUIT_BUTTONS, QUIT_LABELS);
                break;
            default: break;
        }
        batcher.endBatch();
    }

    void drawLoading()
    {
        if(GameAssets.logoTexture == null) { return; }
        batcher.beginBatch(GameAssets.logoTexture);
        batcher.drawSprite(WIDTH / 2, HEIGHT / 2, WIDTH, HEIGHT, GameAssets.tinyDotC);
        batcher.drawSprite(WIDTH / 2, 280, 286, 170, GameAssets.logoPanelRegion);
        batcher.drawSprite(WIDTH / 2, 120, 302, 72, GameAssets.logoRegions[0]);
        // The bar grows rightward from a fixed left edge at x 250. At 40% it is 120 wide and
        // centred at 310, and the frame cycles through 24 regions.
        float done = 3.0f * loadingProgress;
        batcher.drawSprite(WIDTH / 2 - 150 + done / 2, 120, done, 12, GameAssets.logoRegions[1 + loadingProgress % 24]);
        batcher.endBatch();
    }

    void text(String s, float x, float y, float size)
    {
        // Approximate centring: each character shifts the text left by 0.3 × size, less one
        // character. For "Go!" at size 64, the text starts 38.4 left of x.
        GameAssets.uiFont.drawText(batcher, s, x - s.length() * size * 0.3f + size * 0.3f, y, size);
    }

    void drawButtons(float[][] buttons, String[] labels)
    {
        for(int i = 0; i < buttons.length; ++i) { drawButton(buttons[i], labels[i], GameAssets.buttonRegions[7]); }
    }

    void drawButton(float[] b, String label, TextureRegion plate)
    {
        batcher.drawSprite(b[0], b[1], b[2], b[3], plate);
        // Label size is 45% of the button height, capped at 24. A 60-high button gets 24 and a
        // 44-high one gets 19.8.
        text(label, b[0], b[1], Math.min(24, b[3] * 0.45f));
    }

    void drawMoney()
    {
        GameState state = GameActivity.gameState;
        batcher.drawSprite(40, 450, 30, 30, GameAssets.coinRegions[0]);
        text("" + state.coins, 120, 450, 20);
        batcher.drawSprite(240, 450, 30, 30, GameAssets.coinRegions[1]);
        text("" + state.getRubyCount(), 300, 450, 20);
    }

    void drawStageSelect()
    {
        text("Stage " + (stagePage * 20 + 1) + "-" + (stagePage * 20 + 20), 400, 455, 24);
        for(int i = 0; i < 20; ++i)
        {
            int stage = stagePage * 20 + i;
            boolean open = stage <= GameActivity.gameState.clearedStage;
            drawButton(stageTile(i), open ? "" + (stage + 1) : "Lock", open ? GameAssets.buttonRegions[10] : GameAssets.buttonRegions[3]);
        }
        drawButtons(STAGE_NAV_BUTTONS, STAGE_NAV_LABELS);
    }

    void drawStageResult()
    {
        text("Stage " + (world.levelIndex + 1) + (stageCleared ? " cleared!" : " failed"), 400, 380, 36);
        for(int i = 0; i < 3; ++i)
        {
            batcher.drawSprite(340 + i * 60, 300, 50, 50, GameAssets.starRegions[i < stageGrade ? 0 : 2]);
        }
        if(stageCleared) { text("+" + coinsWon + " coins", 400, 220, 24); }
        drawButtons(RESULT_BUTTONS, STAGE_RESULT_LABELS);
    }

    void drawOnlineResult()
    {
        text(lastWin ? "You win!" : "You lose", 400, 390, 40);
        if(league >= 0 && league < 3 && !privateMatch)
        {
            GameState state = GameActivity.gameState;
            text(LEAGUES[league] + " rating " + state.ratings[league] + " (" + (ratingChange >= 0 ? "+" : "") + ratingChange + ")", 400, 320, 22);
            text("Wins " + state.wins[league] + "  streak " + state.winStreaks[league], 400, 280, 22);
        }
        text("+" + coinsWon + " coins  exp " + GameActivity.gameState.slots[world.slotIndex].experience, 400, 240, 22);
        drawButtons(RESULT_BUTTONS, ONLINE_RESULT_LABELS);
    }

    void drawLeagues()
    {
        for(int i = 0; i < 3; ++i)
        {
            drawButton(LEAGUE_BUTTONS[i], LEAGUES[i] + "  " + GameActivity.gameState.getLeagueRating(i), GameAssets.buttonRegions[7]);
        }
        drawButton(LEAGUE_BUTTONS[3], "Private channel", GameAssets.buttonRegions[8]);
        drawButton(LEAGUE_BUTTONS[4], "Back", GameAssets.buttonRegions[7]);
    }

    void drawOptions()
    {
        GameState state = GameActivity.gameState;
        String[] labels = { "Music", "Sound", GameActivity.signedIn ? "Sign out" : "Sign in", "More games", "Back" };
        drawButtons(OPTION_BUTTONS, labels);
        batcher.drawSprite(520, 340, 37, 30, state.musicOff ? GameAssets.toggleOffRegion : GameAssets.toggleOnRegion);
        batcher.drawSprite(520, 275, 37, 30, state.soundOff ? GameAssets.toggleOffRegion : GameAssets.toggleOnRegion);
        text(GameActivity.signedIn ? GameActivity.playerName : "Not signed in", 400, 440, 20);
    }

    void drawGarage()
    {
        GameState state = GameActivity.gameState;
        drawMoney();
        for(int i = 0; i < 6; ++i)
        {
            int model = state.slots[i].levelId;
            // The driven slot's plate takes precedence over the selected slot's plate.
            TextureRegion plate = i == world.slotIndex ? GameAssets.buttonRegions[8] : i == garageSlot ? GameAssets.buttonRegions[9] : GameAssets.buttonRegions[7];
            drawButton(GARAGE_BUTTONS[i], model >= 0 ? "Car " + (model + 1) : "Empty", plate);
        }
        GameState.CarSlot slot = state.slots[garageSlot];
        if(slot.levelId >= 0)
        {
            text(LEAGUES[LevelDef.defs[slot.levelId].kind] + " car " + (slot.levelId + 1) + "  level " + slot.grade(), 200, 300, 20);
            for(int i = 0; i < 3; ++i)
            {
                text(STATS[i] + " " + slot.base[i] + "+" + slot.offset[i], 420, GARAGE_BUTTONS[6 + i][1], 18);
                drawButton(GARAGE_BUTTONS[6 + i], "Up " + upgradePrice(slot, i), GameAssets.buttonRegions[7]);
            }
            drawButton(GARAGE_BUTTONS[9], "Paint 300", GameAssets.buttonRegions[7]);
        }
        else
        {
            LevelDef def = LevelDef.defs[buyModel];
            text(LEAGUES[def.kind] + " car " + (buyModel + 1), 200, 300, 20);
            drawButton(GARAGE_BUTTONS[10], "<", GameAssets.buttonRegions[7]);
            drawButton(GARAGE_BUTTONS[11], ">", GameAssets.buttonRegions[7]);
            drawButton(GARAGE_BUTTONS[12], "Buy " + def.price, GameAssets.buttonRegions[7]);
        }
        for(int i = 0; i < 4; ++i) { drawButton(GARAGE_BUTTONS[13 + i], RUBY_PACKS[i] + " rubies", GameAssets.buttonRegions[9]); }
        drawButton(GARAGE_BUTTONS[17], "Back", GameAssets.buttonRegions[7]);
    }

    void drawDriving()
    {
        Car player = world.player;
        // The wheel sprite turns 90 degrees at full lock, opposite in sign to steer, so a steer of
        // -1 turns it +90.
        batcher.drawSprite(WHEEL_X, WHEEL_Y, WHEEL_R * 2, WHEEL_R * 2, -steer * 90.0f, GameAssets.hudRegions[1]);
        drawButton(DRIVE_BUTTONS[0], DRIVE_LABELS[0], brake ? GameAssets.pedalRegion : GameAssets.gearRegion);
        drawButton(DRIVE_BUTTONS[1], DRIVE_LABELS[1], gas ? GameAssets.pedalRegion : GameAssets.gearRegion);
        for(int i = 0; i < 3; ++i)
        {
            drawButton(DRIVE_BUTTONS[2 + i], DRIVE_LABELS[2 + i], player.gear == GEARS[i] ? GameAssets.buttonRegions[15] : GameAssets.buttonRegions[16]);
        }
        batcher.drawSprite(WIDTH / 2, 452, WIDTH, 56, GameAssets.hudRegions[0]);
        batcher.drawSprite(760, 452, 44, 44, world.onTarget ? GameAssets.onTargetRegion : GameAssets.offTargetRegion);
        String title = screen == 3 ? "Stage " + (world.levelIndex + 1) : "vs " + world.ghost.name;
        // Targets left is the number of targets for the level minus the player's progress.
        text(title + "  targets " + (countTargets() - player.progress), 300, 452, 20);
        if(world.elapsed < 5.5f)
        {
            // count runs 5, 4, 3, 2, 1, and the last half second shows "Go!".
            int count = (int)(5.5f - world.elapsed);
            text(count > 0 ? "" + count : "Go!", 400, 260, 64);
        }
        if(world.popups.visible())
        {
            String[] words = { "", "Good", "Great", "Perfect" };
            // words is indexed by grade from 1 to 3. The text rises 40 units for each unit of
            // popup age.
            text(words[world.popups.grade], 400, 320 + world.popups.age * 40.0f, 40);
        }
    }

    int countTargets()
    {
        int n = 0;
        // Counts the leading non-negative target codes, at most four.
        while(n < 4 && world.startState.codes[n] >= 0) { n++; }
        return n;
    }

    void drawScene(GL10 gl)
    {
        Car player = world.player;
        float angle = world.effects.cameraAngle;
        float cx = player.wheels[0].center.x, cy = player.wheels[0].center.y;
        // The camera sits 9 units from the car along cameraAngle and 12 up, looking at the car at
        // ground level. World y becomes -z, the same mapping drawMesh uses.
        camera3d.position[0] = cx - Geometry.sin(angle) * 9.0f;
        camera3d.position[1] = 12.0f;
        camera3d.position[2] = -(cy + Geometry.cos(angle) * 9.0f);
        camera3d.lookAt[0] = cx;
        camera3d.lookAt[1] = 0.0f;
        camera3d.lookAt[2] = -cy;
        camera3d.setMatrices(gl);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // The ground mesh is scaled by the world's half extents.
        drawMesh(gl, GameAssets.envModels[1], GameAssets.envTextures[1], 0, 0, 0, world.worldSize.halfWidth, world.worldSize.halfHeight);
        for(Spot spot : world.spots)
        {
            if(!spot.enabled) { continue; }
            // Each enabled spot uses model 9 while its sensor is armed and model 7 otherwise, and
            // a parked car is drawn when the spot is occupied.
            drawMesh(gl, GameAssets.envModels[spot.sensor.armed ? 9 : 7], GameAssets.envTextures[7], spot.zone, 1.0f);
            if(spot.occupied) { drawMesh(gl, GameAssets.enemyCarModels[spot.style], GameAssets.enemyCarTextures[spot.style], spot.parkedCar, 1.0f); }
        }
        for(Obstacle obstacle : world.obstacles)
        {
            if(obstacle.solid) { drawMesh(gl, GameAssets.objectModels[obstacle.type], GameAssets.objectTextures[obstacle.type], obstacle.area, 1.0f); }
        }
        for(Checkpoints.Entry e : world.checkpoints.entries)
        {
            if(e.time >= 0.0f) { drawMesh(gl, GameAssets.envModels[3], GameAssets.envTextures[3], e.x, e.y, e.angle, 0.2f, 0.2f); }
        }
        drawCar(gl, player);
        // The opponent's ghost is drawn only in the online race.
        if(screen == 1) { drawCar(gl, world.ghost); }
        gl.glDisable(GL10.GL_DEPTH_TEST);
    }

    void drawCar(GL10 gl, Car car)
    {
        int model = car.levelId >= 0 && car.levelId < 15 ? car.levelId : 0;
        // Each model has two textures, one per paint colour. For example, model 3 with variant 1
        // uses texture 7. Models outside 0 to 14 fall back to model 0.
        Texture texture = GameAssets.carTextures[model * 2 + (car.variant & 1)];
        drawMesh(gl, GameAssets.carModels[model], texture, car.wheels[0], 1.0f);
        if(car.handbrake) { drawMesh(gl, GameAssets.brakeModels[model], GameAssets.envTextures[8], car.wheels[0], 1.0f); }
        if(car.gear == 1) { drawMesh(gl, GameAssets.reverseModels[model], GameAssets.envTextures[9], car.wheels[0], 1.0f); }
    }

    void drawMesh(GL10 gl, Mesh mesh, Texture texture, Box box, float scale)
    {
        drawMesh(gl, mesh, texture, box.center.x, box.center.y, box.angle, scale, scale);
    }

    void drawMesh(GL10 gl, Mesh mesh, Texture texture, float x, float y, float angle, float scaleX, float scaleZ)
    {
        // A null mesh or texture skips the draw.
        if(mesh == null || texture == null) { return; }
        texture.bind();
        gl.glPushMatrix();
        // Moves to the position, turns about the vertical axis by the angle in degrees, then
        // scales the footprint while keeping the height unscaled.
        gl.glTranslatef(x, 0.0f, -y);
        gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
        gl.glScalef(scaleX, 1.0f, scaleZ);
        mesh.draw();
        gl.glPopMatrix();
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
        // On return to the game, the promo flag is cleared and a save is asked for only when
        // unlockPromoRewards reports success.
        if(promoOpened)
        {
            promoOpened = false;
            if(activity.unlockPromoRewards()) { saveRequested = true; }
        }
    }

    @Override
    public void dispose()
    {
    }
}
