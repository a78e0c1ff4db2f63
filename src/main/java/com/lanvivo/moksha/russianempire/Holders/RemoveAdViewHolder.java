/*
 * Shows the remove-ads price in a list row and starts a purchase when the row is tapped. setHolder
 * reads the price from the PurchaseManager singleton and passes this holder to queryPurchase as
 * the PurchasesUpdatedListener. Billing results therefore come back to onPurchasesUpdated, which
 * calls the callback once a remove-ads purchase is confirmed.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;

import java.util.List;

public class RemoveAdViewHolder extends RecyclerView.ViewHolder implements PurchasesUpdatedListener {

    TextView mPrice;
    StandartCallback mCallback;
    private LinearLayout mRoot;

    public RemoveAdViewHolder(View rootView, StandartCallback callback) {
        super(rootView);
        mPrice = rootView.findViewById(R.id.itemPrice);
        mRoot = rootView.findViewById(R.id.rootItem);
        mCallback = callback;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A failed response or a null list is ignored, and the callback is not called.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                // Pending purchases and any other non-purchased state are skipped, so only
                // completed purchases count.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Either of the two remove-ads SKUs qualifies. The first match calls the callback
                // and returns, so the callback fires at most once per update even if both SKUs are
                // present.
                if (purchase.getSku().equals(PurchaseManager.sku_remove_ads)
                    || purchase.getSku().equals(PurchaseManager.sku_remove_ads_2)) {
                    if (null != mCallback) {
                        mCallback.call();
                    }
                    return;
                }
            }
        }
    }

    public void setHolder(Activity activity) {
        String priceStr = PurchaseManager.getInstance(activity).getSkuDetail(PurchaseManager.getSkuRemoveAds()).getPrice();

        mPrice.setText(priceStr);
        mRoot.setOnClickListener(view -> PurchaseManager.getInstance(activity)
                .queryPurchase(activity, RemoveAdViewHolder.this, PurchaseManager.getSkuRemoveAds()));
    }
}
