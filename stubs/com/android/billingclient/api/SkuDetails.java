// Stand-in for Google Play billing (com.android.billingclient), which is not served here: called members only.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final String originalJson;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.originalJson = "{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}";
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
