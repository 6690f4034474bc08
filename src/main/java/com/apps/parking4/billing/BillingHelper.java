package com.apps.parking4.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResponseCode;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing client for the game: connects on creation, launches purchase flows, looks up
 * owned purchases and consumes them. Everything the game needs to know arrives through BillingListener,
 * on the main thread.
 */
public class BillingHelper implements PurchasesUpdatedListener
{
    private static final String TAG = "BillingHelper";

    public interface BillingListener
    {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<h> purchases);
    }

    private final Activity activity;
    private final BillingListener listener;
    private BillingClient billingClient;
    private boolean serviceConnected = false;
    /**
     * This is -1 until setup answers. After that it holds the setup's code, which stays even after
     * a disconnect.
     */
    private int clientResponseCode = -1;

    public BillingHelper(Activity activity, BillingListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        billingClient = new BillingClient(activity, this);
        // The listener hears of setup only when it succeeds; a failed setup is just logged.
        startServiceConnection(new Runnable()
        {
            @Override
            public void run()
            {
                BillingHelper.this.listener.onBillingClientSetupFinished();
            }
        });
    }

    /** 0 once the billing client is connected, -1 before (or the failed setup's response code). */
    public int getClientResponseCode()
    {
        return clientResponseCode;
    }

    public void launchPurchaseFlow(final String skuId, final String skuType)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                int response = billingClient.launchBillingFlow(activity, skuId, skuType);
                // A refused launch is only logged, and the listener gets nothing.
                if(response != BillingResponseCode.OK)
                {
                    Log.w(TAG, "launchBillingFlow(" + skuId + ") answered " + response);
                }
            }
        });
    }

    /** Passes the purchases the player owns (not yet consumed) to the listener. */
    public void queryPurchases()
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                BillingClient.PurchasesResult result = billingClient.queryPurchases(BillingClient.SKU_TYPE_INAPP);
                // A null list counts as a failure, and the listener is not called at all.
                if(result.getResponseCode() != BillingResponseCode.OK || result.getPurchasesList() == null)
                {
                    Log.w(TAG, "queryPurchases() answered " + result.getResponseCode());
                    return;
                }
                // A copy is passed, so the listener may keep or change the list.
                listener.onPurchasesUpdated(new ArrayList<>(result.getPurchasesList()));
            }
        });
    }

    public void consumeAsync(final String purchaseToken)
    {
        executeServiceRequest(new Runnable()
        {
            @Override
            public void run()
            {
                billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(int responseCode, String token)
                    {
                        // The code is passed on as it comes, failures included, so the listener
                        // must check it.
                        listener.onConsumeFinished(token, responseCode);
                    }
                });
            }
        });
    }

    public void destroy()
    {
        // Once billingClient is null, every later request is dropped without a word.
        if(billingClient != null && billingClient.isReady())
        {
            billingClient.endConnection();
        }
        billingClient = null;
        serviceConnected = false;
    }

    /** Purchases from a finished purchase flow. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<h> purchases)
    {
        // Only an OK code with a list reaches the listener; cancels and errors are only logged.
        if(responseCode == BillingResponseCode.OK && purchases != null)
        {
            listener.onPurchasesUpdated(new ArrayList<>(purchases));
        }
        else if(responseCode == BillingResponseCode.USER_CANCELED)
        {
            Log.i(TAG, "Purchase flow cancelled");
        }
        else
        {
            Log.w(TAG, "onPurchasesUpdated() answered " + responseCode);
        }
    }

    private void startServiceConnection(final Runnable onConnected)
    {
        if(billingClient == null)
        {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(int responseCode)
            {
                // The code is kept on failure too, so getClientResponseCode shows why setup
                // failed.
                clientResponseCode = responseCode;
                if(responseCode == BillingResponseCode.OK)
                {
                    serviceConnected = true;
                    if(onConnected != null)
                    {
                        onConnected.run();
                    }
                }
                else
                {
                    Log.w(TAG, "Billing setup answered " + responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Only the flag drops here; the next request reconnects through
                // executeServiceRequest.
                serviceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable request)
    {
        if(billingClient == null)
        {
            return;
        }
        if(serviceConnected)
        {
            request.run();
        }
        else
        {
            // The request becomes the setup callback, so it runs only if reconnecting succeeds and
            // is otherwise lost. Each request made while disconnected starts another connection.
            startServiceConnection(request);
        }
    }
}
