/*
 * Feeds a RecyclerView with item rows mixed with ad, remove-ads and offer rows. Callers hand in a
 * list, or a map converted to one, through setData or updateData. updateList strips the earlier
 * promo rows, inserts new ones when ads are enabled and remote config allows them, then refreshes
 * the view. Each row's class picks a layout id that doubles as the view type; onCreateViewHolder
 * inflates that id into the matching holder, and onBindViewHolder fills it, caching one native ad
 * per position.
 */
package com.lanvivo.moksha.russianempire.RecyclerView;

import android.app.Activity;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Holders.ItemViewHolder;
import com.lanvivo.moksha.russianempire.Holders.NativeMini;
import com.lanvivo.moksha.russianempire.Holders.NativeViewHolder;
import com.lanvivo.moksha.russianempire.Holders.OfferViewHolder;
import com.lanvivo.moksha.russianempire.Holders.RemoveAdViewHolder;
import com.lanvivo.moksha.russianempire.InventoryManagement.AdItem;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.OfferItem;
import com.lanvivo.moksha.russianempire.InventoryManagement.RemoveAdItem;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.ItemCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity mActivity;
    ItemCallback mItemCallback;

    /**
     * Each pair holds an item and its count, and promo rows carry 0. updateList edits this list in
     * place, so the caller's list changes too.
     */
    ArrayList<Pair<Item, Integer>> mItems;
    /**
     * Spacing of ad rows: with 3, an ad sits at every index divisible by 3 except index 0.
     */
    int adDist = 3;

    /**
     * Native ads are cached by adapter position, so rebinding or rebuilding the list reuses the
     * loaded ad instead of loading a new one.
     */
    ArrayMap<Integer, NativeMini> mNatives = new ArrayMap<>();

    public AdapterItem(Activity activity, ItemCallback itemCallback)
    {
        mActivity = activity;
        mItemCallback = itemCallback;
    }

    public int getItemCount() {
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource itself as the view type, which lets onCreateViewHolder
        // inflate viewType directly.
        if (mItems.get(position).first instanceof AdItem)
            return R.layout.layout_ad_root;
        else if (mItems.get(position).first instanceof RemoveAdItem)
            return R.layout.item_remove_ad;
        else if (mItems.get(position).first instanceof OfferItem)
            return R.layout.item_offer;
        else
            return R.layout.item_info;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mItems.get(position).first instanceof AdItem) {
            if (mNatives.containsKey(position)) {
                NativeViewHolder vh = (NativeViewHolder) holder;
                vh.updateHolder(mNatives.get(position));
            } else {
                // On the first bind at this position, the ad is created, cached and attached
                // before reloadAd starts loading it.
                NativeMini adItem = new NativeMini();
                mNatives.put(position, adItem);
                NativeViewHolder vh = (NativeViewHolder) holder;
                vh.updateHolder(mNatives.get(position));
                adItem.reloadAd();
            }
        }
        else if (mItems.get(position).first instanceof RemoveAdItem)
            ((RemoveAdViewHolder)holder).setHolder(mActivity);
        else if (mItems.get(position).first instanceof OfferItem)
            ((OfferViewHolder)holder).setHolder(mActivity);
        else
            ((ItemViewHolder) holder).setHolder((mItems.get(position)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.layout_ad_root) {
            return new NativeViewHolder(view);
        } else if (viewType == R.layout.item_offer) {
            // Offer and remove-ad holders get updateList as their callback, so they can trigger a
            // rebuild of the whole list.
            return new OfferViewHolder(view, () -> updateList());
        } else if (viewType == R.layout.item_remove_ad) {
            return new RemoveAdViewHolder(view, () -> updateList());
        } else {
            // Item taps are forwarded to the caller's callback and ignored if none was given.
            return new ItemViewHolder(view, item -> {if (mItemCallback != null) mItemCallback.call(item);});
        }
    }

    /**
     * Stores the list without rebuilding promo rows or notifying the view.
     */
    public void setData(ArrayList<Pair<Item, Integer>> arrayList) {
        mItems = arrayList;
    }

    public void updateData(final ArrayList<Pair<Item, Integer>> arrayList) {
        mItems = arrayList;
        updateList();
    }

    public void updateData(HashMap<Item, Integer> map)
    {
        ArrayList<Pair<Item, Integer>> arr = new ArrayList<>();
        // Row order follows the HashMap's key iteration, which is not sorted.
        for (Item item: map.keySet())
        {
            arr.add(new Pair<>(item, map.get(item)));
        }
        updateData(arr);
    }

    public void updateList()
    {
        // Walks backwards so that removing a row does not shift rows still to be checked, leaving
        // only real items before promo rows are re-added. This requires mItems to have been set
        // first.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Item row = mItems.get(i).first;
            if (row instanceof AdItem || row instanceof RemoveAdItem || row instanceof OfferItem)
                mItems.remove(i);
        }
        if (!Config.isAdsDeactivated(mActivity) && FirebaseRemoteConfigManager.getInstance().isListAdsActive()) {
            // Insert an ad entry every adDist positions
            for (int i = 0; i < mItems.size(); i++) {
                // The size is re-read on each pass, so inserted ads count toward the spacing: six
                // items A to F become A B C ad D E ad F, with ads at indices 3 and 6.
                if (i % adDist == 0 && i != 0)
                    mItems.add(i, new Pair<>(new AdItem(), 0));
            }

            // A single remove-ads row goes at the end, and only when list ads are shown.
            mItems.add(new Pair<>(new RemoveAdItem(), 0));
        }
        // The offer row is decided independently of the ad rows and lands after the remove-ads row
        // if both are on.
        if (!Config.isAdsDeactivated(mActivity) && FirebaseRemoteConfigManager.getInstance().isListOfferActive())
            mItems.add(new Pair<>(new OfferItem(), 0));

        notifyDataSetChanged();
    }
}
