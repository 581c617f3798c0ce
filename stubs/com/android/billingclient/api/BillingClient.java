// Stand-in for Google Play billing (com.android.billingclient), which is not served here: called members only.
// No store stands behind it, so it answers unpaid: setup succeeds, each queried id gets plain details, a billing
// flow is cancelled by the user, nothing is owned and nothing was bought before. Listeners hear on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored in this stub, while the library's client connects to Play through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub, while the library's builder turns on pending-purchase
         * support.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once and always OK here, even before the listener runs. The library's client
        // becomes ready only after its service connection succeeds, and that connection can fail.
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    private BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Billing code " + code);
    }

    private BillingResult stateResult() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only readiness and the details are checked here, while the library opens Play's purchase
        // screen.
        if (!ready || params.skuDetails == null) {
            return result(ready ? BillingResponseCode.DEVELOPER_ERROR : BillingResponseCode.SERVICE_DISCONNECTED);
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = stateResult();
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku, params.type));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result,
                result.getResponseCode() == BillingResponseCode.OK ? details : null));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = stateResult();
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result = stateResult();
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<Purchase>()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
                                          final PurchaseHistoryResponseListener listener) {
        final BillingResult result = stateResult();
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result, new ArrayList<PurchaseHistoryRecord>()));
    }
}
