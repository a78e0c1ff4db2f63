/*
 * Shows the remove-ads offer in a list row with its store price. It starts the purchase flow when
 * the row is tapped, and it receives the purchase result itself as the PurchasesUpdatedListener.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;

import java.util.List;

public class OfferViewHolder extends RecyclerView.ViewHolder implements PurchasesUpdatedListener{

    TextView mPrice;
    private LinearLayout mRoot;
    /**
     * May be null; a matching purchase is then ignored.
     */
    StandartCallback mCallback;

    public OfferViewHolder(@NonNull View itemView, StandartCallback callback) {
        super(itemView);
        mPrice = (TextView) itemView.findViewById(R.id.itemPrice);
        mRoot = itemView.findViewById(R.id.rootItem);
        mCallback = callback;
    }

    /**
     * Runs the callback at most once per update, when the result is OK and a purchase matches
     * either remove-ads SKU; break stops after the first match.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if(purchase.getSku().equals(PurchaseManager.sku_remove_ads)
                || purchase.getSku().equals(PurchaseManager.sku_remove_ads_2)) {
                    if(mCallback != null){
                        mCallback.call();
                    }
                    break;
                }
            }
        }

    }

    /**
     * The price comes from the SKU details that PurchaseManager holds, which are read directly, so
     * they must be loaded before binding.
     */
    public void setHolder(Activity context){
        String removeAdsCost = PurchaseManager.getInstance(context).getSkuDetail(PurchaseManager.getSkuRemoveAds())
                .getPrice();
        mPrice.setText(removeAdsCost);
        mRoot.setOnClickListener(view -> {
            // Passing this as the listener routes the purchase outcome back to onPurchasesUpdated.
            PurchaseManager.getInstance(context).queryPurchase(context,this,PurchaseManager.getSkuRemoveAds());
        });


    }
}
