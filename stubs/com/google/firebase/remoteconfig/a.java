// Stand-in for Firebase Remote Config (obfuscated name a in the original build): values set by tests, kept in memory.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * a() is getInstance(), a(long) is fetch(cacheExpirationSeconds), b() is activateFetched() and
 * a(String) is getLong(key). The "server" is the test hook setRemoteValue: a value set there is
 * fetched and becomes visible to a(String) after the next b().
 */
public final class a
{
    private static a instance = null;

    private final Map<String, Long> fetched = new HashMap<>();
    private final Map<String, Long> active = new HashMap<>();

    private a()
    {
    }

    public static synchronized a a()
    {
        if (instance == null)
        {
            instance = new a();
        }
        return instance;
    }

    /** Fetch: always succeeds; the fetched values are the ones set with setRemoteValue. */
    public Task<Void> a(long cacheExpirationSeconds)
    {
        return Tasks.forResult(null);
    }

    /** Activates the fetched values; true when there were fetched values to activate. */
    public boolean b()
    {
        synchronized (a.class)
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
    public long a(String key)
    {
        synchronized (a.class)
        {
            Long value = active.get(key);
            return value == null ? 0L : value;
        }
    }

    /** Test hook: sets a fetched value of the key, visible after the next b(). */
    public static void setRemoteValue(String key, long value)
    {
        a config = a();
        synchronized (a.class)
        {
            config.fetched.put(key, value);
        }
    }

    /** Test hook: forgets all fetched and activated values. */
    public static void reset()
    {
        a config = a();
        synchronized (a.class)
        {
            config.fetched.clear();
            config.active.clear();
        }
    }
}
