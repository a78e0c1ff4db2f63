/*
 * Binds each PurchaseDecorator to a PurchaseViewHolder and passes the one shared buy callback into
 * every holder it creates.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Holders.PurchaseViewHolder;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.PurchaseCallback;

import java.util.ArrayList;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<PurchaseDecorator> mItems;
    PurchaseCallback mCallback;

    public PurchaseAdapter(PurchaseCallback buyCallback) {
        this.mCallback = buyCallback;
    }

    @Override
    public int getItemCount() {
        // setData may not have run yet; reporting zero items keeps RecyclerView from binding
        // against a null list.
        if (mItems == null) return 0;
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type lets onCreateViewHolder inflate it directly.
        return R.layout.item_purchase;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchaseViewHolder vh = (PurchaseViewHolder) holder;
        vh.setData(mItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new PurchaseViewHolder(v, mCallback);
    }

    /**
     * Keeps the caller's list itself and does not notify; the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<PurchaseDecorator> mItems) {
        this.mItems = mItems;
    }
}
