/*
 * Shows the offer-box dialog and grants its item once the player either buys it or watches a
 * rewarded ad. Two remote-config flags shape it: the random flag hides the item behind a question
 * mark, and the pay flag swaps the text and button for a priced purchase. The item is set through
 * onShowWithItem or setItem before the dialog is created. onCreateDialog builds the view from that
 * item, and later the purchase callback or the ad reward callback adds the same item to the
 * Inventory singleton and dismisses the fragment. The fragment registers itself as the billing
 * listener, so purchase results arrive in onPurchasesUpdated.
 */
package com.lanvivo.moksha.russianempire.Boxes;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.lanvivo.moksha.russianempire.Admob.AbMobUnitManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Politics.AgeDialog;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class RandomBoxDialog extends DialogFragment implements PurchasesUpdatedListener {

    /**
     * Ad loaded by the latest showAd call; cleared when loading fails or the ad is closed.
     */
    private RewardedAd mAd;
    /**
     * Set once the reward callback fires, so the dismissal callback can tell a finished view from
     * an early close.
     */
    private boolean mRewarded;
    FirebaseAnalytics mFirebase;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.random_box_offer_dialog, null);

        mFirebase = FirebaseAnalytics.getInstance(getContext());

        TextView tvText = view.findViewById(R.id.tvBoxDialogText);

        // Four text variants come from the random and pay flags, and the paid ones append the
        // store price.
        if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxRandom()) {
            if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxPay()) {
                PurchaseManager pm = PurchaseManager.getInstance(getActivity());
                SkuDetails skuDetails = pm.getSkuDetail(PurchaseManager.SKU_BONUS_ITEM);
                String strPrice = "";
                // Price details may not be loaded yet, and then the label is shown without a
                // price.
                if (skuDetails != null) {
                    strPrice = skuDetails.getPrice();
                }
                tvText.setText(getString(R.string.box_dialog_random_pay)+" "+strPrice);
            } else {
                tvText.setText(getString(R.string.box_dialog_random_text));
            }
        } else {
            if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxPay()) {
                PurchaseManager pm = PurchaseManager.getInstance(getActivity());
                SkuDetails skuDetails = pm.getSkuDetail(PurchaseManager.SKU_BONUS_ITEM);
                String strPrice = "";
                if (skuDetails != null) {
                    strPrice = skuDetails.getPrice();
                }
                tvText.setText(getString(R.string.box_dialog_offer_pay)+" "+strPrice);
            } else {
                tvText.setText(getString(R.string.box_dialog_offer_text));
            }
        }

        TextView tvTitle = view.findViewById(R.id.tvItemName);
        ImageView ivImage = view.findViewById(R.id.ivItemImage);

        // item is a plain field that is not saved in the Bundle, so a fragment recreated by the
        // system, or shown without setting it, gets a random premium item here.
        if (item == null) {
            item = BoxManager.getInstance().getRandomPremiumItem();
        }

        // With the random flag on, the item's name and picture stay hidden, but the item granted
        // is still the one fixed above.
        if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxRandom()) {
            tvTitle.setText(getString(R.string.box_dialog_random_item));
            ivImage.setImageResource(R.drawable.question);
        } else {
            tvTitle.setText(item.name);
            ivImage.setImageResource(item.image);
        }

        TextView btnYes = view.findViewById(R.id.tvBtnAgree);
        TextView btnNo = view.findViewById(R.id.tvBtnDisagree);

        if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxPay()) {
            btnYes.setText(R.string.box_dialog_buy);
        } else {
            btnYes.setText(R.string.box_dialog_agree);
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        // Inside the anonymous listener, this refers to the listener, so the fragment is captured
        // here to serve as the PurchasesUpdatedListener.
        RandomBoxDialog dialogBox = this;

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay flag is read again at click time rather than reused from the layout
                // setup.
                if (FirebaseRemoteConfigManager.getInstance().getIsOfferBoxPay()) {
                    PurchaseManager pm = PurchaseManager.getInstance(getActivity());
                    // The result comes back asynchronously through onPurchasesUpdated on this
                    // fragment.
                    pm.queryPurchase(getActivity(), dialogBox, PurchaseManager.SKU_BONUS_ITEM);
                } else {
                    // Each press starts a fresh ad load, and the dialog stays open until a load or
                    // show callback dismisses it.
                    showAd();
                }
            }

        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        return dialog;

    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();

        // Cancelled or failed flows, and OK results with no list, grant nothing.
        if (responseCode != BillingClient.BillingResponseCode.OK) return;
        if (list == null) return;

        for(Purchase purchase : list) {
            // Pending purchases are skipped; only completed ones for the bonus SKU add the item
            // and close the dialog.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (PurchaseManager.SKU_BONUS_ITEM.equals(purchase.getSku())) {
                Inventory.getInstance().addItem(item);
                dismiss();
            }
        }
    }

    Item item = null;

    /**
     * The item is stored before show so that onCreateDialog, which runs later, finds it.
     */
    public void onShowWithItem(FragmentManager manager, String tag, Item item) {
        Log.d("TAG","Show random dialog");
        this.item = item;
        show(manager,tag);
    }

    /**
     * Lets callers set the item when the fragment is shown some other way; it has to happen before
     * onCreateDialog to affect the view.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    void showAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // A load failure closes the offer and is logged under the same event as a failed or
        // unrewarded show.
        RewardedAd.load(getActivity(), AbMobUnitManager.getRewardId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mAd = null;
                dismiss();
                mFirebase.logEvent("reward_error",null);
            }
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mAd = rewardedAd;
                mRewarded = false;

                mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the ad always ends the offer, and without an earned reward it is
                        // logged as an error.
                        mAd = null;
                        dismiss();
                        if (!mRewarded) {
                            mFirebase.logEvent("reward_error",null);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        dismiss();
                        mFirebase.logEvent("reward_error",null);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mFirebase.logEvent("reward_loaded",null);
                    }

                });

                // The ad is shown only when this AgeDialog preference check passes. Otherwise the
                // loaded ad stays in mAd, nothing is shown and the offer dialog stays open.
                if (AgeDialog.isUserAgreementDialogPref(getActivity())) {
                    mAd.show(getActivity(), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            mRewarded = true;
                            // The grant happens in the reward callback before dismiss removes the
                            // fragment, so item is still set here.
                            Inventory.getInstance().addItem(item);
                            dismiss();
                            mFirebase.logEvent("reward_success",null);
                        }
                    });
                }

            }
        });
    }

}
