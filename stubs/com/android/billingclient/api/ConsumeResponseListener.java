// Stand-in for the Play Billing library's consume listener, as used by BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse(int responseCode, String purchaseToken);
}
