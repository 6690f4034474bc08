// Stand-in for the Google Mobile Ads SDK entry point: initialising only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds
{
    private static String applicationId = null;

    private MobileAds()
    {
    }

    public static void initialize(Context context, String applicationCode)
    {
        applicationId = applicationCode;
    }
}
