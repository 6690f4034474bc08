/*
 * Drives online league and private-channel races against a second real-time multiplayer client on
 * its own account, which sends and inspects the game's messages byte by byte. Each message starts
 * with a one-byte type ('R', 'P', 'I', 'U', 'O', 'A'), and the opponent keeps every reliable or
 * unreliable message it gets so tests can look up the latest one of a type. matchLeague puts the
 * opponent into auto-match before the game asks for a league, so both sides land in the same room.
 * The opponent then answers the game's 'R' with its own 'R' and 'P'. The tests then check stage
 * choice by token, ghost movement, results, rating, streaks, saving, rematch, leaving, cancelling,
 * lost network and channel matching.
 */
package com.apps.parking4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OnlineTest extends GameTest
{
    /** The other player, on its own account, through the same real-time client API. */
    class Opponent extends RoomUpdateCallback implements OnRealTimeMessageReceivedListener
    {
        /**
         * Signs in as player id "opp"; send() uses the same id to find and skip the opponent's own
         * participant in the room.
         */
        final RealTimeMultiplayerClient client = Games.getRealTimeMultiplayerClient(activity, GoogleSignInAccount.forPlayer("opp", "Rival"));
        /**
         * Raw payloads in arrival order; last() searches it from the end and tests clear it to
         * ignore older traffic.
         */
        final List<byte[]> received = new ArrayList<>();
        /**
         * Kept so a test can leave the room with the same config it was created with.
         */
        RoomConfig config;
        /**
         * Stays null until onRoomConnected runs, so a null room is how tests assert that no match
         * was made.
         */
        Room room;

        Opponent(int variant)
        {
            // createAutoMatchCriteria(1, 1, 0) asks for exactly one auto-matched opponent with no
            // exclusive bitmask.
            RoomConfig.Builder builder = RoomConfig.builder(this).setOnMessageReceivedListener(this)
                    .setRoomStatusUpdateCallback(new RoomStatusUpdateCallback() { })
                    .setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0));
            // A positive variant restricts matching to games with the same variant; the
            // private-channel test shows channel "123" matching variant 123 while "12" does not.
            if(variant > 0) { builder.setVariant(variant); }
            config = builder.build();
            // Creating the room here, in the constructor, lets the opponent wait in matchmaking
            // before the game starts looking.
            client.create(config);
        }

        @Override
        public void onRoomConnected(int statusCode, Room room)
        {
            this.room = room;
        }

        @Override
        public void onRealTimeMessageReceived(RealTimeMessage message)
        {
            received.add(message.getMessageData());
        }

        byte[] last(char type)
        {
            // Compares the first byte with the type character and returns the newest match, e.g.
            // the last 'U' after a clear; null if none arrived.
            for(int i = received.size() - 1; i >= 0; --i) { if(received.get(i)[0] == type) { return received.get(i); } }
            return null;
        }

        void send(ByteBuffer message)
        {
            // Sends to every participant but the opponent itself, which in a two-player room means
            // only the game.
            for(Participant p : room.getParticipants())
            {
                if(!p.getParticipantId().equals(room.getParticipantId("opp")))
                {
                    client.sendReliableMessage(message.array(), room.getRoomId(), p.getParticipantId(), null);
                }
            }
            // Lets the game handle the message before the caller's next assertion, which tests
            // make right after send().
            run(50);
        }

        void hello(int token)
        {
            // Type 'R' followed by two ints, the second the token; with Integer.MIN_VALUE the game
            // sends the 'I' stage message itself, with Integer.MAX_VALUE it waits for the
            // opponent's.
            send(ByteBuffer.allocate(10).put((byte)'R').putInt(14).putInt(token));
            byte[] name = "Rival".getBytes();
            // Type 'P': three shorts of 1000, six single bytes, an int 0, the name's length as an
            // int and then the name bytes, which the game shows as the ghost's name.
            send(ByteBuffer.allocate(22 + name.length).put((byte)'P').putShort((short)1000).putShort((short)1000).putShort((short)1000)
                    .put((byte)0).put((byte)1).put((byte)5).put((byte)5).put((byte)5).put((byte)0).putInt(0).putInt(name.length).put(name));
        }

        void position(float clock, float x, float y)
        {
            // Type 'U': clock, x and y as floats at offsets 1, 5 and 9, then more floats and
            // bytes; the game's own 'U' messages are read with the same x offset.
            ByteBuffer b = ByteBuffer.allocate(33).put((byte)'U').putFloat(clock).putFloat(x).putFloat(y).putFloat(90.0f).putFloat(1.0f)
                    .put((byte)3).put((byte)0).putFloat(0.0f).putFloat(0.0f).put((byte)0);
            // Positions go out unreliably to all others, unlike the reliable send() used for the
            // other messages.
            client.sendUnreliableMessageToOthers(b.array(), room.getRoomId());
            run(50);
        }
    }

    /** Signs in, opens the league screen and asks for a match in league 0 against the opponent. */
    Opponent matchLeague(int opponentToken)
    {
        // The opponent must exist before the taps below so that its auto-match request is already
        // waiting.
        GameWorld game = launchToMenu();
        assertTrue(GameActivity.signedIn);
        Opponent opponent = new Opponent(0);
        tap(GameWorld.MENU_BUTTONS[1]);
        tap(GameWorld.LEAGUE_BUTTONS[0]);
        // By now the room must be connected and the game must have sent its 'R' message, both
        // asserted next.
        run(500);
        assertNotNull(opponent.room);
        assertNotNull(opponent.last('R'));
        opponent.hello(opponentToken);
        run(300);
        return opponent;
    }

    void parkEveryTarget(ParkingLevel level)
    {
        // Parks on each current target until none is left (targetIndex below zero) or the race
        // screen is left.
        while(level.targetIndex >= 0 && activity.gameWorld.screen == 1)
        {
            park(level, level.spots[level.targetIndex]);
        }
    }

    @Test
    public void aLeagueRaceIsMatchedPlayedWonAndPlayedAgain()
    {
        // The lowest possible token means the game's side picks the stage and sends 'I'.
        Opponent opponent = matchLeague(Integer.MIN_VALUE);
        GameWorld game = activity.gameWorld;
        assertEquals(1, game.screen);
        byte[] stage = opponent.last('I');
        assertNotNull(stage);
        // wrap(stage, 5, 4) starts reading at byte 5, so getInt() reads the second int after the
        // type byte: the stage index, matching both the replay state and the level loaded.
        assertEquals(game.world.replayState.level, ByteBuffer.wrap(stage, 5, 4).getInt());
        assertEquals(game.world.replayState.level, game.world.levelIndex);
        assertEquals("Rival", game.world.ghost.name);

        // The same wait startStage uses after opening a stage before any driving.
        run(5600);
        // Cleared so the 'U' found below was sent after the opponent's own position.
        opponent.received.clear();
        opponent.position(6.0f, 1.5f, -2.5f);
        // The ghost's first wheel must follow the opponent's reported x and y to within 0.2.
        assertEquals(1.5f, game.world.ghost.wheels[0].center.x, 0.2f);
        assertEquals(-2.5f, game.world.ghost.wheels[0].center.y, 0.2f);
        run(400);
        byte[] position = opponent.last('U');
        assertNotNull(position);
        // getFloat(5) reads the x field of the game's 'U' message, which must track the player's
        // first wheel to within 0.5.
        assertEquals(game.world.player.wheels[0].center.x, ByteBuffer.wrap(position).getFloat(5), 0.5f);

        parkEveryTarget(game.world);
        run(200);
        assertEquals(5, game.screen);
        // The second byte of the game's 'O' message; the next test sends the same two bytes from
        // the opponent to end the race as a loss.
        assertEquals('Y', opponent.last('O')[1]);
        GameState state = GameActivity.gameState;
        assertEquals(1, state.wins[0]);
        assertEquals(1, state.winStreaks[0]);
        // A win moves rating 0 above the 1000 both sides reported in their 'P' messages, and the
        // run below gives the score time to reach the leaderboard.
        assertTrue(state.ratings[0] > 1000);
        run(500);
        assertEquals(state.ratings[0], com.google.android.gms.games.LeaderboardsClient.bestScore(activity.getString(R.string.leaderboard_dr__parking)));

        // Asking for a rematch sends 'A'; the opponent's reply mirrors the first fields of its 'P'
        // message, and the race screen value 1 comes back.
        tap(GameWorld.RESULT_BUTTONS[0]);
        assertNotNull(opponent.last('A'));
        opponent.send(ByteBuffer.allocate(14).put((byte)'A').putShort((short)1000).putShort((short)1000).putShort((short)1000)
                .put((byte)0).put((byte)0).put((byte)5).put((byte)5).put((byte)5).put((byte)0));
        run(200);
        assertEquals(1, game.screen);
    }

    @Test
    public void theHigherTokenPicksTheStageAndALossEndsTheStreak()
    {
        // A streak of 3 set up front makes the reset to 0 after a loss visible.
        GameActivity.gameState.winStreaks[0] = 3;
        Opponent opponent = matchLeague(Integer.MAX_VALUE);
        GameWorld game = activity.gameWorld;
        assertNull(opponent.last('I'));
        assertEquals(3, game.onlineState);
        // Type 'I' with ints 777 and 42 and four bytes: the game loads stage 42 and target index
        // 1, showing the second int is the stage.
        opponent.send(ByteBuffer.allocate(14).put((byte)'I').putInt(777).putInt(42).put(new byte[] { 1, 3, -1, -1 }));
        assertEquals(1, game.screen);
        assertEquals(42, game.world.levelIndex);
        assertEquals(1, game.world.targetIndex);

        // The opponent reporting first ends the race for the game as a loss: wins stay 0 and
        // rating drops below 1000.
        opponent.send(ByteBuffer.allocate(3).put((byte)'O').put((byte)'Y'));
        assertEquals(5, game.screen);
        GameState state = GameActivity.gameState;
        assertEquals(0, state.winStreaks[0]);
        assertEquals(0, state.wins[0]);
        assertTrue(state.ratings[0] < 1000);
        run(1000);
        // After the wait the persisted "gamestate" preference must equal the state's serialized
        // form.
        assertEquals(state.serialized, activity.getPreferences(0).getString("gamestate", null));
    }

    @Test
    public void anOpponentLeavingMidRaceGivesAWin()
    {
        Opponent opponent = matchLeague(Integer.MIN_VALUE);
        run(6000);
        // Leaving mid-race must count as a win for the game, with lastWin set and one win
        // recorded.
        opponent.client.leave(opponent.config, opponent.room.getRoomId());
        run(300);
        assertEquals(5, activity.gameWorld.screen);
        assertTrue(activity.gameWorld.lastWin);
        assertEquals(1, GameActivity.gameState.wins[0]);
    }

    @Test
    public void cancellingWhileMatchingLeavesTheRoom()
    {
        GameWorld game = launchToMenu();
        tap(GameWorld.MENU_BUTTONS[1]);
        tap(GameWorld.LEAGUE_BUTTONS[0]);
        run(500);
        // While matching, screen value 7 is shown; cancel must both change the screen and clear
        // matching.
        assertEquals(7, game.screen);
        assertTrue(game.matching);
        tap(GameWorld.CANCEL_BUTTON[0]);
        assertEquals(11, game.screen);
        assertTrue(!game.matching);
        // An opponent created after the cancel finds no one to match, so the game has left
        // matchmaking.
        Opponent opponent = new Opponent(0);
        run(500);
        assertNull(opponent.room);
    }

    @Test
    public void withNoNetworkALeagueSaysSoAndStopsMatching()
    {
        GameWorld game = launchToMenu();
        // With no active network, asking for a league shows the no-internet toast instead of
        // matching.
        org.robolectric.Shadows.shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(GameWorld.MENU_BUTTONS[1]);
        tap(GameWorld.LEAGUE_BUTTONS[0]);
        run(500);
        assertEquals(activity.getString(R.string.YouAreNotConnectedToInternet), ShadowToast.getTextOfLatestToast());
        assertTrue(!game.matching);
    }

    void enterChannel(String channel)
    {
        // League button 3 opens a dialog whose view is the channel number field; the positive
        // button submits it.
        tap(GameWorld.LEAGUE_BUTTONS[3]);
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText input = (EditText)org.robolectric.Shadows.shadowOf(dialog).getView();
        input.setText(channel);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
    }

    @Test
    public void aPrivateChannelMatchesTheFriendOnThatChannelOnly()
    {
        GameWorld game = launchToMenu();
        // Variant 123 stands in for the friend's channel number.
        Opponent friend = new Opponent(123);
        tap(GameWorld.MENU_BUTTONS[1]);
        // A channel that differs from the friend's variant gives the toast asking to enter the
        // same number, and no room.
        enterChannel("12");
        assertEquals(activity.getString(R.string.PleaseInputTheSameNumberWithYourFriend), ShadowToast.getTextOfLatestToast());
        assertNull(friend.room);
        assertTrue(!game.matching);

        // Cancel is tapped before trying again with the matching channel.
        tap(GameWorld.CANCEL_BUTTON[0]);
        enterChannel("123");
        assertNotNull(friend.room);
        assertTrue(game.privateMatch);
    }
}
