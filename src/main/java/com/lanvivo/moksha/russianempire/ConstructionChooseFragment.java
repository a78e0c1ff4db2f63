/*
 * Lists the constructions that can be started for the host activity's building and starts the one
 * the player taps. updateUI asks ConstructionManager for the variants by build_id, turns each into
 * a row map and binds the rows through a SimpleAdapter, so a row position indexes variants. A tap
 * calls onStart on that variant with the same build_id and asks ConstructionActivity to refresh,
 * which swaps in the in-progress fragment once a process is active. The fragment assumes its
 * activity is a ConstructionActivity.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanvivo.moksha.russianempire.ConstructionManagement.Construction;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConstructionChooseFragment extends Fragment {
    ListView lv;
    ArrayList<Construction> variants;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_construction_choose, container, false);
        lv = v.findViewById(R.id.constrList);
        // Runs from onCreateView because lv exists only after inflation, and the activity is
        // attached by then for the build_id lookup.
        updateUI();
        return v;
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            variants.get(position).onStart(((ConstructionActivity)getActivity()).build_id);
            ((ConstructionActivity)getActivity()).updateFragments();
        }
    };
    void updateUI(){
        Log.d("TAG", "chooseFrag - update");
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        variants = ConstructionManager.getInstance().getVariants(((ConstructionActivity)getActivity()).build_id);
        for(int i = 0; i < variants.size(); i ++){
            int need_wood;
            Map<String, Object> m = new HashMap<>();
            m.put("constrName", variants.get(i).name);
            need_wood = variants.get(i).wood_need;
            // A wood need of zero or less shows the no-wood text; a need of 12 gives the wood
            // label followed by 12.
            m.put("constrWood", need_wood > 0 ? StaticApplication.getStaticResources().getString(R.string.construction_wood_need) + " " + String.valueOf(need_wood) :
                    StaticApplication.getStaticResources().getString(R.string.construction_wood_not_need));
            m.put("constrHours", StaticApplication.getStaticResources().getString(R.string.construction_work_need) + " " + String.valueOf(variants.get(i).hours_work));
            m.put("constrImage", variants.get(i).image);
            list.add(m);
        }
        // These keys must match the row map keys above, and they pair by position with the view
        // ids.
        String[] from = {"constrName", "constrWood", "constrHours", "constrImage"};
        int[] to = {R.id.constrName, R.id.constrWood, R.id.constrHours, R.id.constrImage};
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.constr_item, from, to);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(listener);
    }
}
