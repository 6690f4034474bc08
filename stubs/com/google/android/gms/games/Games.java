// Stand-in for Play Games' entry point: hands out the in-process stand-in clients for an account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
    private Games()
    {
    }

    public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account)
    {
        return new RealTimeMultiplayerClient(activity, checked(account));
    }

    /**
     * The activity is ignored here, while the Play Games client is built on it.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
    {
        return new AchievementsClient(checked(account));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
    {
        return new LeaderboardsClient(checked(account));
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account)
    {
        return new SnapshotsClient(activity, checked(account));
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account)
    {
        return new PlayersClient(checked(account));
    }

    private static GoogleSignInAccount checked(GoogleSignInAccount account)
    {
        if (account == null)
        {
            throw new IllegalArgumentException("GoogleSignInAccount must not be null");
        }
        return account;
    }
}
