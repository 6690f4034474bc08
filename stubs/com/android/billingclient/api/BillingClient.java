// Stand-in for the Play Billing library's BillingClient: an unpaid in-process store where nothing is ever bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connecting succeeds, a purchase flow ends with USER_CANCELED and no purchase, and querying finds
 * no purchases. Only a test can make something owned, with grantOwnedPurchase(sku): that purchase
 * (with a fresh token) is then returned by queryPurchases and by a purchase flow for its sku until
 * it is consumed; the first consume of its token answers OK, any later one ITEM_NOT_OWNED.
 * No key or licence check is made. Asynchronous answers are posted to the main looper.
 */
public final class BillingClient
{
    public static final String SKU_TYPE_INAPP = "inapp";

    private static final Map<String, h> OWNED = new LinkedHashMap<>();
    private static final List<String> LAUNCHED = new ArrayList<>();
    private static int tokenCounter = 0;

    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready = false;

    public static final class PurchasesResult
    {
        private final int responseCode;
        private final List<h> purchases;

        PurchasesResult(int responseCode, List<h> purchases)
        {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode()
        {
            return responseCode;
        }

        /** The owned purchases; null when the query failed. */
        public List<h> getPurchasesList()
        {
            return purchases;
        }
    }

    /**
     * The context is ignored here; the real client is created through newBuilder(context) and
     * binds to the Play Store service.
     */
    public BillingClient(Context context, PurchasesUpdatedListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException("PurchasesUpdatedListener must not be null");
        }
        purchasesListener = listener;
    }

    /** Test hook: the player now owns one (unconsumed) purchase of the sku, with a fresh token; returns that token. */
    public static synchronized String grantOwnedPurchase(String sku)
    {
        String token = "standin-token-" + (++tokenCounter);
        OWNED.put(token, new h(sku, token));
        return token;
    }

    /** Test hook: the skus of the purchase flows launched so far, oldest first. */
    public static synchronized List<String> launchedSkus()
    {
        return new ArrayList<>(LAUNCHED);
    }

    /** Test hook: forgets owned purchases and launched flows. */
    public static synchronized void reset()
    {
        OWNED.clear();
        LAUNCHED.clear();
        tokenCounter = 0;
    }

    public boolean isReady()
    {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener)
    {
        // Ready at once here; the real client becomes ready only after connecting to the Play
        // Store service, and may later call onBillingServiceDisconnected, which this stub never
        // does.
        ready = true;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onBillingSetupFinished(BillingResponseCode.OK);
            }
        });
    }

    public void endConnection()
    {
        ready = false;
    }

    /** Launches the (invisible) purchase flow; its outcome reaches the PurchasesUpdatedListener on the main looper. */
    public int launchBillingFlow(Activity activity, String sku, String skuType)
    {
        if (!ready)
        {
            return BillingResponseCode.SERVICE_DISCONNECTED;
        }
        if (sku == null)
        {
            return BillingResponseCode.DEVELOPER_ERROR;
        }
        final int responseCode;
        final List<h> purchases = new ArrayList<>();
        synchronized (BillingClient.class)
        {
            LAUNCHED.add(sku);
            for (h purchase : OWNED.values())
            {
                if (purchase.a().equals(sku))
                {
                    purchases.add(purchase);
                    break;
                }
            }
        }
        responseCode = purchases.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                purchasesListener.onPurchasesUpdated(responseCode, purchases);
            }
        });
        return BillingResponseCode.OK;
    }

    public PurchasesResult queryPurchases(String skuType)
    {
        if (!ready)
        {
            return new PurchasesResult(BillingResponseCode.SERVICE_DISCONNECTED, null);
        }
        synchronized (BillingClient.class)
        {
            if (!SKU_TYPE_INAPP.equals(skuType))
            {
                return new PurchasesResult(BillingResponseCode.OK, new ArrayList<h>());
            }
            return new PurchasesResult(BillingResponseCode.OK, new ArrayList<>(OWNED.values()));
        }
    }

    /** Consumes the purchase of the token; the answer reaches the listener on the main looper. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener)
    {
        final int responseCode;
        if (!ready)
        {
            responseCode = BillingResponseCode.SERVICE_DISCONNECTED;
        }
        else
        {
            synchronized (BillingClient.class)
            {
                responseCode = OWNED.remove(purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    private static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
