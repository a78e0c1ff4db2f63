/*
 * A screen for moving items between the player's inventory and one storage, chosen by the
 * storage_id and storage_type extras. onCreate sets up two lists, and a click in either moves one
 * item across and then calls updateUI. updateUI looks the storage up again from StoragesManager,
 * refreshes both weight labels and reloads both adapters with grouped item counts. The
 * storage-kind flags decide which lookup and which item source are used.
 */
package com.lanvivo.moksha.russianempire.Storages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.RecyclerView.AdapterItem;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class StorageActivityRecycled extends AppCompatActivity {

    ArrayList<Map<String, Object>> mapStor;
    ArrayList<Map<String, Object>> mapInv;
    TextView textStorWeight;
    TextView textInvWeight;
    TextView textStorKind;
    Storage stor;
    ArrayList<Item> items = new ArrayList<>();
    int storage_id = 0;
    /**
     * At most one of these is set, from storage_type; when neither is set, a building storage is
     * used.
     */
    boolean typeCart = false;
    boolean typePublic = false;
    AdapterItem mInventoryAdapter;
    AdapterItem mStoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null) getSupportActionBar().hide();

        try{
            setContentView(R.layout.activity_storage_recycled);

            Intent intent = getIntent();
            // With no extra the id is 0, which is then looked up like any other id.
            storage_id = intent.getIntExtra("storage_id", 0);
            String storage_type = intent.getStringExtra("storage_type");

            textStorKind = findViewById(R.id.tvStorageKind);
            // An unknown or missing type falls back to the building storage title and lookup.
            if(storage_type != null) {
                if (storage_type.equals("cart")) {
                    typeCart = true;
                    textStorKind.setText(R.string.title_animal_stor);
                } else if (storage_type.equals("public")) {
                    textStorKind.setText(R.string.title_box);
                    typePublic = true;
                } else textStorKind.setText(R.string.title_storage);
            }
            else textStorKind.setText(R.string.title_storage);

            mapStor  = new ArrayList<>();
            mapInv = new ArrayList<>();

            textStorWeight = findViewById(R.id.tvStorWeight);
            textInvWeight = findViewById(R.id.tvInvWeight);




            RecyclerView mInventoryList = findViewById(R.id.rv_inventory);
            mInventoryAdapter = new AdapterItem(this, item -> onInventoryClick(item) );

            mInventoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mInventoryList.setAdapter(mInventoryAdapter);

            // The same decoration object is added to both lists.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getDrawable(R.drawable.ic_div_short_3));
            mInventoryList.addItemDecoration(itemDecoration);

            final RecyclerView mStoreList = findViewById(R.id.rv_storage);
            mStoreAdapter = new AdapterItem(this, item -> onStoreClick(item) );

            mStoreList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mStoreList.setAdapter(mStoreAdapter);

            mStoreList.addItemDecoration(itemDecoration);

            // Fills the labels and lists; if the lookup fails, stor is null, the stor.getWeight
            // call throws, and the catch below closes the screen.
            updateUI();
        }
        catch (Exception e){
            // A screen that can't be built, e.g. for a storage that is gone, closes.
            finish();
        }
        catch (Error e){
            // An Error, unlike an Exception, leaves the activity open after the toast.
            ToastUtil.showToast(this,"crush");
        }

    }

    /**
     * Moves an item into the storage only when its weight fits. stor must already be set by
     * updateUI, which onCreate calls before any click can arrive.
     */
    void onInventoryClick(Item item){
        if(stor.addItem(item)){
            Inventory.getInstance().items.remove(item);
        }
        else{
            Toast.makeText(getBaseContext(), getString(R.string.storage_activity_full),
                    Toast.LENGTH_SHORT).show();
        }
        updateUI();
    }

    /**
     * Moves an item back with no weight check, so the inventory may exceed Status max_weight;
     * updateUI then shows its total in red.
     */
    public void onStoreClick(Item item){
        Inventory.getInstance().items.add(item);
        stor.items.remove(item);
        updateUI();
    }

    /**
     * Fetches stor again on every call, so the labels and list follow whatever object the manager
     * now holds for this id. For carts the lookup creates a 100-limit storage when none exists.
     */
    void updateUI(){
        Log.d("TAG", "Get stor id = " +storage_id + " tc = "+ typeCart+ " tp = "+typePublic);
        if(typeCart){
            stor = StoragesManager.getInstance().getCartStorageById(storage_id);
        }
        else if(typePublic){
            stor = StoragesManager.getInstance().getPublicStorageById(storage_id);
        }
        else{
            stor = StoragesManager.getInstance().getStorageById(storage_id);
        }

        textStorWeight.setText( getString(R.string.storage_activity_used_place) + " " +
                String.valueOf(stor.getWeight()) + " / " + String.valueOf(stor.max_weight)+
                " " + getString(R.string.title_weight));


        textInvWeight.setText( String.valueOf(Inventory.getInstance().getWeight()) + "/" +
                String.valueOf(Status.getInstance().max_weight)+
                " "+ getString(R.string.title_weight));

        // Only a total strictly above the limit turns red; a total equal to it stays black.
        if(Inventory.getInstance().getWeight() > Status.getInstance().max_weight){
            textInvWeight.setTextColor(Color.RED);
        }
        else{
            textInvWeight.setTextColor(Color.BLACK);
        }



        mInventoryAdapter.updateData(Inventory.getInstance().getSortedInventory());
        if(typeCart){
            // For carts storage_id is matched against holder_id; for the other kinds it is matched
            // against Storage.id.
            mStoreAdapter.updateData( StoragesManager.getInstance().getSortedItemsForStorageCartByHolderId(storage_id));}
        else if(typePublic){
            mStoreAdapter.updateData(StoragesManager.getInstance().getSortedItemsForPublicStorage(storage_id));
        }
        else mStoreAdapter.updateData(StoragesManager.getInstance().getSortedItemsForStorage(storage_id));

    }
}
