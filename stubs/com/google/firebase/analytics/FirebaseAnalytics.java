// Stand-in for Firebase Analytics: logged events are kept in memory for tests, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics
{
    private static FirebaseAnalytics instance = null;
    private static final List<String> EVENT_NAMES = new ArrayList<>();
    private static final List<Bundle> EVENT_PARAMS = new ArrayList<>();

    public static final class Param
    {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";

        private Param()
        {
        }
    }

    public static final class Event
    {
        public static final String SELECT_CONTENT = "select_content";

        private Event()
        {
        }
    }

    private FirebaseAnalytics()
    {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params)
    {
        synchronized (FirebaseAnalytics.class)
        {
            EVENT_NAMES.add(name);
            EVENT_PARAMS.add(params == null ? new Bundle() : new Bundle(params));
        }
    }

    /** Test hook: the names of the logged events, oldest first. */
    public static synchronized List<String> loggedEvents()
    {
        return new ArrayList<>(EVENT_NAMES);
    }

    /** Test hook: copies of the parameters of the logged events, in the same order as loggedEvents(). */
    public static synchronized List<Bundle> loggedParams()
    {
        return new ArrayList<>(EVENT_PARAMS);
    }

    /** Test hook: forgets the logged events. */
    public static synchronized void clearLog()
    {
        EVENT_NAMES.clear();
        EVENT_PARAMS.clear();
    }
}
