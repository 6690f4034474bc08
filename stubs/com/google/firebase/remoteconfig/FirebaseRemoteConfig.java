// Stand-in for Firebase Remote Config: values set by tests, kept in memory.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * The "server" is the test hook setRemoteValue: a value set there is fetched and becomes visible
 * to getLong after the next activateFetched.
 */
public final class FirebaseRemoteConfig
{
    private static FirebaseRemoteConfig instance = null;

    private final Map<String, Long> fetched = new HashMap<>();
    private final Map<String, Long> active = new HashMap<>();

    private FirebaseRemoteConfig()
    {
    }

    public static synchronized FirebaseRemoteConfig getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetch: always succeeds; the fetched values are the ones set with setRemoteValue. */
    public Task<Void> fetch(long cacheExpirationSeconds)
    {
        // This stub ignores the cache expiration and never fails; Firebase reuses cached values
        // within that time, and its fetch can fail.
        return Tasks.forResult(null);
    }

    /** Activates the fetched values; true when there were fetched values to activate. */
    public boolean activateFetched()
    {
        synchronized (FirebaseRemoteConfig.class)
        {
            if (fetched.isEmpty())
            {
                return false;
            }
            active.putAll(fetched);
            fetched.clear();
            return true;
        }
    }

    /** The activated value of the key, 0 when it has none. */
    public long getLong(String key)
    {
        synchronized (FirebaseRemoteConfig.class)
        {
            Long value = active.get(key);
            return value == null ? 0L : value;
        }
    }

    /** Test hook: sets a fetched value of the key, visible after the next activateFetched(). */
    public static void setRemoteValue(String key, long value)
    {
        FirebaseRemoteConfig config = getInstance();
        synchronized (FirebaseRemoteConfig.class)
        {
            config.fetched.put(key, value);
        }
    }

    /** Test hook: forgets all fetched and activated values. */
    public static void reset()
    {
        FirebaseRemoteConfig config = getInstance();
        synchronized (FirebaseRemoteConfig.class)
        {
            config.fetched.clear();
            config.active.clear();
        }
    }
}
