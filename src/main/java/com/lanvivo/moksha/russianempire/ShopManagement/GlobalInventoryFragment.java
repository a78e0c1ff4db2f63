/*
 * Shows the global inventory as a list and lets the player take one entry at a time. A tap records
 * the row index and opens a yes/no dialog; on yes, the entry is queued in GlobalInventory in full
 * mode or handed straight into the game through SocialManager otherwise, then removed and the list
 * rebuilt. isFull comes from the hosting activity, which must be a ShopActivity.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import WelsaVio.Building;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanvivo.moksha.russianempire.Animals.Animal;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalInventoryFragment extends Fragment {
    ArrayList<PurchaseDecorator> mInventory;
    ArrayList<Map<String, Object>> list;
    SimpleAdapter adapter;
    /**
     * True by default, then overwritten from the activity in onCreateView before the first list
     * build.
     */
    boolean isFull;
    /**
     * Row index of the last tap, read by the dialog listener to pick the entry; -1 until a row is
     * tapped.
     */
    int cutItem = -1;

    public GlobalInventoryFragment() {
        isFull = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_global_inventory, container, false);
        ListView lv = (ListView) v.findViewById(R.id.lvGlobal);
        list = new ArrayList<Map<String, Object>>();
        ShopActivity act = (ShopActivity) getActivity();
        isFull = act.getIsFull();
        String[] from = {"Name", "Drawable", "Count"};
        int[] to = {R.id.itemName, R.id.itemIcon, R.id.itemPrice};
        adapter = new SimpleAdapter(getActivity(), list, R.layout.item, from, to);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemListener);
        updateList();
        return v;
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            cutItem = i;
            dialogTake();
        }
    };

    /**
     * Both dialog buttons share this listener, so only BUTTON_POSITIVE acts and the negative
     * button just closes the dialog.
     */
    DialogInterface.OnClickListener listenerDialogTake = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                PurchaseDecorator p = mInventory.get(cutItem);
                if (isFull) GlobalInventory.getInstance().addQueue(getActivity(), p);
                else {
                    // Items go through safeAddItem; every other product goes through
                    // handlePurchasable with the current player's id.
                    if (p.product instanceof Item)
                        SocialManager.getInstance().safeAddItem((Item) p.product);
                    else SocialManager.getInstance().handlePurchasable(Status.getInstance().id, p.product);
                }
                // This removes from the non-starter list only, so a queued starter pack stays
                // owned until GlobalInventory.clearStarterPack drops it.
                GlobalInventory.getInstance().removePurchasableFromInventory(getActivity(), p);
                updateList();
            }
        }
    };

    public void dialogTake() {
        AlertDialog.Builder dialogExit = new AlertDialog.Builder(getActivity());
        if (isFull)
            dialogExit.setMessage(StaticApplication.getStaticResources().getString(R.string.purchase_dialog_text));
        else dialogExit.setMessage(getActivity().getString(R.string.takeToInventory));
        dialogExit.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialogTake);
        dialogExit.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialogTake);
        dialogExit.create().show();
    }

    void updateList() {
        list.clear();
        // A fresh list with all non-starter products first and starter packs last, which the click
        // handler indexes by row.
        mInventory = GlobalInventory.getInstance().getAll();
        for (PurchaseDecorator p : mInventory) {
            Map<String, Object> row = new HashMap<>();
            // Items, starter packs and animals give their own name and icon; buildings, resources
            // and money take them from the decorator. A product of any other type still adds a row
            // with no keys.
            if (p.product instanceof Item) {
                Item item = (Item) p.product;
                row.put("Name", item.name);
                row.put("Drawable", item.image);
            } else if (p.product instanceof StarterPack) {
                StarterPack sp = (StarterPack) p.product;
                row.put("Name", sp.name);
                row.put("Drawable", sp.img);
            }else if(p.product instanceof Building){
                row.put("Name", p.name);
                row.put("Drawable", p.img);
            }else if(p.product instanceof Resource){
                row.put("Name", p.name);
                row.put("Drawable", p.img);
            }else if(p.product instanceof Animal){
                Animal a = (Animal)p.product;
                row.put("Name", a.name);
                row.put("Drawable",a.image);
            }else if(p.product instanceof MoneyInApp){
                row.put("Name",p.name);
                row.put("Drawable",p.img);
            }
            // starter packs are hidden when the inventory is not full
            if(isFull||!(p.product instanceof StarterPack)) list.add(row);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
