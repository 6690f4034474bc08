// Stand-in for the Google Mobile Ads SDK's interstitial: loads at once, and show() only counts the showing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd
{
    private static int shownCount = 0;

    private String adUnitId = null;
    private AdListener adListener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        adListener = listener;
    }

    /** Loaded at once; onAdLoaded() reaches the listener on the main looper. */
    public void loadAd(AdRequest request)
    {
        loaded = true;
        final AdListener listener = adListener;
        if (listener != null)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAdLoaded();
                }
            });
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /** Shows nothing: counts the showing, is no longer loaded, and reports opened then closed. */
    public void show()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        synchronized (InterstitialAd.class)
        {
            shownCount++;
        }
        final AdListener listener = adListener;
        if (listener != null)
        {
            // Opened and closed arrive together, while the real SDK sends onAdClosed only once the
            // user dismisses the ad.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            });
        }
    }

    /** Test hook: how many interstitials have been shown in this process. */
    public static synchronized int shownCount()
    {
        return shownCount;
    }

    /** Test hook: sets the shown count back to 0. */
    public static synchronized void resetShownCount()
    {
        shownCount = 0;
    }

    private static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
