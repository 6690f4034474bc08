// Stand-in for Play Games' leaderboards client: keeps the best (highest) submitted score per board in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private static final Map<String, Long> BEST = new HashMap<>();

    LeaderboardsClient(GoogleSignInAccount account)
    {
    }

    public void submitScore(String leaderboardId, long score)
    {
        synchronized (BEST)
        {
            Long best = BEST.get(leaderboardId);
            // Higher always wins for every account alike; Play Games keeps a best per player, and
            // some boards rank lower as better.
            if (best == null || score > best)
            {
                BEST.put(leaderboardId, score);
            }
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId)
    {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return Tasks.forResult(intent);
    }

    /** Test hook: the best score submitted to the board, 0 when none was. */
    public static long bestScore(String leaderboardId)
    {
        synchronized (BEST)
        {
            Long best = BEST.get(leaderboardId);
            return best == null ? 0L : best;
        }
    }

    /** Test hook: forgets all submitted scores. */
    public static void reset()
    {
        synchronized (BEST)
        {
            BEST.clear();
        }
    }
}
