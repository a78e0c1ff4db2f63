/*
 * Lets the player move items between their inventory and one storage, shown as two lists. The
 * "storage_id" and "storage_type" extras pick the storage: "cart" and "public" select those kinds,
 * and any other or missing type selects an ordinary storage and sets the title to match. updateUI
 * fetches the storage again from StoragesManager, rewrites both weight labels and refills both row
 * lists in place, so adapters built over those same lists only need notifyDataSetChanged. Each row
 * map keeps its Item, so a click moves that exact object: from inventory only if the storage
 * accepts it, from storage back to inventory without a check, and every click ends in updateUI.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Storages.Storage;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StorageActivity extends AppCompatActivity {

    /**
     * Reassigned on every updateUI call, so the click listeners act on the storage from the latest
     * lookup.
     */
    Storage stor;
    ArrayList<Item> items = new ArrayList<>();

    TextView textInvWeight;
    TextView textStorWeight;
    TextView textStorKind;

    /**
     * Backing lists of the two adapters; updateUI clears and refills them instead of replacing
     * them, because the adapters hold these references.
     */
    ArrayList<Map<String, Object>> mapInv;
    ArrayList<Map<String, Object>> mapStor;
    SimpleAdapter invAdapter;
    SimpleAdapter storAdapter;

    int storage_id = 0;
    /**
     * At most one of typeCart and typePublic is set in onCreate; both false means an ordinary
     * storage.
     */
    boolean typeCart = false;
    boolean typePublic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        try {
            setContentView(R.layout.activity_storage);
            Intent intent = getIntent();

            // Falls back to 0 when the extra is missing.
            storage_id = intent.getIntExtra("storage_id", 0);
            String storageType = intent.getStringExtra("storage_type");

            textStorKind = (TextView) findViewById(R.id.tvStorageKind);

            if (storageType != null) {
                if(storageType.equals("cart")){
                    typeCart = true;
                    textStorKind.setText(R.string.title_animal_stor);
                }
                else {
                    if (storageType.equals("public")) {
                        textStorKind.setText(R.string.title_box);
                        typePublic = true;
                    } else {
                        textStorKind.setText(R.string.title_storage);
                    }
                }
            } else {
                textStorKind.setText(R.string.title_storage);
            }

            // упаковываем данные в понятную для адаптера структуру
            mapStor = new ArrayList<Map<String, Object>>();
            mapInv = new ArrayList<Map<String, Object>>();

            textStorWeight = (TextView) findViewById(R.id.tvStorWeight);
            textInvWeight = (TextView) findViewById(R.id.tvInvWeight);

            // Runs before the adapters exist, which is why updateUI checks them for null; the
            // adapters created next find their lists already filled.
            updateUI();

            ListView listView = (ListView) findViewById(R.id.lv_inventary);

            // массив имен атрибутов, из которых будут читаться данные
            String[] from = {"Name", "Drawable", "Count"};
            // массив ID View-компонентов, в которые будут вставлять^ данные
            int[] to = {R.id.itemName, R.id.itemIcon, R.id.itemPrice};

            // создаем адаптер
            invAdapter = new SimpleAdapter(this, mapInv, R.layout.item,
                    from, to);

            listView.setAdapter(invAdapter);

            listView.setOnItemClickListener(invListener);

            ListView storView = (ListView) findViewById(R.id.lv_storage);

            // создаем адаптер
            storAdapter = new SimpleAdapter(this, mapStor, R.layout.item,
                    from, to);

            storView.setAdapter(storAdapter);

            storView.setOnItemClickListener(storListener);
        } catch (Exception e) {
            // A screen that can't be built, e.g. for a storage that is gone, closes.
            finish();
        } catch (Error e) {
            // An Error, unlike an Exception, only shows a toast and leaves the activity open.
            ToastUtil.showToast(this,"crush");
        }
    }

    void updateUI() {
        Log.d("TAG", "Get stor id = " + storage_id + " tc = " + typeCart + " tp = " + typePublic);
        // The same two flags choose the item source further down, so the storage object, its rows
        // and the title all refer to one kind of storage.
        if(typeCart)
            stor = StoragesManager.getInstance().getCartStorageById(storage_id);
        else if(typePublic)
            stor = StoragesManager.getInstance().getPublicStorageById(storage_id);
        else
            stor = StoragesManager.getInstance().getStorageById(storage_id);

        textStorWeight.setText(getString(R.string.storage_activity_used_place) + " " + String.valueOf(stor.getWeight()) + " / " + String.valueOf(stor.max_weight) + " " + getString(R.string.title_weight));
        textInvWeight.setText(String.valueOf(Inventory.getInstance().getWeight()) + "/" + String.valueOf(Status.getInstance().max_weight) + " " + getString(R.string.title_weight));
        // The inventory label turns red only when weight is strictly above Status max_weight:
        // 30/30 stays black, 31/30 turns red.
        int textColor = (Inventory.getInstance().getWeight() > Status.getInstance().max_weight) ? Color.RED : Color.BLACK;
        textInvWeight.setTextColor(textColor);

        mapInv.clear();

        // Each pair is an item and its count; the count text is blank for a count of 1, so a stack
        // of 3 shows "3" and a single item shows no number.
        for (Pair<Item, Integer> itemIntegerPair : Inventory.getInstance().getSortedInventory()) {
            // заполняем поля в одном пункте данными
            Map<String, Object> m;
            m = new HashMap<String, Object>();
            m.put("Name", itemIntegerPair.first.name);
            m.put("Drawable", itemIntegerPair.first.image);
            m.put("Count", (itemIntegerPair.second > 1) ? String.valueOf(itemIntegerPair.second) : "");
            m.put("Item", itemIntegerPair.first); // for identification on click
            mapInv.add(m);
        }

        if (invAdapter != null)
            invAdapter.notifyDataSetChanged();

        mapStor.clear();

        HashMap<Item, Integer> itemIntegerHashMap;
        if(typeCart)
            itemIntegerHashMap = StoragesManager.getInstance().getSortedItemsForStorageCartByHolderId(storage_id);
        else if(typePublic)
            itemIntegerHashMap = StoragesManager.getInstance().getSortedItemsForPublicStorage(storage_id);
        else
            itemIntegerHashMap = StoragesManager.getInstance().getSortedItemsForStorage(storage_id);

        // Storage rows follow the iteration order of the returned HashMap, which Java does not
        // define, so their order is not tied to the inventory list's order.
        for (Item item : itemIntegerHashMap.keySet()) {
            // заполняем поля в одном пункте данными
            Map<String, Object> m;
            m = new HashMap<String, Object>();
            m.put("Name", item.name);
            m.put("Drawable", item.image);
            m.put("Count", (itemIntegerHashMap.get(item) > 1) ? String.valueOf(itemIntegerHashMap.get(item)) : "");
            m.put("Item", item); // for identification on click
            mapStor.add(m);
        }

        if (storAdapter != null)
            storAdapter.notifyDataSetChanged();

        Log.d("TAG", "Size stor = " + mapStor.size());
    }

    AdapterView.OnItemClickListener invListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The Item comes from the row map rather than from an index into the inventory,
            // because rows are grouped by item and do not match inventory positions.
            Item item = (Item) mapInv.get(position).get("Item");

            // The item leaves the inventory only after the storage accepts it; when addItem
            // returns false nothing moves and a toast reports the storage as full.
            if (stor.addItem(item)) {
                Inventory.getInstance().items.remove(item);
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.storage_activity_full), Toast.LENGTH_SHORT).show();
            }
            // Refreshes on both outcomes so weights and counts match the current state.
            updateUI();
        }
    };

    AdapterView.OnItemClickListener storListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Item item = (Item) mapStor.get(position).get("Item");

            // This path has no weight check, so taking items can push inventory weight past the
            // maximum, which updateUI then shows in red.
            Inventory.getInstance().items.add(item);
            stor.items.remove(item);

            updateUI();
        }
    };
}
