/*
 * Offers the player a paid removal of ads and handles the billing result. showDialog keeps the
 * activity in a field, shows the offer only when PurchaseManager has details for the remove-ads
 * SKU, and records the offer time in GlobalSettings whether or not the offer appeared.
 * isRemoveAdsAllowed gates the next offer using that time and a "remove_ads_rejected" preference.
 * When the user agrees, this object is handed to PurchaseManager.queryPurchase as the
 * PurchasesUpdatedListener. onPurchasesUpdated then shows a non-cancelable progress dialog while a
 * purchase is not yet complete, and turns ads off when one of the two remove-ads SKUs is
 * purchased.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;

import java.util.List;

public class RemoveAdsOffer implements PurchasesUpdatedListener
{
    /**
     * Set by showDialog and null before it; the billing callback and the progress dialog both
     * depend on it.
     */
    Activity mActivity;
    /**
     * Holds only the progress dialog; the offer dialog in showDialog is a local variable of the
     * same name, so hideIndicatorDialog never dismisses the offer.
     */
    AlertDialog alertDialog;

    /**
     * Does nothing when no progress dialog exists or it is already gone, so the 20 s timer and a
     * completed purchase can both call it.
     */
    void hideIndicatorDialog() {
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Checks run in order: permanent refusal, ads already off, then a 5 minute cooldown (5 * 60 *
     * 1000 = 300000 ms). For example, an offer made 4 minutes ago gives false and one made 6
     * minutes ago gives true; a stored time of 0 means no offer has been recorded yet.
     */
    public boolean isRemoveAdsAllowed(Activity mActivity)
    {
        if(SharedPrefs.getBoolean(mActivity, "remove_ads_rejected", false)) { return false; }
        if(Config.isAdsDeactivated(mActivity)) { return false; }
        if(GlobalSettings.getInstance().lastRemoveAdsOfferUsed == 0) {return true;}
        if(System.currentTimeMillis() - GlobalSettings.getInstance().lastRemoveAdsOfferUsed > 5 * 60 * 1000) {return true;}
        return false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        // The callback can arrive after the activity that started the purchase has closed; dialogs
        // and toasts need a live activity.
        if(mActivity == null || mActivity.isFinishing())
            return;
        // Any other response code, or a null list, is ignored without feedback.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            for(Purchase p : purchases) {
                // A purchase that is not in the PURCHASED state gets the progress dialog, removed
                // after 20000 ms (20 s) unless a purchased item dismisses it first.
                if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                {
                    showIndicatorDialog();
                    new Handler().postDelayed(() -> hideIndicatorDialog(), 20000);
                    continue;
                }

                // Any purchased item dismisses the progress dialog, even one whose SKU does not
                // match.
                hideIndicatorDialog();
                // Either of the two remove-ads SKUs counts; the loop stops at the first match, so
                // ads are turned off and the toast shown once per update.
                if (p.getSku().equals(PurchaseManager.sku_remove_ads) || p.getSku().equals(PurchaseManager.sku_remove_ads_2))
                {
                    Config.deactivateAds(mActivity);
                    Toast.makeText(mActivity, mActivity.getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
                    break;
                }
            }
    }

    /**
     * The parameter is kept in the field because the button handlers and the billing callback need
     * it later.
     */
    public void showDialog(Activity mActivity)
    {
        this.mActivity = mActivity;
        SkuDetails skuDetails = PurchaseManager.getInstance(mActivity).getSkuDetail(PurchaseManager.getSkuRemoveAds());
        // Without SKU details the price can't be filled into the text, so no dialog appears, yet
        // the timestamp below still starts the cooldown.
        if(skuDetails != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getResources().getString(R.string.remove_ads_offer_text, skuDetails.getPrice()));
            builder.setNegativeButton(mActivity.getString(R.string.dialog_disagree), null);
            // Writes the flag that makes isRemoveAdsAllowed return false from now on.
            builder.setNeutralButton(mActivity.getString(R.string.never_show_again), (dialog, which) -> {
                SharedPrefs.putBoolean(mActivity, "remove_ads_rejected", true);
            });
            builder.setPositiveButton(mActivity.getString(R.string.dialog_agree), (dialog, which) -> {
                PurchaseManager.getInstance(mActivity).queryPurchase(mActivity, RemoveAdsOffer.this, PurchaseManager.getSkuRemoveAds());
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            DialogUtil.styleDialog(alertDialog);
        }
        // Read by isRemoveAdsAllowed for the 5 minute cooldown.
        GlobalSettings.getInstance().lastRemoveAdsOfferUsed = System.currentTimeMillis();
    }

    /**
     * The dialog can't be cancelled by the user; only hideIndicatorDialog removes it.
     */
    protected void showIndicatorDialog()
    {
        if(mActivity == null)
            return;
        if(mActivity.isFinishing())
            return;

        alertDialog = new AlertDialog.Builder(mActivity).setView(R.layout.indicator_dialog).setCancelable(false).show();
    }
}
