/*
 * Feeds a RecyclerView with save entries, each a list of strings handed whole to a SaveViewHolder
 * for display. The adapter keeps its own list, filled by setItemList, and gives every holder it
 * creates the menu activity and removal callback passed to its constructor.
 */
package com.lanvivo.moksha.russianempire.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Holders.SaveViewHolder;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;

import java.util.ArrayList;
import java.util.List;

public class SavesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = SavesAdapter.class.getSimpleName();
    /**
     * The adapter's own copy of the entries; an adapter position is an index into this list.
     */
    private final List<List<String>> data = new ArrayList<>();
    MenuActivity menuActivity;
    StandartCallback mRemoveCallback;

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    /**
     * Every row uses one view type, and that value is the layout resource itself, so
     * onCreateViewHolder can inflate viewType directly.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_save_2;
    }

    /**
     * Replaces the contents rather than the reference, so the final field stays the same list; no
     * change notification is sent here.
     */
    public void setItemList(List<List<String>> itemList) {
        data.clear();
        data.addAll(itemList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SaveViewHolder)holder).setData(data.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new SaveViewHolder(itemView, menuActivity, mRemoveCallback);
    }

    public SavesAdapter(MenuActivity menuActivity, StandartCallback removeCallback) {
        this.menuActivity = menuActivity;
        mRemoveCallback = removeCallback;
    }
}
