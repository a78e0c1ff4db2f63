/*
 * Lists the starter packs PurchaseManager offers and starts a billing flow when one is tapped.
 * fillOffers must run before updateOffers, since it creates the row list and adapter that
 * updateOffers fills. The billing result comes back to purchase_listener, which shows a blocking
 * progress dialog for pending purchases and, for completed ones, adds the matching pack to
 * GlobalInventory.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfferFragment extends Fragment {

    ArrayList<Map<String, Object>> mapOff;
    ListView lvOffers;
    SimpleAdapter offerAdapter;
    AlertDialog alertDialog;

    public OfferFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offer, container, false);
        lvOffers = (ListView) v.findViewById(R.id.lvOffer);
        fillOffers();
        updateOffers();
        return v;
    }

    void fillOffers() {
        mapOff = new ArrayList<>();
        String[] from = {"Name", "Drawable", "Price", "Desc"};
        int[] to = {R.id.starter_name, R.id.starter_img, R.id.starter_price, R.id.starter_desc};
        offerAdapter = new SimpleAdapter(getActivity(), mapOff, R.layout.starter_item, from, to);
        lvOffers.setAdapter(offerAdapter);
        lvOffers.setOnItemClickListener(starterListener);
    }

    void updateOffers() {
        mapOff.clear();
        for (PurchaseDecorator pack : PurchaseManager.getInstance(getActivity()).getStarterPacks()) {
            Map<String, Object> row = new HashMap<>();
            row.put("Name", pack.name);
            row.put("Drawable", pack.img);
            row.put("Price", pack.price);
            row.put("Desc", pack.desc);
            // The decorator rides along under a key the adapter does not bind, so the click
            // listener can get it back from the row.
            row.put("Object", pack);
            mapOff.add(row);
        }
        if (offerAdapter != null) offerAdapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener starterListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Row i maps straight to mapOff because the adapter shows mapOff unfiltered.
            PurchaseDecorator pack = (PurchaseDecorator) mapOff.get(i).get("Object");
            PurchaseManager.getInstance(getActivity()).queryPurchase(getActivity(), purchase_listener, pack.sku_id);
        }
    };

    PurchasesUpdatedListener purchase_listener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // The callback can arrive after the fragment has left its activity; without this
            // check, the getActivity-based calls below would act on a missing or finishing
            // activity.
            if (getActivity()==null||getActivity().isFinishing()) {
                return;
            }
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                for (Purchase act : list) {
                    // A pending purchase shows a non-cancelable spinner that hides itself after 20
                    // seconds (20 * 1000 ms), unless a completed purchase later in the list hides
                    // it first.
                    if (act.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        showDialog();
                        new Handler().postDelayed(() -> hideDialog(), 20 * 1000);
                        continue;
                    }else{
                        hideDialog();
                        Toast.makeText(getActivity(), StaticApplication.getStaticResources()
                                        .getString(R.string.toast_text_startpack_added),
                                Toast.LENGTH_SHORT).show();
                    }
                    PurchaseDecorator sp = PurchaseManager.getInstance(getActivity())
                            .getPurchasableBySkuId(act.getSku());
                    // An SKU that PurchaseManager cannot map ends the whole callback, so later
                    // purchases in the same list are not added.
                    if (sp == null) return;
                    GlobalInventory.getInstance().addStarterPackToInventory(getActivity(),
                            sp);
                }
            }
        }
    };

    protected void showDialog() {
        // Each call builds a new dialog and overwrites alertDialog, so hideDialog can dismiss only
        // the most recent one.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setView(R.layout.indicator_dialog)
                .setCancelable(false)
                .show();
    }

    void hideDialog() {
        // Does nothing when no dialog was made or it is already closed, so the delayed hide and a
        // completed purchase can both call it.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
    }
}
