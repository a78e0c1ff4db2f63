/*
 * Holds a plain list of items and reports its size to a RecyclerView. setData swaps the list in
 * without notifying the view, and the package-private constructor limits creation to this package.
 */
package com.lanvivo.moksha.russianempire.RecyclerView;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.InventoryManagement.Item;

import java.util.ArrayList;

public class AdapterRecyclerAdItemView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<Item> mItems;

    AdapterRecyclerAdItemView() {}

    public int getItemCount() {
        // A null list, as before setData is called, counts as empty.
        if (mItems == null)
            return 0;
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public void setData(ArrayList<Item> arrayList) {
        mItems = arrayList;
    }
}
