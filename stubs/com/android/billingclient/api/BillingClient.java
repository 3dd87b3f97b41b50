// Stand-in for the Play Billing library's BillingClient (com.android.billingclient 1.x), not the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Connects like the store's service, reporting its setup on the main looper. It answers unpaid:
 * a purchase flow ends USER_CANCELED and nothing is owned, unless a test's own call to
 * {@link #grantPurchases} says the account has paid for a product.
 */
public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final Set<String> paidSkus = new LinkedHashSet<>();

    /**
     * Test hook: the products the account has paid for (replaces the earlier ones; none to
     * revoke all). A purchase flow for one of them succeeds, and queries report them owned.
     */
    public static void grantPurchases(String... skus) {
        paidSkus.clear();
        Collections.addAll(paidSkus, skus);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here; the library's build() throws
            // IllegalArgumentException.
            return new BillingClient(listener);
        }
    }

    /**
     * onBillingServiceDisconnected is never called here, unlike the library, which calls it when
     * the service drops.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (String sku : paidSkus) {
            owned.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /**
     * Returns whether the flow started; its result reaches the PurchasesUpdatedListener later on
     * the main looper.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int result = !ready ? BillingResponse.SERVICE_DISCONNECTED
                : paidSkus.contains(params.getSku()) ? BillingResponse.OK : BillingResponse.USER_CANCELED;
        final List<Purchase> purchases = result == BillingResponse.OK
                ? Collections.singletonList(new Purchase(params.getSku())) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return ready ? BillingResponse.OK : result;
    }
}
