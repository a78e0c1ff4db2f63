/*
 * Holds, as one process-wide instance, the shop products a player owns but has not yet used, split
 * into starter packs and other products, plus a queue of chosen products and one chosen starter
 * pack. Methods that change the two owned lists, apart from init, then call saveInv, which stores
 * their SKU ids in shared preferences with starter packs first. init rebuilds both lists from
 * those ids through PurchaseManager, sorting each entry by whether its product is a StarterPack.
 * The chosen queue and chosen pack are held only in memory.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import android.app.Activity;

import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import java.util.ArrayList;

public class GlobalInventory {
    private static final GlobalInventory ourInstance = new GlobalInventory();

    public static GlobalInventory getInstance() {
        return ourInstance;
    }

    private GlobalInventory() {
    }

    PurchaseDecorator mChosenPack = null;
    ArrayList<PurchaseDecorator> mStarterPacks = new ArrayList<>();
    ArrayList<PurchaseDecorator> mList = new ArrayList<>();
    ArrayList<PurchaseDecorator> mChosenList = new ArrayList<>();

    /**
     * Writes the whole SKU list on each call rather than a change, so the stored ids always mirror
     * both owned lists at that moment.
     */
    private void saveInv(Activity act) {
        ArrayList<String> skus = new ArrayList<>();
        for (PurchaseDecorator p : mStarterPacks) skus.add(p.sku_id);
        for (PurchaseDecorator p : mList)
            skus.add(p.sku_id);
        SharedPrefs.setGlobalInvSkuList(act.getApplicationContext(), skus);
    }

    public void addProductToInventory(Activity act, PurchaseDecorator p) {
        mList.add(p);
        saveInv(act);
    }

    public void addQueue(Activity act, PurchaseDecorator p) {
        // Only one starter pack can be chosen at a time, so a second call replaces the first;
        // other products pile up in mChosenList.
        if (p.product instanceof StarterPack) mChosenPack = p;
        else mChosenList.add(p);
        saveInv(act);
    }

    public void addStarterPackToInventory(Activity act, PurchaseDecorator p) {
        mStarterPacks.add(p);
        saveInv(act);
    }

    public void clearStartList() {
        mChosenList.clear();
    }

    public void clearStarterPack(Activity act) {
        if (mChosenPack == null) return;
        // Matches by display name, not by reference, and removes only the first match, so with two
        // owned packs of one name one of them stays.
        for (int i = 0; i < mStarterPacks.size(); i++) {
            if (mStarterPacks.get(i).name.equals(mChosenPack.name)) {
                mStarterPacks.remove(i);
                mChosenPack = null;
                saveInv(act);
                return;
            }
        }
    }

    public ArrayList<PurchaseDecorator> getAll() {
        ArrayList<PurchaseDecorator> res = new ArrayList<>();
        res.addAll(mList);
        res.addAll(mStarterPacks);
        return res;
    }

    public ArrayList<Purchasable> getChosenList() {
        ArrayList<Purchasable> list = new ArrayList<>();
        for (PurchaseDecorator p : mChosenList) {
            list.add(p.product);
        }
        return list;
    }

    public StarterPack getChosenPack() {
        if (mChosenPack == null) return null;
        return (StarterPack) mChosenPack.product;
    }

    public ArrayList<PurchaseDecorator> getStartetPacksList() {
        return mStarterPacks;
    }

    public void init(Activity act) {
        mStarterPacks.clear();
        mList.clear();
        ArrayList<String> skuList = SharedPrefs.getGlobalInvSkuList(act.getApplicationContext());
        // An SKU that PurchaseManager no longer maps gives null and is dropped; the next saveInv
        // then stores the list without it.
        for (String sku : skuList) {
            PurchaseDecorator p = PurchaseManager.getInstance(act).getPurchasableBySkuId(sku);
            if (p == null) continue;
            if (p.product instanceof StarterPack) mStarterPacks.add(p);
            else mList.add(p);
        }
    }

    public void removePurchasableFromInventory(Activity act, PurchaseDecorator p) {
        mList.remove(p);
        saveInv(act);
    }

    public void returnStartList(Activity act) {
        for (PurchaseDecorator p : mChosenList) mList.add(p);
        mChosenList.clear();
        saveInv(act);
    }

    public void setStarterPack(int choosen) {
        mChosenPack = mStarterPacks.get(choosen);
    }
}
