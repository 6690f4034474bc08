// Stand-in for the Google Mobile Ads SDK's banner view: an empty layout that "loads" at once and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    private String adUnitId = null;
    private AdSize adSize = null;
    private AdListener adListener = null;
    private boolean destroyed = false;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener)
    {
        adListener = listener;
    }

    /** Reports onAdLoaded() to the listener on the main looper (nothing once destroyed). */
    public void loadAd(AdRequest request)
    {
        if (destroyed)
        {
            return;
        }
        // Always reports a load and never onAdFailedToLoad, while the real SDK fetches an ad and
        // can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                AdListener listener = adListener;
                if (!destroyed && listener != null)
                {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        destroyed = true;
        adListener = null;
    }
}
