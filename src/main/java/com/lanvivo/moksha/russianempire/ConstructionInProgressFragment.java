/*
 * Shows the progress of one building's construction process and lets the player add work, open the
 * materials screen, cancel the process or leave. onCreate caches the host ConstructionActivity and
 * its build_id. onCreateView then looks the process up in the ConstructionManager singleton by
 * that id, and updateUI writes the work and wood counters from it. Button clicks go either to the
 * manager or to the activity, and cancelling asks the activity to rebuild its fragments.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

public class ConstructionInProgressFragment extends Fragment implements View.OnClickListener{

    ConstructionActivity activity;
    com.lanvivo.moksha.russianempire.ConstructionManagement.Process currentProc;
    int build_id;

    TextView tvWood;
    TextView tvWork;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_construction_in_progress, container, false);
        if (view == null)
            activity.finish();
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnReturn = (Button) view.findViewById(R.id.btnReturn);
        Button btnResources = (Button) view.findViewById(R.id.btnResources);
        Button btnWork = (Button) view.findViewById(R.id.btnWork);
        btnCancel.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        // Relies on onCreate having already set build_id, since the platform calls onCreate before
        // onCreateView. A null result wires only Cancel and Return and leaves the counters
        // untouched.
        currentProc = ConstructionManager.getInstance().getProcess(build_id);
        TextView tvConstrName = (TextView) view.findViewById(R.id.tvConstrName);
        if (currentProc != null) {
            if (currentProc.construction != null)
                if (currentProc.construction.name != null)
                    tvConstrName.setText(currentProc.construction.name);
            btnResources.setOnClickListener(this);
            btnWork.setOnClickListener(this);
            tvWood = (TextView) view.findViewById(R.id.tvWood);
            tvWork = (TextView) view.findViewById(R.id.tvWork);
            updateUI();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ConstructionActivity)getActivity();
        build_id = activity.build_id;
    }

    void updateUI(){

        // If the process is no longer listed, for example because doWork just finished and removed
        // it, the activity is asked to swap fragments.
        if (!ConstructionManager.getInstance().isActiveProcess(build_id))
            activity.updateFragments();

        // Produces text like "<work label> : 12/40 <hours label>", showing ready_work against the
        // construction's hours_work.
        tvWork.setText(StaticApplication.getStaticResources().getString(R.string.construction_work_status)+" : "+String.valueOf(currentProc.ready_work)+"/"+String.valueOf(currentProc.construction.hours_work)+" "+StaticApplication.getStaticResources().getString(R.string.construction_hours));
        tvWood.setText(StaticApplication.getStaticResources().getString(R.string.construction_wood_status)+" "+String.valueOf(currentProc.ready_wood)+"/"+String.valueOf(currentProc.construction.wood_need));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnResources:
                activity.showMaterials();
                break;
            case R.id.btnCancel:
                ConstructionManager.getInstance().cancelWork( build_id );
                activity.updateFragments();
                break;
            case R.id.btnWork:
                // doWork returns false when no matching process was available or it had already
                // finished. Only then is a long toast shown; otherwise the counters are refreshed.
                boolean workSuccessful = ConstructionManager.getInstance().doWork( build_id);
                if (!workSuccessful)
                    Toast.makeText( getActivity(), StaticApplication.getStaticResources().getString(R.string.construction_work_error), Toast.LENGTH_LONG ).show();
                else
                    updateUI();
                break;
            case R.id.btnReturn:
                activity.finish();
        }
    }
}
