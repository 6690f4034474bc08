// Stand-in for the Play Billing library's purchases-updated listener, as used by BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener
{
    void onPurchasesUpdated(int responseCode, List<h> purchases);
}
