// Stand-in for the Play Billing library's connection listener, as used by BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
