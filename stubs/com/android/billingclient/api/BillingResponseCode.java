// Stand-in for the Play Billing library's response codes, as answered by BillingClient.
package com.android.billingclient.api;

public final class BillingResponseCode
{
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_NOT_OWNED = 8;

    private BillingResponseCode()
    {
    }
}
