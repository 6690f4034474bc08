/*
 * Connects the parking game's OpenGL loop to Android and Google Play services: sign-in,
 * achievements, leaderboards, cloud snapshots, two-player real-time rooms, in-app billing, banner
 * and interstitial ads, and Firebase analytics and remote config. The game object, gameWorld, asks
 * for work by setting flags and counters. A handler tick every 200 ms on the UI thread runs
 * processPendingActions, which clears each flag and acts on it. Render-thread results reach
 * processFrameRequest through frameRequest. A match begins once three room callbacks have fired;
 * the peers then trade version and random tokens, then player info, then the stage chosen by the
 * higher token.
 */
package com.apps.parking4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ansangha.framework.Screen;
import com.ansangha.framework.impl.GLGame;
import com.apps.parking4.billing.BillingHelper;
import com.apps.parking4.ads.AdEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registers itself as the BillingHelper listener: setup completion creates purchaseMap,
 * onPurchasesUpdated records and consumes each purchase, and onConsumeFinished grants the rubies
 * once the consume succeeds.
 */
public class GameActivity extends GLGame implements BillingHelper.BillingListener
{
    /**
     * When true, error-level log lines are written, createRoom forces room variant 99 unless a
     * channel is given, and the analytics event sent after the random-token exchange is skipped.
     */
    public static boolean debugLogging = false;
    /**
     * Shared generator for sessionId and matchToken, including the new token drawn when both
     * peers' tokens are equal.
     */
    public static final Random random = new Random();

    /**
     * nextInt(1000000) yields 0 to 999999, so the id falls between 100000 and 1099999 inclusive.
     */
    public static final int sessionId = random.nextInt(1000000) + 100000;
    /**
     * Starting value only; onCreate replaces it with the installed package's versionCode. It is
     * compared with the remote config value iAppVersion and sent in every 'R' message, and peers
     * whose codes differ never reach a match.
     */
    int appVersionCode = 14;

    /**
     * Replaced as a whole by loadGameState and by onSnapshotLoaded when the cloud copy wins, so a
     * reference kept elsewhere can go stale; read it through this field.
     */
    public static GameState gameState = new GameState();
    /**
     * Copy of isSignedIn refreshed at the start of every tick; processPendingActions uses it to
     * choose between signing in and showing the channel dialog.
     */
    public static boolean signedIn = false;
    /**
     * Stops sign-in and sign-out requests from overlapping. It is set before each request and
     * cleared in the completion callbacks, in onSignInFailed, or in the catch blocks when the
     * request cannot even be started.
     */
    public static boolean signInInProgress = false;
    /**
     * Filled from the Play Games current player after sign-in; sent to the peer inside the 'P'
     * info message.
     */
    public static String playerName = "Player";
    /**
     * Filled from the Play Games current player; onConnectedToRoom uses it to find this device's
     * participant id in the room.
     */
    public static String playerId = "id";
    /**
     * Static so the message listener can log the matchmaking event; it stays null if initFirebase
     * throws before getInstance returns.
     */
    public static FirebaseAnalytics analytics = null;
    /**
     * Fetched once in initFirebase; only the iAppVersion value is read.
     */
    FirebaseRemoteConfig remoteConfig;
    /**
     * Kept so leaveRoom can pass it to realTimeClient.leave; cleared on leave and on disconnect.
     */
    RoomConfig roomConfig;
    /**
     * Created on the UI thread in onCreate, so tickRunnable and every action it triggers run on
     * the UI thread.
     */
    Handler handler;
    /**
     * Calls tick, which posts this runnable again, forming the 200 ms loop.
     */
    Runnable tickRunnable;
    /**
     * Posted from the render thread in onDrawFrame so that processFrameRequest sends network
     * messages from the UI thread.
     */
    Runnable frameRunnable;

    /**
     * Created last in onCreate and destroyed in onDestroy; purchaseRuby and onResume check it for
     * null.
     */
    private BillingHelper billing;
    /**
     * Stays null until onBillingClientSetupFinished, and purchaseRuby refuses to start a purchase
     * while it is null. onPurchasesUpdated adds one entry per purchase and onConsumeFinished looks
     * the entry up to pick the ruby grant.
     */
    private HashMap<String, String> purchaseMap = null;

    /**
     * Set by onRoomConnected. It is one of the three readiness flags that startGameIfReady needs;
     * all three are reset only in onRoomCreated.
     */
    private boolean roomJoined = false;
    /**
     * Set by the first onP2PConnected for the current room.
     */
    private boolean p2pConnected = false;
    /**
     * Set by the first onPeersConnected for the current room.
     */
    private boolean peersConnected = false;
    /**
     * True when this device's matchToken beat the peer's token; only that side picks the stage and
     * sends the 'I' message.
     */
    private boolean myRandomHigher = false;
    /**
     * Once true, later 'R' messages are ignored, so the token comparison and the 'P' reply happen
     * once per room.
     */
    private boolean randomExchanged = false;
    /**
     * Gates every send except 'S', and makes the message listener drop everything while false. It
     * is set in startGameIfReady and cleared by leaveRoom and onRoomCreated.
     */
    private boolean realtimeReady = false;
    /**
     * Set by onRoomFailed for an auto-match that should search again. While true, leaveRoom keeps
     * gameWorld.matching set and onLeftRoom starts a new auto-match.
     */
    private boolean retryAutoMatch = false;
    /**
     * False until the cloud snapshot has been read or has failed to load; saveToCloud uploads
     * nothing before then.
     */
    private boolean stateLoaded = false;
    /**
     * True while a snapshot open for load or save is pending, so at most one runs at a time.
     */
    private boolean stateBusy = false;
    /**
     * Tells onSurfaceCreated whether to load the logo assets or reload everything after the
     * surface is recreated.
     */
    private boolean firstSurface = true;


    /**
     * Becomes true once the banner has been added to rootLayout, which happens at most once per
     * initAds.
     */
    private boolean adShown = false;
    /**
     * Time in milliseconds of the last cloud upload request; saveIfDue waits 60000 ms between
     * unforced uploads.
     */
    private long lastCloudSave = 0;
    /**
     * Time in milliseconds of the last banner request; resumeAds requests a new one only after
     * 60000 ms.
     */
    private long lastBannerLoad = 0;
    /**
     * Created in initAds but attached to rootLayout only later, by processPendingActions.
     */
    private AdView adView = null;
    /**
     * Created only when the player has no purchased rubies, so every interstitial path first
     * checks it for null.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Set by onRoomCreated, or by onConnectedToRoom if still null. While non-null, createRoom
     * refuses to create another room.
     */
    String roomId = null;
    /**
     * This device's own participant id, skipped by sendToPeers so a reliable message is never sent
     * to itself.
     */
    String myParticipantId = null;
    /**
     * Latest participant list from the room callbacks; null when there is no room.
     */
    ArrayList<Participant> participants = null;

    /**
     * Reused 2-byte 'S' message: tag and a trailing zero.
     */
    byte[] startMessage = new byte[2];
    /**
     * Reused 14-byte 'I' message: tag, token int, level int, four code bytes and a trailing zero
     * (1+4+4+4+1).
     */
    byte[] stageMessage = new byte[2 + 3 * 4];
    /**
     * Reused 33-byte 'U' message: tag, five floats, gear byte, handbrake byte, two velocity
     * floats, steer byte and a trailing zero (1+20+1+1+8+1+1).
     */
    byte[] positionMessage = new byte[33];
    /**
     * Reused 3-byte 'O' message: tag, 'Y' or 'N', and a trailing zero.
     */
    byte[] resultMessage = new byte[3];
    /**
     * Reused 14-byte 'A' message: tag, three short ratings, six car bytes and a trailing zero
     * (1+6+6+1).
     */
    byte[] statusMessage = new byte[1 + 13];
    /**
     * Reused 10-byte 'R' message: tag, version int, token int and a trailing zero.
     */
    byte[] randomMessage = new byte[2 + 2 * 4];
    /**
     * Random int compared with the peer's token in the 'R' exchange. On a tie it is redrawn and
     * sent again.
     */
    int matchToken;

    /**
     * Banner listener whose loaded flag lets processPendingActions attach the banner.
     */
    AdEventListener adListener = null;
    /**
     * Created once in getStartScreen. Its request flags are read and cleared by
     * processPendingActions.
     */
    GameWorld gameWorld = null;
    /**
     * Built in onCreate with games sign-in plus the Drive app-folder scope, which the snapshots
     * client needs.
     */
    private GoogleSignInClient signInClient = null;
    /**
     * The four Play Games clients below are created together in onSignedIn and cleared together in
     * onSignInFailed; isSignedIn needs all of them.
     */
    private AchievementsClient achievementsClient = null;
    private LeaderboardsClient leaderboardsClient = null;
    private SnapshotsClient snapshotsClient = null;
    private RealTimeMultiplayerClient realTimeClient = null;
    /**
     * Compared by reference in onSignedIn to decide whether the clients need rebuilding;
     * onSignInFailed leaves it set.
     */
    GoogleSignInAccount account = null;

    /**
     * Called from onDestroy. The banner is hidden and detached from rootLayout before destroy so
     * the layout holds no reference to a destroyed view.
     */
    private void destroyAds()
    {
        if(adView != null)
        {
            adView.setVisibility(View.GONE);
            rootLayout.removeView(adView);
            adView.removeAllViews();
            adView.destroy();
            adView = null;
        }
        if(interstitialAd != null)
        {
            interstitialAd = null;
        }
    }

    private void showChannelDialog()
    {
        // Leaves any current room first, because createRoom returns at once while roomId is
        // non-null.
        leaveRoom();
        final EditText input = new EditText(this);
        AlertDialog.Builder alertDialogBuilder = newDialogBuilder();
        alertDialogBuilder.setTitle(getString(R.string.PleaseInputTheChannelNumber));
        alertDialogBuilder.setMessage(getString(R.string.PleaseInputTheSameNumberWithYourFriend));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String channel = input.getText().toString();
                boolean invalid = true;
                // Accepts exactly three characters that parse to 100–999. For example "042" has
                // length 3 but parses to 42 and is rejected, while "123" creates a private room on
                // variant 123.
                if(channel.length() == 3)
                {
                    int channelNumber = Integer.parseInt(channel);
                    if(channelNumber > 99 && channelNumber < 1000)
                    {
                        invalid = false;
                        gameWorld.matchingTime = 0.0f;
                        // A league of -1 keeps createRoom's league variants out of the way and
                        // stops incoming 'A' and 'P' messages from forcing the opponent's car into
                        // a league.
                        gameWorld.league = -1;
                        createRoom(channelNumber);
                    }
                }
                // Any rejected input repeats the instruction as a toast; the dialog itself has
                // already closed.
                if(invalid)
                {
                    try
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.PleaseInputTheSameNumberWithYourFriend), Toast.LENGTH_LONG).show();
                    }
                    catch (Exception ex)
                    {
                        if(debugLogging) { Log.e("GameActivity", "Exception on toast"); }
                    }
                }
            }
        });
        // Cancel only closes the dialog; the room left above stays left.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Asks for the soft keyboard once the dialog is visible, because the EditText cannot take
        // input focus earlier.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {

            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) { imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT); }
            }
        });
        alertDialog.show();
    }

    private boolean isSignedIn()
    {
        // Needs the account and all four clients. onSignInFailed clears the clients but not
        // account, so this turns false after a failure even though account keeps its value.
        return  account != null &&
                realTimeClient != null &&
                achievementsClient != null &&
                leaderboardsClient != null &&
                snapshotsClient != null;
    }

    private void loadGameState()
    {
        // Reads activity-private preferences under the key "gamestate", the same key
        // saveGameStatePrefs writes.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        gameState = new GameState(prefs, "gamestate");
    }

    private void initFirebase()
    {
        try
        {
            analytics = FirebaseAnalytics.getInstance(this);

            remoteConfig = FirebaseRemoteConfig.getInstance();
            // In seconds, so a fetched config is reused for up to an hour before the server is
            // asked again.
            long cacheExpiration = 3600;
            remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>()
            {
                @Override
                public void onComplete(Task<Void> task)
                {
                    if (task.isSuccessful())
                    {
                        // Fetched values take effect only after activation, so getLong below reads
                        // the newly fetched value.
                        remoteConfig.activateFetched();
                        int iAppVersion = (int)remoteConfig.getLong("iAppVersion");
                        if (debugLogging) { Log.e("GameActivity", "iAppVersion : " + iAppVersion); }
                        // A remote version greater than the installed versionCode shows an update
                        // toast and opens the store page for this package.
                        if(iAppVersion > appVersionCode)
                        {
                            try
                            {
                                Toast.makeText(getApplicationContext(), R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                            catch (Exception ex)
                            {
                                if (debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
                            }
                        }

                    }
                    else
                    {
                        if (debugLogging) { Log.e("GameActivity", "Fetch failed."); }
                    }
                }
            });
        }
        catch (Exception ex)
        {
            if (debugLogging) { Log.e("GameActivity", "Exception on createFireBase"); }
        }
    }

    private void openDrJbPromo()
    {
        // The first request after the promoted package is installed grants 10000 coins and
        // requests a save instead of opening the store. Once the reward is recorded, every later
        // request just opens the store page.
        boolean installed = gameState.drJbInstalled;
        if(!installed)
        {
            if(isPackageInstalled("com.example.drjb"))
            {
                gameState.drJbInstalled = true;
                gameState.addCoins(10000);
                if(gameWorld != null) { gameWorld.saveRequested = true; }
                return;
            }
        }

        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drjb")));
            // promoOpened is raised only while the reward is still unclaimed.
            if(gameWorld != null && !installed) { gameWorld.promoOpened = true; }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
        }
    }

    private void openDrSolitairePromo()
    {
        // Same reward-or-open flow as openDrJbPromo, for a second promoted package and its own
        // flag.
        boolean installed = gameState.drSolitaireInstalled;
        if(!installed)
        {
            if(isPackageInstalled("com.example.drsolitaire"))
            {
                gameState.drSolitaireInstalled = true;
                gameState.addCoins(10000);
                if(gameWorld != null) { gameWorld.saveRequested = true; }
                return;
            }
        }

        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drsolitaire")));
            if(gameWorld != null && !installed) { gameWorld.promoOpened = true; }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
        }
    }

    private void openDrFreeCellPromo()
    {
        // Same reward-or-open flow as openDrJbPromo, for a third promoted package and its own
        // flag.
        boolean installed = gameState.drFreeCellInstalled;
        if(!installed)
        {
            if(isPackageInstalled("com.example.drfreecell"))
            {
                gameState.drFreeCellInstalled = true;
                gameState.addCoins(10000);
                if(gameWorld != null) { gameWorld.saveRequested = true; }
                return;
            }
        }

        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drfreecell")));
            if(gameWorld != null && !installed) { gameWorld.promoOpened = true; }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
        }
    }

    private void openDrSpiderPromo()
    {
        // Same reward-or-open flow as openDrJbPromo, for a fourth promoted package and its own
        // flag.
        boolean installed = gameState.drSpiderInstalled;
        if(!installed)
        {
            if(isPackageInstalled("com.example.drspider"))
            {
                gameState.drSpiderInstalled = true;
                gameState.addCoins(10000);
                if(gameWorld != null) { gameWorld.saveRequested = true; }
                return;
            }
        }

        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drspider")));
            if(gameWorld != null && !installed) { gameWorld.promoOpened = true; }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
        }
    }

    private void loadInterstitial()
    {
        // Requests an interstitial only for players with no purchased rubies, and only when none
        // is already loaded; called when a room is created and when the game asks for it.
        if(gameState.purchasedRubies < 1 && interstitialAd != null && !interstitialAd.isLoaded())
        {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void saveGameStatePrefs()
    {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Writes the whole state under the same key loadGameState reads; called on every
        // saveIfDue, even when signed out.
        gameState.save(prefs, "gamestate");
    }

    private void showAchievements()
    {
        // Without sign-in the request turns into a sign-in attempt, and the achievements screen is
        // not opened afterwards. Request code 5001 falls into the default branch of
        // onActivityResult and is ignored.
        if (isSignedIn())
        {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            try { startActivityForResult(intent, 5001); }
                            catch (Exception ex)
                            {
                                if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
                            }
                        }
                    });
        }
        else
        {
            signIn();
        }
    }

    private void showLeaderboards()
    {
        // Same flow as showAchievements for the single leaderboard; the result code 5001 is
        // likewise ignored.
        if (isSignedIn())
        {
            leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_dr__parking))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            try { startActivityForResult(intent, 5001); }
                            catch (Exception ex)
                            {
                                if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
                            }
                        }
                    });
        }
        else
        {
            signIn();
        }
    }

    private void onSignedIn(GoogleSignInAccount googleSignInAccount)
    {
        if(debugLogging) { Log.e("GameActivity", "onConnected"); }

        // A different account object rebuilds all four clients. signInInProgress stays true until
        // the current player has been fetched, so a second sign-in cannot start during that time.
        if(account != googleSignInAccount)
        {
            if(debugLogging) { Log.e("GameActivity", "onConnected differenct user"); }

            signInInProgress = true;
            account = googleSignInAccount;
            realTimeClient = Games.getRealTimeMultiplayerClient(this, googleSignInAccount);
            achievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
            leaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
            snapshotsClient = Games.getSnapshotsClient(this, googleSignInAccount);

            Games.getPlayersClient(this, googleSignInAccount)
                    .getCurrentPlayer()
                    .addOnCompleteListener(new OnCompleteListener<Player>()
                    {
                        @Override
                        public void onComplete(Task<Player> task)
                        {
                            signInInProgress = false;
                            if (task.isSuccessful())
                            {
                                Player player = task.getResult();
                                playerName = player.getDisplayName();
                                playerId = player.getPlayerId();
                                // The first successful sign-in starts the cloud load; later
                                // sign-ins skip it once stateLoaded is true.
                                if(!stateLoaded) { loadSavedGame(); }
                            }
                        }
                    });

        }
        else
        {
            signInInProgress = false;
        }
    }

    private void onSnapshotLoaded(Snapshot data)
    {
        // A null snapshot means there is no cloud data to merge, so only the loaded flag is set.
        if(data == null)
        {
            stateLoaded = true;
        }
        else
        {
            if(debugLogging) { Log.e("GameActivity", "OnStateLoaded OK"); }

            GameState state;
            try
            {
                state = new GameState(data.getSnapshotContents().readFully());
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "OnStateLoaded Error"); }
                stateLoaded = true;
                return;
            }

            boolean victory = false;
            // The local music and sound settings are kept whichever copy wins.
            state.musicOff = gameState.musicOff;
            state.soundOff = gameState.soundOff;

            // The cloud copy wins with more purchased rubies, or with equal rubies and a higher
            // playCount. For example, local 200 rubies and 50 plays against cloud 200 and 60 picks
            // the cloud; local 600 and 10 against cloud 200 and 900 keeps local.
            if(state.purchasedRubies > gameState.purchasedRubies)
            {
                gameState = state;
                victory = true;
            }
            else if(state.purchasedRubies == gameState.purchasedRubies)
            {
                if(state.playCount > gameState.playCount)
                {
                    gameState = state;
                    victory = true;
                }
            }

            // After a swap the selected slot may point at nothing, so a negative index or an empty
            // slot (levelId below 0) falls back to the default car.
            if(victory && gameWorld != null)
            {
                if(gameWorld.world.slotIndex < 0) { gameWorld.world.slotIndex = gameWorld.getDefaultCar(); }

                if(gameState.slots[gameWorld.world.slotIndex].levelId < 0) { gameWorld.world.slotIndex = gameWorld.getDefaultCar(); }
            }

            stateLoaded = true;
        }
    }

    private void showToast(String msg)
    {
        try
        {
            // Toasts can fail when the activity is going away, so the failure is only logged.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on toast"); }
        }
    }

    private void signOut()
    {
        if(debugLogging) { Log.e("GameActivity", "signOut"); }

        // Clients are cleared through onSignInFailed after the sign-out completes, whether or not
        // it succeeded, which also clears the progress flag.
        if(!signInInProgress)
        {
            signInInProgress = true;
            try
            {
                signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            if(debugLogging) { Log.e("GameActivity", "signOut() : success"); }
                        }
                        onSignInFailed();
                    }
                });

            }
            catch (Exception ex)
            {
                signInInProgress = false;
            }
        }
    }

    private void unlockAchievements()
    {
        // Runs just before each save in processPendingActions, so coins added here are written in
        // the same pass. Each achievement is unlocked once: its flag is set, the unlock is sent
        // and 10000 coins are added.
        if(gameWorld == null) { return; }

        if(isSignedIn())
        {
            // Achievements

            if(!gameState.achievements[0])
            {
                // Thresholds use "greater than N-1", so this unlocks at ten cleared stages; the
                // stage achievements below follow at 20, 30, 40, 50, 60, 70 and 80.
                if(gameState.clearedStage > 9)
                {
                    gameState.achievements[0] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_10_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[1])
            {
                if(gameState.clearedStage > 19)
                {
                    gameState.achievements[1] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_20_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[2])
            {
                if(gameState.clearedStage > 29)
                {
                    gameState.achievements[2] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_30_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[3])
            {
                // Wins from the three leagues are summed, so the first win in any league counts.
                if(gameState.wins[0]+gameState.wins[1]+gameState.wins[2] > 0)
                {
                    gameState.achievements[3] = true;
                    achievementsClient.unlock(getString(R.string.achievement_the_first_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[4])
            {
                // wins[0], wins[1] and wins[2] pair with the compact, midsize and large car
                // achievements at 10 and at 100 wins each.
                if(gameState.wins[0] > 9)
                {
                    gameState.achievements[4] = true;
                    achievementsClient.unlock(getString(R.string.achievement_compact_car_10_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[5])
            {
                if(gameState.wins[0] > 99)
                {
                    gameState.achievements[5] = true;
                    achievementsClient.unlock(getString(R.string.achievement_compact_car_100_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[6])
            {
                if(gameState.wins[1] > 9)
                {
                    gameState.achievements[6] = true;
                    achievementsClient.unlock(getString(R.string.achievement_midsize_car_10_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[7])
            {
                if(gameState.wins[1] > 99)
                {
                    gameState.achievements[7] = true;
                    achievementsClient.unlock(getString(R.string.achievement_midsize_car_100_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[8])
            {
                if(gameState.wins[2] > 9)
                {
                    gameState.achievements[8] = true;
                    achievementsClient.unlock(getString(R.string.achievement_large_car_10_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[9])
            {
                if(gameState.wins[2] > 99)
                {
                    gameState.achievements[9] = true;
                    achievementsClient.unlock(getString(R.string.achievement_large_car_100_win));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[10])
            {
                if(gameWorld == null) { return; }
                boolean found = false;
                // Looks through six slots; only filled slots (levelId 0 or more) whose car level,
                // derived from experience, is 9 or higher count.
                for(int i = 0; i < 6; ++i)
                {
                    if(gameState.slots[i].levelId >= 0 && gameWorld.getCarLevel(gameState.slots[i].experience) > 8)
                    {
                        found = true;
                        break;
                    }
                }
                if(found)
                {
                    gameState.achievements[10] = true;
                    achievementsClient.unlock(getString(R.string.achievement_max_level));
                    gameState.addCoins(10000);
                }
            }
            
            if(!gameState.achievements[11])
            {
                // winStreaks uses the same league order as wins; "greater than 4" means a streak
                // of five, and "greater than 9" below means ten.
                if(gameState.winStreaks[0] > 4)
                {
                    gameState.achievements[11] = true;
                    achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_compact_car_league));
                    gameState.addCoins(10000);
                }
            }
            
            if(!gameState.achievements[12])
            {
                if(gameState.clearedStage > 39)
                {
                    gameState.achievements[12] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_40_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[13])
            {
                // Perfect parkings unlock at 100 here and at 1000 for the next achievement.
                if(gameState.perfectParkings > 99)
                {
                    gameState.achievements[13] = true;
                    achievementsClient.unlock(getString(R.string.achievement_perfect_parking_100));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[14])
            {
                if(gameState.perfectParkings > 999)
                {
                    gameState.achievements[14] = true;
                    achievementsClient.unlock(getString(R.string.achievement_perfect_parking_1000));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[15])
            {
                if(gameState.winStreaks[0] > 9)
                {
                    gameState.achievements[15] = true;
                    achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_compact_car_league));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[16])
            {
                if(gameState.winStreaks[1] > 4)
                {
                    gameState.achievements[16] = true;
                    achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_midsize_car_league));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[17])
            {
                if(gameState.winStreaks[1] > 9)
                {
                    gameState.achievements[17] = true;
                    achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_midsize_car_league));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[18])
            {
                if(gameState.winStreaks[2] > 4)
                {
                    gameState.achievements[18] = true;
                    achievementsClient.unlock(getString(R.string.achievement_5_winning_streak_at_large_car_league));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[19])
            {
                if(gameState.winStreaks[2] > 9)
                {
                    gameState.achievements[19] = true;
                    achievementsClient.unlock(getString(R.string.achievement_10_winning_streak_at_large_car_league));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[20])
            {
                if(gameState.clearedStage > 49)
                {
                    gameState.achievements[20] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_50_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[21])
            {
                if(gameState.clearedStage > 59)
                {
                    gameState.achievements[21] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_60_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[22])
            {
                if(gameState.clearedStage > 69)
                {
                    gameState.achievements[22] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_70_clear));
                    gameState.addCoins(10000);
                }
            }

            if(!gameState.achievements[23])
            {
                if(gameState.clearedStage > 79)
                {
                    gameState.achievements[23] = true;
                    achievementsClient.unlock(getString(R.string.achievement_stage_80_clear));
                    gameState.addCoins(10000);
                }
            }

        }

    }

    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getPackageManager();
        try
        {
            // Only a missing package counts as not installed; other exceptions from the package
            // manager reach the caller.
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private void purchaseRuby(int id)
    {
        // Only ids 1 to 4 are valid, each mapping to one SKU below. Without sign-in the tap starts
        // sign-in and is dropped, so the player must tap again.
        if(id <= 0 || id >= 5) { return; }

        if(!isSignedIn())
        {
            signIn();
            return;
        }

        String sku = "drparking4.ruby200";
        switch(id)
        {
            case 1: sku = "drparking4.ruby200"; break;
            case 2: sku = "drparking4.ruby500"; break;
            case 3: sku = "drparking4.ruby1000"; break;
            case 4: sku = "drparking4.ruby2000"; break;
        }

        // Until billing setup finishes purchaseMap is null and no purchase flow starts.
        if(billing == null || purchaseMap == null) { return; }

        try
        {
            billing.launchPurchaseFlow(sku, "inapp");
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on launchPurchaseFlow"); }
        }
    }

    void sendStateMessage()
    {
        // Sends the 14-byte 'A' status, triggered by frameRequest 3. Ratings are cast to short and
        // car values to byte, so out-of-range values wrap.
        if(!realtimeReady || gameWorld == null || gameWorld.world == null) { return; }

        ByteBuffer buff = ByteBuffer.wrap(statusMessage);
        buff.put((byte)'A');
        buff.putShort((short)gameState.getLeagueRating(0));
        buff.putShort((short)gameState.getLeagueRating(1));
        buff.putShort((short)gameState.getLeagueRating(2));
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].levelId);
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].variant);
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[0]+gameState.slots[gameWorld.world.slotIndex].offset[0]));
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[1]+gameState.slots[gameWorld.world.slotIndex].offset[1]));
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[2]+gameState.slots[gameWorld.world.slotIndex].offset[2]));
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].grade());
        buff.put((byte)0);
        sendToPeers(statusMessage);

        // State 7 means the peer's 'A' arrived first, so both sides now have each other's car:
        // move to 3 and try to start. Otherwise state 6 waits for the peer's 'A', whose handler
        // does the same step.
        if(gameWorld.onlineState == 7)
        {
            setOnlineState(3);
            startMatchIfReady();
        }
        else
        {
            setOnlineState(6);
        }
    }

    void sendStartMessage()
    {
        // The peer answers 'S' with its own 'R' message and resets its ghost time.
        startMessage[0] = 'S';
        startMessage[1] = 0;
        sendToPeers(startMessage);
    }

    public void resumeAds()
    {
        // Does nothing when the banner is absent or already visible. Each resume may request a
        // fresh ad, but only after 60000 ms since the last request.
        if(adView == null || adView.getVisibility() == View.VISIBLE) { return; }
        adView.setVisibility(View.VISIBLE);
        // On KitKat the banner uses a software layer, as initAds does.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        long t = System.currentTimeMillis();
        if(t-lastBannerLoad > 60000)
        {
            lastBannerLoad = t;
            adView.loadAd(new AdRequest.Builder().build());
        }
        adView.resume();
    }

    void showInterstitial()
    {
        // Never shown during matchmaking. Background music is paused and the engine sound stopped
        // before the ad covers the game; only players with no purchased rubies get one.
        if(gameWorld.matching) { return; }
        if(gameState.purchasedRubies < 1 && interstitialAd != null && interstitialAd.isLoaded())
        {
            if(GameAssets.bgMusic != null) { GameAssets.bgMusic.pause(); }
            if(GameAssets.engineSound != null) { GameAssets.engineSound.stop(); }
            interstitialAd.show();
        }
    }

    public void signInSilently()
    {
        // Runs from every onResume and never shows UI: a failure only clears the clients through
        // onSignInFailed. On success the progress flag is left for onSignedIn to clear.
        if(!isSignedIn() && !signInInProgress)
        {
            if(debugLogging) { Log.e("GameActivity", "signInSilently()"); }
            signInInProgress = true;
            try
            {
                signInClient.silentSignIn().addOnCompleteListener(this,
                        new OnCompleteListener<GoogleSignInAccount>()
                        {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task)
                            {
                                if (task.isSuccessful())
                                {
                                    if(debugLogging) { Log.e("GameActivity", "signInSilently(): success"); }
                                    onSignedIn(task.getResult());
                                }
                                else
                                {
                                    if(debugLogging) { Log.e("GameActivity", "signInSilently(): failure", task.getException()); }
                                    onSignInFailed();
                                }
                            }
                        });
            }
            catch (Exception ex)
            {
                signInInProgress = false;
            }
        }
    }

    void startAutoMatch()
    {
        // Channel 0 makes createRoom pick the variant from the league instead of a private
        // channel.
        createRoom(0);
    }

    void signIn()
    {
        // Tries silent sign-in first and falls back to the interactive sign-in screen. Its result
        // comes back to onActivityResult under request code 9001.
        if(!isSignedIn() && !signInInProgress)
        {
            signInInProgress = true;
            try
            {
                signInClient.silentSignIn().addOnCompleteListener(this,
                        new OnCompleteListener<GoogleSignInAccount>()
                        {
                            @Override
                            public void onComplete(Task<GoogleSignInAccount> task)
                            {
                                // Cleared before onSignedIn, which sets it again while the player
                                // profile is fetched.
                                signInInProgress = false;

                                if (task.isSuccessful())
                                {
                                    if(debugLogging) { Log.e("GameActivity", "signInSilently(): success"); }
                                    onSignedIn(task.getResult());
                                }
                                else
                                {
                                    if(debugLogging) { Log.e("GameActivity", "signInSilently(): failure", task.getException()); }
                                    try
                                    {
                                        startActivityForResult(signInClient.getSignInIntent(), 9001);
                                    }
                                    catch (Exception ex)
                                    {
                                        if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
                                    }
                                }
                            }
                        });
            }
            catch (Exception ex)
            {
                signInInProgress = false;
            }
        }
    }

    void clearKeepScreenOn()
    {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void startMatchIfReady()
    {
        // Only the side with the higher token, and only in state 3, after both info messages have
        // arrived. It advances replayState and sends token, level and codes in 'I'; the peer
        // copies them into its own replayState before starting.
        if(myRandomHigher && gameWorld.onlineState == 3)
        {
            // Dereferences gameWorld before the null check below, so callers must ensure it
            // exists.
            gameWorld.world.replayState.Advance();
            sendStageMessage();
            setOnlineState(4);
            retryAutoMatch = false;
            if(gameWorld != null) { gameWorld.startOnlineMatch(); }
        }
    }

    @Override
    public void onBillingClientSetupFinished()
    {
        // A non-null map is what enables purchaseRuby and purchase tracking.
        purchaseMap = new HashMap<>();
    }

    void setOnlineState(int state)
    {
        // Values written in this class: 0 after leaving, 1 while creating a room, 3 after the
        // token exchange, 4 at match start, 5 after a result, and 6 or 7 while 'A' messages are
        // traded.
        if(gameWorld != null) { gameWorld.onlineState = state; }
    }

    public void submitScore(long score)
    {
        // Only scores from 1 to 99999 are sent; anything else is dropped without a message.
        if(isSignedIn() && score > 0 && score < 100000)
        {
            leaderboardsClient.submitScore(getString(R.string.leaderboard_dr__parking), score);
        }
    }

    void updateParticipants(Room room)
    {
        // A null room empties and drops the list, and sendToPeers then has no one to send to.
        if(room != null)
        {
            participants = room.getParticipants();
        }
        else if(participants != null)
        {
            participants.clear();
            participants = null;
        }
    }

    @Override
    public void onConsumeFinished(String sku, int responseCode)
    {
        // Zero is the billing success code; any other response grants nothing and leaves the map
        // entry in place.
        if(responseCode == 0)
        {
            if(purchaseMap == null) { return; }
            try
            {
                // The key is the value passed to consumeAsync in onPurchasesUpdated, and the
                // mapped value picks the SKU. Grants exceed the SKU numbers: 500 gives 600, 1000
                // gives 1300 and 2000 gives 3000.
                String originalID = purchaseMap.get(sku);
                if(originalID != null)
                {
                    switch(originalID)
                    {
                        case "drparking4.ruby200":
                            gameState.addRubies(200);
                            gameState.purchasedRubies += 200;
                            // Each grant forces an immediate cloud upload as well as the local
                            // save, and purchasedRubies grows by the same amount as the balance.
                            saveIfDue(true);
                            showToast(getString(R.string.ThanksForPurchase));
                            if(!gameState.soundOff) { GameAssets.playSound(GameAssets.cashSound, 0.5f); }
                            break;
                        case "drparking4.ruby500":
                            gameState.addRubies(600);
                            gameState.purchasedRubies += 600;
                            saveIfDue(true);
                            showToast(getString(R.string.ThanksForPurchase));
                            if(!gameState.soundOff) { GameAssets.playSound(GameAssets.cashSound, 0.5f); }
                            break;
                        case "drparking4.ruby1000":
                            gameState.addRubies(1300);
                            gameState.purchasedRubies += 1300;
                            saveIfDue(true);
                            showToast(getString(R.string.ThanksForPurchase));
                            if(!gameState.soundOff) { GameAssets.playSound(GameAssets.cashSound, 0.5f); }
                            break;
                        case "drparking4.ruby2000":
                            gameState.addRubies(3000);
                            gameState.purchasedRubies += 3000;
                            saveIfDue(true);
                            showToast(getString(R.string.ThanksForPurchase));
                            if(!gameState.soundOff) { GameAssets.playSound(GameAssets.cashSound, 0.5f); }
                            break;
                    }
                    purchaseMap.remove(originalID);
                }
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on onConsumeFinished"); }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<com.android.billingclient.api.h> purchases)
    {
        // Each non-null purchase is stored as b() mapped to a(), then consumed by b(). The grant
        // happens later, in onConsumeFinished, only if that consume succeeds.
        for(com.android.billingclient.api.h purchaseItem : purchases)
        {
            if(purchaseItem == null) { continue; }
            try
            {
                if(purchaseMap != null)
                {
                    purchaseMap.put(purchaseItem.b(), purchaseItem.a());
                }
                billing.consumeAsync(purchaseItem.b());
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on consuming"); }
            }
        }
    }

    public void saveIfDue(boolean immediately)
    {
        // Preferences are written on every call; the cloud copy follows only when signed in and
        // forced, or after more than 60000 ms. For example, saves at 0 s and 30 s upload once, and
        // the next one at 61 s uploads again.
        saveGameStatePrefs();
        if(!isSignedIn()) { return; }

        long t = System.currentTimeMillis();
        if(immediately || t-lastCloudSave > 60000)
        {
            lastCloudSave = t;
            saveToCloud();
        }
    }

    void sendToPeers(byte[] message)
    {
        // Sends a reliable copy to every joined participant except this device. A null
        // participants list throws inside the try and is only logged.
        if(roomId == null || myParticipantId == null || !isSignedIn()) { return; }

        try
        {
            for(Participant p : participants)
            {
                if(p.getStatus() == Participant.STATUS_JOINED)
                {
                    if(!p.getParticipantId().equals(myParticipantId))
                    {
                        realTimeClient.sendReliableMessage(message, roomId, p.getParticipantId(), null);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on sendMessage"); }
        }
    }

    public final Intent getShopIntent()
    {
        Intent intent;
        try
        {
            // Opens the developer page inside the Play Store app when it is installed; otherwise,
            // or when its launch intent is null, a plain VIEW intent lets the system choose a
            // handler.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo("com.android.vending", 0);
            if (applicationInfo.packageName.equals("com.android.vending"))
            {
                intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                if(intent != null)
                {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"));
                    return intent;
                }
            }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on shopDeveloperSiteGoogle"); }
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789"));
    }

    void createRoom(int channel)
    {
        // Refuses while signed out, before gameWorld exists, or while a room is active, so at most
        // one room is requested at a time.
        if(!isSignedIn() || gameWorld == null || roomId != null) { return; }

        gameWorld.matching = true;
        randomExchanged = false;
        gameWorld.privateMatch = false;
        setOnlineState(1);

        int variantCode = 0;
        int rubyNum = gameState.getRubyCount();

        // League 0 uses variant 3 only with 3000 or more rubies; with 2500 the variant stays 0 and
        // setVariant is skipped. Leagues 1 and 2 use variants 1 and 2. Players are auto-matched
        // only with others using the same variant.
        if(gameWorld.league == 0) { if(rubyNum >= 3000) { variantCode = 3; } }
        else if(gameWorld.league == 1) { variantCode = 1; }
        else if(gameWorld.league == 2) { variantCode = 2; }
        if(debugLogging) { variantCode = 99; }

        // a three-digit channel number plays a private match on that variant
        if(channel > 99 && channel < 1000)
        {
            variantCode = channel;
            gameWorld.privateMatch = true;
        }

        // Exactly one opponent is requested, with a zero exclusive bit mask.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        RoomConfig.Builder builder = RoomConfig.builder(roomUpdateCallback);
        if(variantCode > 0) { builder.setVariant(variantCode); }
        builder.setOnMessageReceivedListener(messageListener)
                .setRoomStatusUpdateCallback(roomStatusCallback)
                .setAutoMatchCriteria(autoMatchCriteria);
        roomConfig = builder.build();

        realTimeClient.create(roomConfig);
        // The screen stays on during matchmaking and play until leaveRoom clears the flag.
        keepScreenOn();
    }

    void sendResultMessage(boolean win)
    {
        if(!realtimeReady) { return; }

        // A 'Y' makes the peer call setResult(2), anything else setResult(3). Local state moves to
        // 5 only after a send attempt; nothing is sent before realtimeReady.
        resultMessage[0] = 'O';
        if(win) { resultMessage[1] = 'Y'; }
        else { resultMessage[1] = 'N'; }
        resultMessage[2] = 0;
        sendToPeers(resultMessage);
        setOnlineState(5);
    }
    
    public void tick()
    {
        // Reposts itself every 200 ms until the activity finishes. onCreate makes the first post
        // after 2000 ms and onDestroy removes pending posts.
        if(!isFinishing())
        {
            processPendingActions();
            handler.postDelayed(tickRunnable, 200);
        }
    }

    public boolean unlockPromoRewards()
    {
        // Checks all four promoted packages in one pass and returns true if any reward was
        // granted; saving is left to the caller.
        boolean reward = false;

        if(!gameState.drJbInstalled && isPackageInstalled("com.example.drjb"))
        {
            gameState.drJbInstalled = true;
            gameState.addCoins(10000);
            reward = true;
        }

        if(!gameState.drSolitaireInstalled && isPackageInstalled("com.example.drsolitaire"))
        {
            gameState.drSolitaireInstalled = true;
            gameState.addCoins(10000);
            reward = true;
        }

        if(!gameState.drFreeCellInstalled && isPackageInstalled("com.example.drfreecell"))
        {
            gameState.drFreeCellInstalled = true;
            gameState.addCoins(10000);
            reward = true;
        }

        if(!gameState.drSpiderInstalled && isPackageInstalled("com.example.drspider"))
        {
            gameState.drSpiderInstalled = true;
            gameState.addCoins(10000);
            reward = true;
        }

        return reward;
    }

    public void initAds()
    {
        // Lets processPendingActions attach the newly created banner again.
        adShown = false;

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        // The banner is built and loading starts now, but it is attached to rootLayout only after
        // the listener reports it loaded and loading has reached 100.
        adView.setAdSize(AdSize.SMART_BANNER);
        adListener = new AdEventListener();
        adView.setAdListener(adListener);
        adView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        lastBannerLoad = System.currentTimeMillis();
        adView.loadAd(new AdRequest.Builder().build());
        // Players with purchased rubies get no interstitial object, so every later interstitial
        // call is skipped for them.
        if(gameState.purchasedRubies < 1)
        {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.ad_inte_id));
        }
    }

    void showRateDialog()
    {
        AlertDialog.Builder alertDialogBuilder = newDialogBuilder();
        alertDialogBuilder.setTitle(getString(R.string.RateUs));
        alertDialogBuilder.setMessage(getString(R.string.PleaseHelpUsToImprove));
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Both Yes and No mark the dialog as answered and request a save; Cancel leaves
                // rated unchanged. Yes also opens this app's store page.
                gameState.rated = true;
                gameWorld.saveRequested = true;
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                catch (Exception ex)
                {
                    if (debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
                }
            }
        });

        alertDialogBuilder.setNeutralButton(android.R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    }
                });

        alertDialogBuilder.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        gameState.rated = true;
                        gameWorld.saveRequested = true;
                    }
                });

        alertDialogBuilder.create().show();
    }

    @Override
    public Screen getStartScreen()
    {
        // Builds the game once and fills countryCode from the SIM or network, falling back to the
        // locale. A KR or JP locale overrides it, so a SIM of "us" with a KR locale gives "kr".
        if(gameWorld == null)
        {
            gameWorld = new GameWorld(this, getResources().getDisplayMetrics().xdpi);
            gameWorld.setGraphics(glGraphics);
            gameWorld.countryCode = getUserCountry();

            String countryCode = Locale.getDefault().getCountry();
            if(gameWorld.countryCode == null) { gameWorld.countryCode = countryCode; }
            if(countryCode.equalsIgnoreCase("kr")) { gameWorld.countryCode = "kr"; }
            if(countryCode.equalsIgnoreCase("jp")) { gameWorld.countryCode = "jp"; }
        }
        return gameWorld;
    }

    public String getUserCountry()
    {
        try
        {
            final TelephonyManager tm = (TelephonyManager) (this.getSystemService(Context.TELEPHONY_SERVICE));
            if (tm == null) { return null; }
            final String simCountry = tm.getSimCountryIso();
            // Prefers the SIM country, then the network country except on CDMA phones; only
            // two-letter codes are accepted, lower-cased, and anything else returns null.
            if (simCountry != null && simCountry.length() == 2)
            {
                // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
            {
                // network country is not used on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2)
                { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on getUserCountry"); }
        }
        return null;
    }

    public void pauseAds()
    {
        // Pauses loading and hides the banner; resumeAds reverses both.
        if(adView == null || adView.getVisibility() != View.VISIBLE) { return; }
        adView.pause();
        adView.setVisibility(View.GONE);
    }

    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) { return false; }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // True while a network is connected or still connecting.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    void keepScreenOn()
    {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void startGameIfReady()
    {
        // The three flags come from separate callbacks in any order, so each one calls this.
        // realtimeReady is set before sending because sendRandomMessage returns without it.
        if(roomJoined && p2pConnected && peersConnected)
        {
            realtimeReady = true;
            sendStartMessage();
            sendRandomMessage();
        }
    }

    void leaveRoom()
    {
        clearKeepScreenOn();

        // A race in progress is reported to the peer as a loss and locally set to result 2. This
        // must happen before roomId is cleared, since sendToPeers needs it.
        if(gameWorld != null && gameWorld.screen == 1)
        {
            sendResultMessage(false);
            gameWorld.setResult(2);
        }

        if(roomId != null)
        {
            if(debugLogging) { Log.e("GameActivity", "leaveRoom"); }
            try
            {
                realTimeClient.leave(roomConfig, roomId);
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on leaving room"); }
            }
            roomId = null;
        }

        roomConfig = null;
        if(participants != null)
        {
            participants.clear();
            participants = null;
        }

        // During a retry, matching stays true so onLeftRoom can start the next auto-match.
        if(!retryAutoMatch && gameWorld != null)
        {
            gameWorld.matching = false;
        }

        // roomJoined, p2pConnected and peersConnected are not reset here; onRoomCreated resets
        // them for the next room.
        myParticipantId = null;
        randomExchanged = false;
        realtimeReady = false;
        setOnlineState(0);
    }

    void loadSavedGame()
    {
        // Opens or creates the "savedgame" snapshot, resolving conflicts by most recent change.
        // stateBusy keeps saveToCloud out until loadListener clears it.
        stateBusy = true;
        try
        {
            snapshotsClient.open("savedgame", true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnCompleteListener(loadListener);
        }
        catch (Exception ex)
        {
            stateBusy = false;
        }
    }

    public AlertDialog.Builder newDialogBuilder()
    {
        // Every dialog uses the Holo dialog theme.
        return new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            // Only the interactive sign-in result is handled. A failure clears the clients and
            // shows "Sign in failed" followed directly by the status code, so status 7 gives "Sign
            // in failed7".
            case 9001:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try
                {
                    onSignedIn(task.getResult(ApiException.class));
                }
                catch (ApiException apiException)
                {
                    onSignInFailed();
                    try
                    {
                        String message = "Sign in failed";
                        message += apiException.getStatusCode();
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex)
                    {
                        if (debugLogging)
                        {
                            Log.e("GameActivity", "Exception on toast");
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Screens 9 to 12 go to 16, and 16 exits. The listed screens ignore back, 13 returns to
        // the previous screen, and 7 goes to 9 only when not matching. Any other screen goes to 7
        // while matching and to 9 otherwise.
        if(isFinishing()) { return; }

        if(gameWorld == null) { return; }

        if(gameWorld.screen == 9 || gameWorld.screen == 10 || gameWorld.screen == 11 ||
                gameWorld.screen == 12)
        {
            gameWorld.changeScreen(16);
        }
        else if(gameWorld.screen == 16)
        {
            finish();
        }
        else if(gameWorld.screen == 0 || gameWorld.screen == 15 ||
                gameWorld.screen == 3 || gameWorld.screen == 1 ||
                gameWorld.screen == 2 || gameWorld.screen == 6 ||
                gameWorld.screen == 5 || gameWorld.screen == 4)
        {
            // back is ignored on these screens
        }
        else if(gameWorld.screen == 13)
        {
            gameWorld.changeScreen(gameWorld.previousScreen);
        }
        else if(gameWorld.screen == 7)
        {
            if(!gameWorld.matching)
            {
                gameWorld.changeScreen(9);
            }
        }
        else
        {
            if(gameWorld.matching)
            {
                gameWorld.changeScreen(7);
            }
            else
            {
                gameWorld.changeScreen(9);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The stored state is loaded before initAds, which reads purchasedRubies to decide whether
        // to create an interstitial.
        LevelDef.init();
        loadGameState();
        initFirebase();
        initAds();

        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());

        // Each launch draws a fresh token for the 'R' exchange.
        matchToken = random.nextInt();

        try {
            // The installed versionCode replaces the default 14 for the remote version check and
            // the peer version check.
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on getVersionCode"); }
        }

        tickRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                tick();
            }
        };

        frameRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                processFrameRequest();
            }
        };

        handler = new Handler();
        // The first tick waits 2000 ms; each later tick follows 200 ms after the previous one.
        handler.postDelayed(tickRunnable, 2000);
        billing = new BillingHelper(this, this);
    }

    @Override
    public void onDestroy()
    {
        // Stops the tick loop before tearing down the banner and billing.
        handler.removeCallbacks(tickRunnable);
        destroyAds();
        if(billing != null)
        {
            billing.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        super.onDrawFrame(gl);
        if(gameWorld != null)
        {
            // Runs on the render thread, so the request is handed to the UI thread. Extra posts
            // before it runs are harmless: processFrameRequest clears the value, and a zero does
            // nothing.
            if(gameWorld.frameRequest > 0) { runOnUiThread(frameRunnable); }
        }
    }

    @Override
    public void onPause()
    {
        if(debugLogging) { Log.e("GameActivity", "onPause"); }
        // From Lollipop on, music and engine sound stop at pause, not only at onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(GameAssets.bgMusic != null) { GameAssets.bgMusic.pause(); }
            if(GameAssets.engineSound != null) { GameAssets.engineSound.stop(); }
        }
        if(adView != null) { adView.pause(); }
        // A pause during matchmaking or a match leaves the room.
        if(gameWorld != null && gameWorld.matching) { leaveRoom(); }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(debugLogging) { Log.e("GameActivity", "onResume"); }
        // Each resume tries silent sign-in and, when the billing client reports 0, queries
        // purchases so they reach onPurchasesUpdated.
        signInSilently();
        if(adView != null) { adView.resume(); }
        try
        {
            if(billing != null && billing.getClientResponseCode() == 0)
            {
                billing.queryPurchases();
            }
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on queryPurchases"); }
        }
    }

    @Override
    public void onStart()
    {
        if(debugLogging) { Log.e("GameActivity", "onStart"); }
        super.onStart();

    }

    @Override
    public void onStop()
    {
        if(debugLogging) { Log.e("GameActivity", "onStop"); }
        if(GameAssets.bgMusic != null) { GameAssets.bgMusic.pause(); }
        if(GameAssets.engineSound != null) { GameAssets.engineSound.stop(); }
        // Any room is left on stop, whether or not matchmaking is running.
        leaveRoom();
        clearKeepScreenOn();
        super.onStop();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        super.onSurfaceCreated(gl, config);
        // The first surface loads the logo assets; later surfaces, created after the old one was
        // destroyed, reload everything.
        if(firstSurface)
        {
            GameAssets.loadLogoAssets(this);
            firstSurface = false;
        }
        else
        {
            if(debugLogging) { Log.e("GameActivity", "Assets reload"); }
            GameAssets.reloadAssets();
        }
    }

    public void onSignInFailed()
    {
        if(debugLogging) { Log.e("GameActivity", "onConnectionFailed"); }
        // Clears the four clients, which makes isSignedIn false; account keeps its value.
        signInInProgress = false;
        realTimeClient = null;
        achievementsClient = null;
        leaderboardsClient = null;
        snapshotsClient = null;
    }

    void onRoomFailed()
    {
        boolean retry = false;

        if(gameWorld != null)
        {
            // Only a non-private auto-match is retried. A failure during a race sets result 3 and
            // never retries.
            retry = gameWorld.matching && !gameWorld.privateMatch;
            if(gameWorld.screen == 1)
            {
                gameWorld.setResult(3);
                retry = false;
            }
        }

        // Set before leaveRoom so that leaveRoom keeps matching true and onLeftRoom starts a new
        // auto-match.
        if(retry)
        {
            retryAutoMatch = true;
        }

        leaveRoom();
    }
    
    // true when the package name does not match the expected one
    boolean isPackageNameValid()
    {
        // Checks the length (23) and seven fixed character positions. A null name, any mismatch or
        // any exception returns true.
        try
        {
            String packageName = getPackageName();
            if(packageName == null) { return true; }
            if (packageName.length() != 23) { return true; }
            if(packageName.charAt(6) != 's') { return true; }
            if(packageName.charAt(8) != 'n') { return true; }
            if(packageName.charAt(10) != 'h') { return true; }
            if(packageName.charAt(13) != 'd') { return true; }
            if(packageName.charAt(16) != 'a') { return true; }
            if(packageName.charAt(18) != 'k') { return true; }
            return packageName.charAt(21) != 'g';
        }
        catch (Exception ex) { return true; }
    }

    void processPendingActions()
    {
        // Refreshed before the gameWorld check, so signedIn stays current even before the game
        // exists.
        signedIn = isSignedIn();
        if(gameWorld == null) { return; }

        if(Build.VERSION.SDK_INT > 18) { setImmersiveMode(); }

        // quit when the balance is out of the allowed range
        int value = gameState.getRubyCount();
        // For example, with no purchased rubies a balance of 6001 closes the app; with 10000
        // purchased, any balance over 12000 closes it.
        if(value > 12000 || value > gameState.purchasedRubies+6000) { finish(); }

        if(gameWorld.quitRequested)
        {
            gameWorld.quitRequested = false;
            finish();
        }

        if(gameWorld.packageCheckPending)
        {
            // The check waits until screen 9 has been shown for more than 0.3; a mismatch closes
            // the app, otherwise a signed-out player is asked to sign in.
            if(gameWorld.screen == 9 && gameWorld.screenTime > 0.3f)
            {
                gameWorld.packageCheckPending = false;
                if(isPackageNameValid()) { finish(); }
                else
                {
                    if(!signedIn) { signIn(); }
                }
            }
        }

        // Each flag or counter below is cleared before its action, so an action that throws or
        // opens a dialog is not repeated on the next tick.
        if(gameWorld.purchaseRequest > 0)
        {
            int clicked = gameWorld.purchaseRequest;
            gameWorld.purchaseRequest = 0;
            purchaseRuby(clicked);
        }

        if(gameWorld.loadAdRequested)
        {
            gameWorld.loadAdRequested = false;
            loadInterstitial();
        }
        if(gameWorld.showAdRequested)
        {
            gameWorld.showAdRequested = false;
            showInterstitial();
        }
        
        if(gameWorld.showAdThenScreenRequested)
        {
            gameWorld.showAdThenScreenRequested = false;
            // The interstitial is skipped during matchmaking, but the move to screen 8 always
            // happens.
            if(!gameWorld.matching) { showInterstitial(); }
            gameWorld.changeScreen(8);
        }
        
        if(gameWorld.developerPageRequested)
        {
            gameWorld.developerPageRequested = false;

            try
            {
                startActivity(getShopIntent());
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on startActivity"); }
            }
        }

        if(gameWorld.drJbRequested)
        {
            gameWorld.drJbRequested = false;
            openDrJbPromo();
        }

        if(gameWorld.drSolitaireRequested)
        {
            gameWorld.drSolitaireRequested = false;
            openDrSolitairePromo();
        }

        if(gameWorld.drFreeCellRequested)
        {
            gameWorld.drFreeCellRequested = false;
            openDrFreeCellPromo();
        }

        if(gameWorld.drSpiderRequested)
        {
            gameWorld.drSpiderRequested = false;
            openDrSpiderPromo();
        }

        if(gameWorld.leaderboardRequested)
        {
            gameWorld.leaderboardRequested = false;
            showLeaderboards();
        }

        if(gameWorld.achievementsRequested)
        {
            gameWorld.achievementsRequested = false;
            showAchievements();
        }

        if(gameWorld.pendingScore > 0)
        {
            long score = gameWorld.pendingScore;
            gameWorld.pendingScore = 0;
            submitScore(score);
        }

        // A new auto-match starts only when none is running; the matching timer restarts from
        // zero.
        if(gameWorld.autoMatchRequested)
        {
            gameWorld.autoMatchRequested = false;
            if(!gameWorld.matching)
            {
                gameWorld.matchingTime = 0.0f;
                startAutoMatch();
            }
        }

        if(gameWorld.channelRequested)
        {
            gameWorld.channelRequested = false;
            // The channel dialog needs a signed-in player; otherwise only a sign-in starts and the
            // dialog is not shown afterwards.
            if(!signedIn)
            {
                signIn();
            }
            else
            {
                showChannelDialog();
            }
        }

        if(gameWorld.rateRequested)
        {
            gameWorld.rateRequested = false;
            showRateDialog();
        }
        
        if(gameWorld.signOutRequested)
        {
            gameWorld.signOutRequested = false;
            // The room is left first, because signing out ends in onSignInFailed, which clears
            // realTimeClient.
            leaveRoom();
            signOut();
        }
        
        if(gameWorld.signInRequested)
        {
            gameWorld.signInRequested = false;
            signIn();
        }

        if(gameWorld.cancelMatchRequested)
        {
            gameWorld.cancelMatchRequested = false;
            leaveRoom();
            gameWorld.matchingTime = 0.0f;
        }

        // Runs on every tick during a race, so about five position updates per second at the 200
        // ms interval.
        if(gameWorld.screen == 1)
        {
            sendPositionUpdate();
        }

        if(gameWorld.leaveMatchRequested)
        {
            gameWorld.leaveMatchRequested = false;
            leaveRoom();
            showInterstitial();
            gameWorld.changeScreen(9);
        }

        if(gameWorld.screen == 9 || gameWorld.screen == 10 || gameWorld.screen == 11 ||
                gameWorld.screen == 12 || gameWorld.screen == 13)
        {
            // On screens 9 to 13 the rank record is refreshed at most every 43200000 ms (12
            // hours). A record stamped at noon is replaced only after midnight, if it is dirty or
            // not yet submitted.
            if(gameState.rankRecord.dirty || !gameState.rankRecord.submitted)
            {
                long t = System.currentTimeMillis();
                if(t > gameState.rankRecord.timestamp + 43200000L)
                {
                    gameState.rankRecord.record(t, gameState.clearedStage, gameWorld.getLeagueLevel(0), gameWorld.getLeagueLevel(1), gameWorld.getLeagueLevel(2));
                    gameWorld.saveRequested = true;
                }
            }
        }

        if(gameWorld.saveRequested)
        {
            // Achievements are checked before saving so their coin rewards are included in this
            // save.
            gameWorld.saveRequested = false;
            unlockAchievements();
            saveState();
        }

        // The banner is attached once, after loading reaches 100 and an ad has loaded, but not on
        // screens 0, 1 or 3. Afterwards it is hidden on screens 1, 2, 3, 5 and 15 and shown on all
        // others.
        if(!adShown && adView != null && adListener != null && gameWorld.loadingProgress >= 100)
        {
            if(adListener.loaded && gameWorld.screen != 3 && gameWorld.screen != 1 && gameWorld.screen != 0)
            {
                adShown = true;
                FrameLayout.LayoutParams adViewParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                rootLayout.addView(adView, adViewParams);
                adView.setVisibility(View.VISIBLE);
            }
        }
        else if(adShown && adView != null)
        {
            if(gameWorld.screen == 3 || gameWorld.screen == 1 ||
                    gameWorld.screen == 5 || gameWorld.screen == 2 ||
                    gameWorld.screen == 15)
            {
                pauseAds();
            }
            else
            {
                resumeAds();
            }
        }
    }

    public void saveState()
    {
        // An unforced save: preferences always, the cloud at most once per 60000 ms.
        saveIfDue(false);
    }

    void saveToCloud()
    {
        if(gameState == null) { return; }
        if(gameState.serialized == null) { return; }
        // No upload happens until the cloud copy has been read, so it cannot be overwritten before
        // onSnapshotLoaded has merged it.
        if(!stateLoaded) { return; }

        if(debugLogging) { Log.e("GameActivity", "saveToCloud"); }

        // A load or save already in flight makes this call return; the request is not queued.
        if(stateBusy) { return; }
        stateBusy = true;

        try
        {
            snapshotsClient.open("savedgame", true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                    .addOnCompleteListener(saveListener);
        }
        catch (Exception ex)
        {
            stateBusy = false;
        }
    }

    private RoomStatusUpdateCallback roomStatusCallback = new RoomStatusUpdateCallback()
    {
        @Override
        public void onRoomConnecting(Room room)
        {
            if(debugLogging) { Log.e("GameActivity", "onRoomConnecting"); }
            // Most status callbacks only refresh the participant list so sendToPeers sees current
            // join states.
            updateParticipants(room);
        }

        @Override
        public void onRoomAutoMatching(Room room)
        {
            if(debugLogging) { Log.e("GameActivity", "onRoomAutoMatching"); }

            updateParticipants(room);
        }

        @Override
        public void onPeerInvitedToRoom(Room room, List<String> list)
        {
            if(debugLogging) { Log.e("GameActivity", "onPeerInvitedToRoom"); }

            updateParticipants(room);
        }

        @Override
        public void onPeerDeclined(Room room, List<String> list)
        {
            if(debugLogging) { Log.e("GameActivity", "onPeerDeclined"); }

            updateParticipants(room);

            // A declined peer ends the room without a retry.
            leaveRoom();
        }

        @Override
        public void onPeerJoined(Room room, List<String> list)
        {
            updateParticipants(room);
            if(debugLogging) { Log.e("GameActivity", "onPeerJoined"); }
        }

        @Override
        public void onPeerLeft(Room room, List<String> list)
        {
            if(debugLogging) { Log.e("GameActivity", "onPeerLeft"); }

            updateParticipants(room);
            // A peer leaving goes through onRoomFailed: a non-private auto-match searches again,
            // and a race in progress ends with result 3.
            onRoomFailed();
        }

        @Override
        public void onConnectedToRoom(Room room)
        {
            // Finds this device's participant id from playerId. roomId is taken here only if
            // onRoomCreated has not already set it.
            participants = room.getParticipants();
            myParticipantId = room.getParticipantId(playerId);
            if(roomId == null) { roomId = room.getRoomId(); }
            if(debugLogging) { Log.e("GameActivity", "onConnectedToRoom"); }
        }

        @Override
        public void onDisconnectedFromRoom(Room room)
        {
            if(debugLogging) { Log.e("GameActivity", "onDisconnectedFromRoom"); }

            // The room is gone, so roomId and roomConfig are cleared before onRoomFailed and
            // leaveRoom does not try to leave it again.
            roomId = null;
            roomConfig = null;
            onRoomFailed();
        }

        @Override
        public void onPeersConnected(Room room, List<String> list)
        {
            if(debugLogging) { Log.e("GameActivity", "onPeersConnected"); }

            updateParticipants(room);

            // Only the first call per room counts toward startGameIfReady.
            if (!peersConnected)
            {
                peersConnected = true;
                startGameIfReady();
            }
        }

        @Override
        public void onPeersDisconnected(Room room, List<String> list)
        {
            if(debugLogging) { Log.e("GameActivity", "onPeersDisconnected"); }

            updateParticipants(room);

            onRoomFailed();
        }

        @Override
        public void onP2PConnected(String s)
        {
            if(debugLogging) { Log.e("GameActivity", "onP2PConnected"); }
            // Only the first P2P connection per room counts toward startGameIfReady.
            if (!p2pConnected)
            {
                p2pConnected = true;
                startGameIfReady();
            }
        }

        @Override
        public void onP2PDisconnected(String s)
        {
            if(debugLogging) { Log.e("GameActivity", "onP2PDisconnected"); }

            // A lost peer link during a race with no network leaves the room, which sends a loss
            // and sets result 2. In every other case onRoomFailed decides whether to retry.
            if(gameWorld != null && gameWorld.screen == 1 && !isNetworkAvailable())
            {
                leaveRoom();
            }
            else
            {
                onRoomFailed();
            }
        }
    };

    private RoomUpdateCallback roomUpdateCallback = new RoomUpdateCallback()
    {
        @Override
        public void onRoomCreated(int statusCode, Room room)
        {
            // Clears the readiness flags left from the previous room before anything for this room
            // arrives.
            randomExchanged = false;
            roomJoined = false;
            p2pConnected = false;
            peersConnected = false;
            realtimeReady = false;

            // A failed creation ends matchmaking; a toast is shown only when the device has no
            // network.
            if(statusCode != GamesCallbackStatusCodes.OK)
            {
                if(debugLogging) { Log.e("GameActivity", "*** Error: onRoomCreated, status " + statusCode); }
                gameWorld.matching = false;

                if(!isNetworkAvailable())
                {
                    try
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.YouAreNotConnectedToInternet), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex)
                    {
                        if(debugLogging) { Log.e("GameActivity", "Exception on toast"); }
                    }
                }

                return;
            }

            if(debugLogging) { Log.e("GameActivity", "onRoomCreated"); }
            // Preloads an interstitial while the player waits for an opponent.
            roomId = room.getRoomId();
            loadInterstitial();
        }

        @Override
        public void onJoinedRoom(int statusCode, Room room)
        {
            if(statusCode != GamesCallbackStatusCodes.OK)
            {
                if(debugLogging) { Log.e("GameActivity", "*** Error: onJoinedRoom, status " + statusCode); }
                onRoomFailed();
                return;
            }
            if(debugLogging) { Log.e("GameActivity", "onJoinedRoom"); }
        }

        @Override
        public void onLeftRoom(int statusCode, String roomId)
        {
            if(debugLogging) { Log.e("GameActivity", "onLeftRoom"); }

            // Completes the retry begun in onRoomFailed, but only if matching is still true, so a
            // cancel made in between stops it.
            if(retryAutoMatch)
            {
                retryAutoMatch = false;
                if(gameWorld.matching)
                {
                    if(debugLogging) { Log.e("GameActivity", "Retry Automatching"); }
                    startAutoMatch();
                }
            }
        }

        @Override
        public void onRoomConnected(int statusCode, Room room)
        {
            if(statusCode != GamesCallbackStatusCodes.OK)
            {
                if(debugLogging) { Log.e("GameActivity", "*** Error: onRoomConnected, status " + statusCode); }
                onRoomFailed();
                return;
            }
            if(debugLogging) { Log.e("GameActivity", "onRoomConnected"); }

            updateParticipants(room);

            // Only the first successful connection counts toward startGameIfReady.
            if(!roomJoined)
            {
                roomJoined = true;
                startGameIfReady();
            }
        }
    };

    OnRealTimeMessageReceivedListener messageListener = new OnRealTimeMessageReceivedListener()
    {
        @Override
        public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage)
        {
            boolean skip = false;

            byte[] message = realTimeMessage.getMessageData();
            // Every message is dropped until realtimeReady; the first byte is the tag written by
            // the send methods.
            if(gameWorld == null || !realtimeReady) { return; }
            ByteBuffer buff;

            if(message[0] == 'U')
            {
                buff = ByteBuffer.wrap(message);
                buff.get();

                // Fields are read in the order sendPositionUpdate writes them and applied to the
                // ghost only during a race (screen 1).
                float remoteTime = buff.getFloat();
                if(gameWorld.screen == 1)
                {
                    gameWorld.world.ghost.time = remoteTime;
                    gameWorld.world.ghost.wheels[0].center.x = buff.getFloat();
                    gameWorld.world.ghost.wheels[0].center.y = buff.getFloat();
                    gameWorld.world.ghost.wheels[0].angle = buff.getFloat();
                    gameWorld.world.ghost.speed = buff.getFloat();
                    gameWorld.world.ghost.gear = buff.get();
                    gameWorld.world.ghost.handbrake = (buff.get() == 1);
                    gameWorld.world.ghost.velocity.x = buff.getFloat();
                    gameWorld.world.ghost.velocity.y = buff.getFloat();
                    gameWorld.world.ghost.steerAngle = buff.get();

                    // During the first 5.5 of elapsed time, local time catches up to just past the
                    // peer's. Local 2.00 and remote 2.30 gives 2.31; at 6.0 nothing changes.
                    if(gameWorld.world.elapsed < 5.5f && gameWorld.world.elapsed < remoteTime+0.01f) { gameWorld.world.elapsed = remoteTime + 0.01f; }
                }
            }
            else if(message[0] == 'S')
            {
                if(debugLogging) { Log.e("GameActivity", "Received Start"); }
                gameWorld.world.ghost.time = 0.0f;
                // Answers the peer's start with this device's token; the same message is also sent
                // from startGameIfReady.
                sendRandomMessage();
            }
            else if(message[0] == 'I')
            {
                // Sent by the peer that won the token exchange. Its stage data is copied into
                // replayState so both sides start the same stage.
                setOnlineState(4);
                buff = ByteBuffer.wrap(message);
                buff.get();
                gameWorld.world.replayState.token = buff.getInt();
                gameWorld.world.replayState.level = buff.getInt();
                for(int i = 0; i < 4; ++i)
                {
                    gameWorld.world.replayState.codes[i] = buff.get();
                }
                retryAutoMatch = false;
                gameWorld.startOnlineMatch();
            }
            else if(message[0] == 'O')
            {
                if(gameWorld.screen == 1)
                {
                    // A result only ends the match during a race; 'Y' gives result 2, anything
                    // else result 3.
                    setOnlineState(5);
                    if(message[1] == 'Y') { gameWorld.setResult(2); }
                    else { gameWorld.setResult(3); }
                }
            }
            else if(message[0] == 'A')
            {
                buff = ByteBuffer.wrap(message);
                buff.get();
                gameWorld.world.ghost.ratings[0] = buff.getShort();
                gameWorld.world.ghost.ratings[1] = buff.getShort();
                gameWorld.world.ghost.ratings[2] = buff.getShort();

                byte model = buff.get();
                byte variant = buff.get();
                byte accel = buff.get();
                byte brake = buff.get();
                byte handling = buff.get();
                byte grade = buff.get();

                // The peer's car is replaced by the car matching this league when the two differ.
                // In league 1, model 4 (4%3 = 1) is kept and model 5 becomes car 1.
                byte car = model;
                if(gameWorld.league >= 0 && gameWorld.league < 3 && model%3 != gameWorld.league) { car = (byte)gameWorld.league; }
                gameWorld.world.ghost.setModel(car, variant, accel, brake, handling, grade);

                // Mirrors sendStateMessage: state 6 means this side sent 'A' first, so both cars
                // are now known; otherwise state 7 waits for the local 'A'.
                if(gameWorld.onlineState == 6)
                {
                    setOnlineState(3);
                    startMatchIfReady();
                }
                else
                {
                    setOnlineState(7);
                }
            }
            else if(message[0] == 'P')
            {
                buff = ByteBuffer.wrap(message);
                buff.get();
                gameWorld.world.ghost.ratings[0] = buff.getShort();
                gameWorld.world.ghost.ratings[1] = buff.getShort();
                gameWorld.world.ghost.ratings[2] = buff.getShort();

                byte model = buff.get();
                byte variant = buff.get();
                byte accel = buff.get();
                byte brake = buff.get();
                byte handling = buff.get();
                byte grade = buff.get();

                byte car = model;
                if(gameWorld.league >= 0 && gameWorld.league < 3 && model%3 != gameWorld.league) { car = (byte)gameWorld.league; }
                gameWorld.world.ghost.setModel(car, variant, accel, brake, handling, grade);


                gameWorld.world.ghost.icon = buff.getInt();

                int playerNameLength = buff.getInt();
                // The length must be at least 0 and below the bytes left. The read takes length+1
                // bytes (name and trailing zero) and uses the first length bytes. A 5-byte name
                // leaves 6 bytes, so 5 < 6 passes and 6 are read.
                if(playerNameLength >= 0 && playerNameLength < buff.remaining())
                {
                    byte[] nameBytes = new byte[playerNameLength+1];
                    buff.get(nameBytes);
                    gameWorld.world.ghost.name = new String(nameBytes, 0, playerNameLength);
                }

                // Tries to start right after the peer's info arrives; only the higher-token side
                // in state 3 goes on.
                startMatchIfReady();
            }
            else if(message[0] == 'R')
            {
                if(debugLogging) { Log.e("GameActivity", "Received random number"); }
                // Only the first accepted 'R' per room counts; a tie resends without setting
                // randomExchanged, so the next 'R' is still read.
                if(!randomExchanged)
                {
                    buff = ByteBuffer.wrap(message);
                    buff.get();
                    int version = buff.getInt();
                    int token = buff.getInt();

                    if(appVersionCode != version)
                    {
                        // With a newer local build, a private match is cancelled with a toast,
                        // while an auto-match goes through onRoomFailed and searches again.
                        if(appVersionCode > version)
                        {
                            if(gameWorld.privateMatch)
                            {
                                leaveRoom();

                                gameWorld.matching = false;
                                try
                                {
                                    Toast.makeText(getApplicationContext(), R.string.MatchHasBeenCanceledBecauseOpponentHasOldVersion, Toast.LENGTH_SHORT).show();
                                }
                                catch (Exception ex)
                                {
                                    if(debugLogging) { Log.e("GameActivity", "Exception on toast"); }
                                }
                            }
                            else
                            {
                                onRoomFailed();
                            }
                        }
                        else
                        {
                            // With an older local build, the room is left and the store page
                            // opens.
                            leaveRoom();

                            gameWorld.matching = false;
                            try
                            {
                                Toast.makeText(getApplicationContext(), R.string.YouHaveOldVersionPleaseUpdateToTheLatestVersion, Toast.LENGTH_LONG).show();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                            catch (Exception ex)
                            {
                                if(debugLogging) { Log.e("GameActivity", "startActivity"); }
                            }
                        }

                        skip = true;
                    }

                    if(!skip)
                    {
                        // equal tokens: pick a new one and exchange again
                        if(matchToken == token)
                        {
                            matchToken = random.nextInt();
                            sendRandomMessage();
                            skip = true;
                        }
                        else
                        {
                            myRandomHigher = matchToken > token;
                        }

                        if(!skip)
                        {
                            randomExchanged = true;
                            // State 3 and the 'P' info message follow; the match starts from
                            // startMatchIfReady once the peer's 'P' arrives.
                            setOnlineState(3);
                            sendInfoMessage();

                            if(!gameWorld.privateMatch && gameWorld.league >= 0 && gameWorld.league < 3)
                            {
                                long time = (long)gameWorld.matchingTime;
                                if(debugLogging) { Log.e("GameActivity", "Automatching elapsed time : " + time); }
                                if(!debugLogging)
                                {
                                    // Ratings are grouped in steps of 1000 offset by 10000: rating
                                    // 1500 gives channel 11, rating 0 gives 10 and -5000 gives
                                    // "channel05". Only channels below 30 with matchingTime,
                                    // truncated, between 3 and 99 are logged.
                                    int channel = (gameState.getLeagueRating(gameWorld.league) + 10000) / 1000;
                                    if(analytics != null && channel < 30 && time > 2 && time < 100)
                                    {
                                        String id;
                                        if(channel < 10) { id = "channel0" + channel; }
                                        else { id = "channel" + channel; }

                                        String type = "league" + gameWorld.league;

                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
                                        bundle.putLong(FirebaseAnalytics.Param.VALUE, time);
                                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> loadListener = new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
    {
        @Override
        public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
        {
            try
            {
                // The loaded snapshot is merged, then discarded without changes. stateBusy and
                // stateLoaded are set afterwards even on failure, so cloud saves can go ahead.
                if (task.isSuccessful())
                {
                    SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                    onSnapshotLoaded(result.getData());
                    snapshotsClient.discardAndClose(result.getData());
                }
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on loading snapshot"); }
            }
            stateBusy = false;
            stateLoaded = true;
        }
    };

    private OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>> saveListener = new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>()
    {
        @Override
        public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
        {
            try
            {
                if (task.isSuccessful())
                {
                    // Writes the serialized state as it is when the open completes, not when the
                    // save was asked for, and commits it with a fixed description.
                    Snapshot snapshot = task.getResult().getData();
                    if(snapshot != null)
                    {
                        snapshot.getSnapshotContents().writeBytes(gameState.serialized.getBytes());

                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setDescription("Player Record")
                                .build();

                        snapshotsClient.commitAndClose(snapshot, metadataChange);
                    }
                }
            }
            catch (Exception ex)
            {
                if(debugLogging) { Log.e("GameActivity", "Exception on saving snapshot"); }
            }
            // Cleared even on failure so the next save can open the snapshot.
            stateBusy = false;
        }
    };

    void sendStageMessage()
    {
        // Fills the 14-byte 'I' message from replayState. It is sent reliably only by the
        // higher-token side, from startMatchIfReady.
        if(!realtimeReady || gameWorld == null || gameWorld.world == null) { return; }

        ByteBuffer buff = ByteBuffer.wrap(stageMessage);
        buff.put((byte)'I');
        buff.putInt(gameWorld.world.replayState.token);
        buff.putInt(gameWorld.world.replayState.level);
        for(int i = 0; i < 4; ++i)
        {
            buff.put(gameWorld.world.replayState.codes[i]);
        }
        buff.put((byte)0);
        sendToPeers(stageMessage);
    }

    void processFrameRequest()
    {
        if(gameWorld == null) { return; }

        // Read and cleared in one step. 1 sends a win, 2 sends a loss and 3 sends the 'A' status;
        // any other value is discarded.
        int frameRequest = gameWorld.frameRequest;
        gameWorld.frameRequest = 0;

        if(frameRequest == 1)
        {
            sendResultMessage(true);
        }
        else if(frameRequest == 2)
        {
            sendResultMessage(false);
        }
        else if(frameRequest == 3)
        {
            sendStateMessage();
        }
    }

    void sendPositionUpdate()
    {
        // Sends the 33-byte 'U' message unreliably to every other participant; a lost update is
        // simply replaced by the next tick's. Gear and steer angle are cast to byte.
        if(!realtimeReady || gameWorld == null || gameWorld.world == null || roomId == null || !isSignedIn()) { return; }

        ByteBuffer buff = ByteBuffer.wrap(positionMessage);
        buff.put((byte)'U');
        buff.putFloat(gameWorld.world.elapsed);
        buff.putFloat(gameWorld.world.player.wheels[0].center.x);
        buff.putFloat(gameWorld.world.player.wheels[0].center.y);
        buff.putFloat(gameWorld.world.player.wheels[0].angle);
        buff.putFloat(gameWorld.world.player.speed);
        buff.put((byte)gameWorld.world.player.gear);
        if(gameWorld.world.player.handbrake) { buff.put((byte)1); }
        else { buff.put((byte)0); }
        buff.putFloat(gameWorld.world.player.velocity.x);
        buff.putFloat(gameWorld.world.player.velocity.y);
        buff.put((byte)gameWorld.world.player.steerAngle);
        buff.put((byte)0);

        try
        {
            realTimeClient.sendUnreliableMessageToOthers(positionMessage, roomId);
        }
        catch (Exception ex)
        {
            if(debugLogging) { Log.e("GameActivity", "Exception on sendUnreliableMessageToOthers"); }
        }
    }

    void sendInfoMessage()
    {
        if(!realtimeReady || gameWorld == null || roomId == null || !isSignedIn()) { return; }
        if(gameWorld.world == null) { return; }

        // An index outside 0 to 5, or an empty slot, falls back to the default car before the slot
        // is read.
        if(gameWorld.world.slotIndex < 0 || gameWorld.world.slotIndex > 5) { gameWorld.world.slotIndex = gameWorld.getDefaultCar(); }

        if(gameState.slots[gameWorld.world.slotIndex].levelId < 0) { gameWorld.world.slotIndex = gameWorld.getDefaultCar(); }

        // In a league match, a car whose LevelDef kind differs from the league is replaced by
        // nextSlot for that league.
        if(gameWorld.league >= 0 && gameWorld.league < 3)
        {
            if(LevelDef.defs[gameState.slots[gameWorld.world.slotIndex].levelId].kind != gameWorld.league) { gameWorld.world.nextSlot(gameWorld.league); }
        }

        byte[] name = playerName.getBytes();
        // Sized 22 plus the name bytes: tag, three shorts, six car bytes, icon int, length int and
        // a trailing zero.
        byte[] message = new byte[22+name.length];
        ByteBuffer buff = ByteBuffer.wrap(message);
        buff.put((byte)'P');
        buff.putShort((short)gameState.getLeagueRating(0));
        buff.putShort((short)gameState.getLeagueRating(1));
        buff.putShort((short)gameState.getLeagueRating(2));
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].levelId);
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].variant);
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[0]+gameState.slots[gameWorld.world.slotIndex].offset[0]));
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[1]+gameState.slots[gameWorld.world.slotIndex].offset[1]));
        buff.put((byte)(gameState.slots[gameWorld.world.slotIndex].base[2]+gameState.slots[gameWorld.world.slotIndex].offset[2]));
        buff.put((byte)gameState.slots[gameWorld.world.slotIndex].grade());

        buff.putInt(gameWorld.world.player.icon);
        buff.putInt(name.length);
        buff.put(name);
        buff.put((byte)0);

        sendToPeers(message);
    }

    void sendRandomMessage()
    {
        // Sends the 10-byte 'R' message with appVersionCode and the current matchToken; before
        // realtimeReady nothing is sent.
        if(!realtimeReady) { return; }

        ByteBuffer buff = ByteBuffer.wrap(randomMessage);
        buff.put((byte)'R');
        buff.putInt(appVersionCode);
        buff.putInt(matchToken);
        buff.put((byte)0);
        sendToPeers(randomMessage);
    }

}
