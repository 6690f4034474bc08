package com.apps.parking4.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Remembers whether the banner has an ad loaded, so the game only adds the banner once it has one.
 */
public class AdEventListener extends AdListener
{
    public boolean loaded = false;

    @Override
    public void onAdLoaded()
    {
        loaded = true;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // A later failure clears the flag, so a banner is not added after a failed reload.
        loaded = false;
    }
}
