/*
 * Shows the store's trade list in a RecyclerView and starts a billing flow when a row's buy
 * callback fires. fillShop must run before updateShop, which reloads the adapter from
 * PurchaseManager on each resume. The billing result returns to purchase_listener: pending
 * purchases show a blocking progress dialog, ad-removal SKUs turn ads off, and other completed
 * products are stored in GlobalInventory in full mode or delivered at once into the game.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.Config;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends Fragment {
    RecyclerView rvShop;
    PurchaseAdapter shopAdapter;
    AlertDialog alertDialog;

    public PurchaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase, container, false);
        rvShop = (RecyclerView) v.findViewById(R.id.rvPurchase);
        fillShop();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView refreshes the list each time the screen comes
        // back to the foreground.
        updateShop();
    }

    void fillShop() {
        // Each holder gets this callback, which sends the tapped decorator's SKU to the billing
        // flow with purchase_listener as receiver.
        shopAdapter = new PurchaseAdapter((decorator) -> {
            PurchaseManager.getInstance(getActivity())
                    .queryPurchase(getActivity(), purchase_listener, decorator.sku_id);
        });
        rvShop.setAdapter(shopAdapter);
        rvShop.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getActivity().getDrawable(R.drawable.ic_div_short_3));
        rvShop.addItemDecoration(dividerItemDecoration);
    }

    void updateShop() {
        ArrayList<PurchaseDecorator> list = PurchaseManager.getInstance(getActivity()).getTradeList();
        shopAdapter.setData(list);
        if (shopAdapter != null) shopAdapter.notifyDataSetChanged();
    }

    PurchasesUpdatedListener purchase_listener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                for (Purchase act : list) {
                    // Pending purchases show a spinner that closes after 20 seconds (20 * 1000 ms)
                    // and are skipped; a completed one closes it and shows a toast before
                    // delivery.
                    if (act.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        showDialog();
                        new Handler().postDelayed(() -> hideDialog(), 20 * 1000);
                        continue;
                    } else {
                        hideDialog();
                        Toast.makeText(getActivity(), getString(R.string.item_added_to_inv), Toast.LENGTH_SHORT).show();
                    }
                    // Either ad-removal SKU turns ads off and ends the callback, so purchases
                    // after it in the same list are not handled.
                    if (act.getSku().equals(PurchaseManager.sku_remove_ads) ||
                            act.getSku().equals(PurchaseManager.sku_remove_ads_2)) {
                        Config.deactivateAds(getActivity());
                        Toast.makeText(getActivity(), getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
                        return;
                    }
                    PurchaseDecorator product = PurchaseManager.getInstance(getActivity()).getPurchasableBySkuId(act.getSku());
                    // An SKU that PurchaseManager cannot map likewise ends the whole callback.
                    if (product == null) return;
                    // Reads isFull from the hosting activity on each result, so that activity must
                    // be a ShopActivity.
                    if (((ShopActivity) getActivity()).isFull)
                        GlobalInventory.getInstance().addProductToInventory(getActivity(),
                                product);
                    else {
                        // Outside full mode delivery depends on product type: items through
                        // safeAddItem, money added to the Inventory balance by its value, anything
                        // else through handlePurchasable with the player's id.
                        if (product.product instanceof Item) {
                            SocialManager.getInstance().safeAddItem((Item) product.product);
                        } else if (product.product instanceof MoneyInApp) {
                            Inventory.getInstance().earnMoney(((MoneyInApp) product.product).value);
                        } else {
                            SocialManager.getInstance().handlePurchasable(Status.getInstance().id, product.product);
                        }
                    }
                }
            }
        }
    };

    protected void showDialog() {
        alertDialog = new AlertDialog.Builder(getActivity())
                .setView(R.layout.indicator_dialog)
                .setCancelable(false)
                .show();
    }

    void hideDialog() {
        // Does nothing when no dialog exists or it is already closed, so both the timed hide and a
        // completed purchase may call it.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
    }
}
