package com.selsatia.unbalance.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Keeps the connection to the billing client and hands the purchases it reports to a
 * BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    /**
     * SERVICE_DISCONNECTED until the client reports its setup.
     */
    private int mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;

    /**
     * Told about the setup and about every purchase the client reports.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * Starts connecting at once; once the setup succeeds, the purchases already owned are
     * reported.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // The client must be assigned before startConnection, since the setup callback calls
        // queryPurchases, which reads it.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int billingResponseCode) {
                mBillingClientResponseCode = billingResponseCode;
                if (billingResponseCode == BillingResponse.OK) {
                    // The listener hears of the setup before the owned purchases arrive, so it can
                    // be ready for them.
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only records the state; this listener starts no new connection.
                mBillingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Reports the owned purchases to the listener; nothing is reported when the query fails.
     */
    public void queryPurchases() {
        // Only in-app items are queried, and every owned one is reported on each call, so the
        // listener may get a purchase it has already handled.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(result.getPurchasesList());
        }
    }

    /**
     * The result reaches onPurchasesUpdated once the store's purchase screen closes.
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    /**
     * Only a successful purchase is handed on; a cancelled or failed one changes nothing.
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        // A null list is dropped even when the result is OK.
        if (resultCode == BillingResponse.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        }
    }

    public void destroy() {
        // The client must not be used after this.
        mBillingClient.endConnection();
    }
}
