/*
 * Lists saved games in a RecyclerView and returns to the main menu when there are none.
 * onCreateView builds the list with a SavesAdapter, gives the adapter updateList as a callback,
 * and calls updateList once to fill it. updateList reads grouped save filenames from DataManager
 * and either pushes them into the adapter or calls MenuActivity.showMain. updateSaves builds an
 * ItemSave summary from DataInfo for each filename and sets the names field, which saveListener
 * indexes by row position.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Adapter.SavesAdapter;
import com.lanvivo.moksha.russianempire.DataManagement.DataInfo;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.Model.ItemSave;
import com.lanvivo.moksha.russianempire.R;

import java.util.ArrayList;
import java.util.List;

public class LoadGameFragment extends Fragment {

    /**
     * Set by updateSaves. saveListener looks up the clicked row's filename here by position, so
     * updateSaves must run before a click reaches that listener.
     */
    ArrayList<String> names;
    SavesAdapter mAdapter;
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_game, container, false);

        mRecyclerView = view.findViewById(R.id.rvSaves);
        // The adapter receives updateList as a method reference, so it can trigger the same
        // refresh, including the return to the main menu, from its own code.
        mAdapter = new SavesAdapter((MenuActivity) requireActivity(), this::updateList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(requireActivity().getDrawable(R.drawable.ic_div_short_3));
        mRecyclerView.addItemDecoration(decoration);

        updateList();

        return view;
    }

    /**
     * Each inner list is one group of raw filenames, and the adapter receives the whole nested
     * list. Because this method is also the adapter's refresh callback, an empty result on any
     * later call leaves this screen.
     */
    void updateList(){
        List<List<String>> saveGroups = DataManager.getRawFilenames(requireActivity());
        if (saveGroups.size() > 0) {
            mAdapter.setItemList(saveGroups);
            mAdapter.notifyDataSetChanged();
        } else {
            ((MenuActivity)requireActivity()).showMain();
        }
    }

    ArrayList<ItemSave> updateSaves() {
        ArrayList<ItemSave> saves = new ArrayList<>();
        names = DataManager.getFilenames(getActivity());
        for (String name : names) {
            // A save whose database cannot be read throws SQLiteException. That save is logged and
            // skipped, so the returned list can be shorter than names.
            try {
                ItemSave info = new ItemSave();
                DataInfo dataInfo = new DataInfo(getActivity(), name);
                info.livedDays = dataInfo.getPlayerDays();
                info.capital = dataInfo.getPlayerMoney();
                info.local = dataInfo.getLocal();
                info.filename = name;
                info.position = dataInfo.getPlayerPosition();
                info.name = dataInfo.getName();
                saves.add(info);
            }catch (SQLiteException e){
                e.printStackTrace();
            }
        }
        return saves;
    }

    AdapterView.OnItemClickListener saveListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((MenuActivity)getActivity()).loadLastGame(names.get(position));
        }
    };

}
