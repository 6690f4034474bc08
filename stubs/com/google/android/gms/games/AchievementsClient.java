// Stand-in for Play Games' achievements client: unlocked ids are kept in memory per player id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private static final Map<String, Set<String>> UNLOCKED = new HashMap<>();

    private final String playerId;

    AchievementsClient(GoogleSignInAccount account)
    {
        this.playerId = account.getId();
    }

    public void unlock(String id)
    {
        synchronized (UNLOCKED)
        {
            UNLOCKED.computeIfAbsent(playerId, key -> new LinkedHashSet<>()).add(id);
        }
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /** Test hook: the achievement ids unlocked by the given player, in unlock order. */
    public static Set<String> unlocked(String playerId)
    {
        synchronized (UNLOCKED)
        {
            Set<String> ids = UNLOCKED.get(playerId);
            return ids == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<>(ids));
        }
    }

    /** Test hook: the achievement ids unlocked by the local player (system property "games.player.id", default "player1"). */
    public static Set<String> unlocked()
    {
        return unlocked(System.getProperty("games.player.id", "player1"));
    }

    /** Test hook: forgets all unlocked achievements. */
    public static void reset()
    {
        synchronized (UNLOCKED)
        {
            UNLOCKED.clear();
        }
    }
}
