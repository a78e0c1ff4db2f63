// Stand-in for Play Billing's SkuDetails: the SKU, a price text and a title.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "$0.99";
    }

    public String getTitle() {
        return sku;
    }
}
