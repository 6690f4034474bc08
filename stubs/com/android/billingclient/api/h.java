// Stand-in for the Play Billing library's Purchase (obfuscated name h in the original build): a() is the sku, b() the purchase token.
package com.android.billingclient.api;

public final class h
{
    private final String sku;
    private final String purchaseToken;

    h(String sku, String purchaseToken)
    {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    /** The product id (sku), e.g. "drparking4.ruby200". */
    public String a()
    {
        return sku;
    }

    /** The purchase token. */
    public String b()
    {
        return purchaseToken;
    }

    @Override
    public String toString()
    {
        return "Purchase{" + sku + ", " + purchaseToken + "}";
    }
}
