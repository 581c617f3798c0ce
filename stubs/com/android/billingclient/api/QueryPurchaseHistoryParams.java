// Stand-in for Google Play billing (com.android.billingclient), which is not served here: called members only.
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /** Only in-app products are sold here, and the stand-in owns none of any type. */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }
}
