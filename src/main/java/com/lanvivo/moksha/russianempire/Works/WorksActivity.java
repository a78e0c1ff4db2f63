/*
 * Full-screen list of the player's work contracts with actions on them. updateUI rebuilds one row
 * map per contract plus a parallel ids list, so a clicked position maps back to a contract id. A
 * click opens a choice dialog whose first entry targets the compass at the contract, and whose
 * second, offered only to the worker or on overdue contracts, leads to a confirmation dialog that
 * breaks the contract. cur_pos carries the clicked position from one dialog to the next, and both
 * the compass and confirmation actions rebuild the list afterwards.
 */
package com.lanvivo.moksha.russianempire.Works;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WorksActivity extends AppCompatActivity {
    SimpleAdapter worksAdapter;
    /**
     * Row data bound to the adapter; it is cleared and refilled in place so the adapter keeps
     * pointing at the same list.
     */
    ArrayList<Map<String, Object>> mapWorks;
    /**
     * Contract ids in the same order as mapWorks, so index i is the contract shown in row i.
     */
    ArrayList<Integer> ids;
    /**
     * Position of the last clicked row, read by both dialog listeners after the click handler has
     * returned.
     */
    int cur_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, hence this order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_works);

           mapWorks = new ArrayList<>();
        ids = new ArrayList<>();

        String[] from = {
                "WorkType", "Address", "Worker", "Hours", "Image"
        };
        int[] to = { R.id.workType, R.id.address, R.id.worker, R.id.hours, R.id.ivWork };
        ListView lvWorks = (ListView) findViewById(R.id.lv_works);
        // The from keys match the map keys put in updateUI, each bound to the view at the same
        // index in to.
        worksAdapter = new SimpleAdapter(this, mapWorks, R.layout.work_item, from, to);
        lvWorks.setAdapter(worksAdapter);
        // добавляем обработчик нажатия
        lvWorks.setOnItemClickListener(worksListener);
        updateUI();

    }

    AdapterView.OnItemClickListener worksListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView <?> parent, View itemClicked, int pos,
                                long id) {
            cur_pos = pos;
            // Resolves the contract through the parallel ids list.
            WorkContract contract = WorkManager.getInstance().getContractByContractId(ids.get(pos));
            AlertDialog.Builder builder = new AlertDialog.Builder(WorksActivity.this);
            ArrayList<String> variants = new ArrayList<>();

            variants.add(StaticApplication.getStaticResources().getString(R.string.compass_work));

            // Option order matters: index 0 is always the compass, and index 1, when present, is
            // the quit or fire entry that variantListener handles.
            if(contract.worker_id == Status.getInstance().id){
                variants.add(StaticApplication.getStaticResources().getString(R.string.works_dialog_fire_me));
            }
            // контракт просрочен
            else if(contract.over_day - 1 > 0){
                variants.add(StaticApplication.getStaticResources().getString(R.string.works_dialog_fire));
            }
            // Nothing is preselected (-1); choosing an entry calls variantListener with its index.
            builder.setSingleChoiceItems(new ArrayAdapter(WorksActivity.this.getBaseContext(), android.R.layout.select_dialog_item, variants), -1, variantListener);
            builder.setOnItemSelectedListener(null);

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    DialogInterface.OnClickListener variantListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        WorkContract contract = WorkManager.getInstance().getContractByContractId(ids.get(cur_pos));

                        WorkManager.targetCompass(contract);

                        dialog.dismiss();
                        updateUI();
                    }
                    else if (which == 1) { // уволить
                        dialog.dismiss();
                        // Index 1 is present only for the worker or an overdue contract, and the
                        // confirmation dialog checks both conditions again.
                        showWorkDialog(cur_pos);
                    }
                }

            };

    void showWorkDialog(int pos){
        cur_pos = pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(WorksActivity.this);
        WorkContract contract = WorkManager.getInstance().getContractByContractId(ids.get(pos));
        // A contract that no longer exists gets no dialog.
        if(contract == null){
            return;
        }
        // проверки на идиотизм
        if(contract.worker_id != Status.getInstance().id){
            // Same overdue rule as the list dialog: someone other than the player as worker needs
            // over_day of at least 2.
            if(contract.over_day - 1 <= 0){
                return;
            }
        }
        if(contract.worker_id == Status.getInstance().id){
            builder.setMessage(StaticApplication.getStaticResources().getString(R.string.works_dialog_fire_me));
        }
        else{
            builder.setMessage(StaticApplication.getStaticResources().getString(R.string.works_dialog_fire));
        }
        // Both buttons share listenerDialog, which tells them apart by the which code.
        builder.setNegativeButton(StaticApplication.getStaticResources().getString(R.string.dialog_disagree), listenerDialog);
        builder.setPositiveButton(StaticApplication.getStaticResources().getString(R.string.dialog_agree), listenerDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message and button views are looked up after show, once the dialog has built them.
        TextView textView = (TextView) dialog.getWindow().findViewById(android.R.id.message);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/blago.ttf");
        // button1 is the positive (agree) button and button2 the negative one.
        Button btn1 = (Button) dialog.getWindow().findViewById(android.R.id.button1);
        Button btn2 = (Button) dialog.getWindow().findViewById(android.R.id.button2);
        // The custom font is applied only when the device language is Russian.
        if(font != null && "ru".equals(Locale.getDefault().getLanguage())){
            textView.setTypeface(font);
            btn1.setTypeface(font);
            btn2.setTypeface(font);
        }
    }

    DialogInterface.OnClickListener listenerDialog =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, the agree button; disagreeing only
                    // refreshes the list.
                    if (which == -1) {
                        WorkContract contract = WorkManager.getInstance().getContractByContractId(ids.get(cur_pos));
                        if(contract == null)return;

                        // The second argument is true only for temporary work where the player is
                        // not the worker; quitting one's own job or breaking a permanent one
                        // passes false.
                        WorkManager.getInstance().breakContract(ids.get(cur_pos), (contract.work.isTemporary && contract.worker_id != Status.getInstance().id) ? true : false);
                    }
                    updateUI();
                }
            };

    // обновляем список работ
    void updateUI(){
        // Both lists are cleared together so rows and ids stay aligned.
        mapWorks.clear();
        ids.clear();
        // Contracts are fetched for the player's id, and each becomes one row and one id.
        for(WorkContract contract : WorkManager.getInstance().getAllContractsWithId(Status.getInstance().id)){

            Map<String, Object> map = new HashMap<String, Object>();
            // Types are matched by exact class, so a subclass matches none of these branches and
            // its row gets no WorkType or Address entry.
            if(contract.work.getClass() == FieldWork.class){
                map.put("WorkType", StaticApplication.getStaticResources().getString(R.string.talks_work_field));
                // Field and forest rows build their address from the resource id; building,
                // construction and farm rows build it from a building id.
                String address = getString(R.string.works_activity_adress) + "\n" + DataManager.getInstance().world.getResourceAddress(((FieldWork) contract.work).field.id, true);
                map.put("Address", address);
            }
            else if(contract.work.getClass() == BuildingWork.class){
                map.put("WorkType", StaticApplication.getStaticResources().getString(R.string.talks_work_building));
                String address = getString(R.string.works_activity_adress) + "\n" + DataManager.getInstance().world.getBuildingAddress(((BuildingWork) contract.work).building_id);
                map.put("Address", address);
            }
            else if(contract.work.getClass() == Process.class){
                map.put("WorkType", StaticApplication.getStaticResources().getString(R.string.talks_work_construction));
                String address = getString(R.string.works_activity_adress) + "\n" + DataManager.getInstance().world.getBuildingAddress(((Process) contract.work).build_id);
                map.put("Address", address);
            }
            else if(contract.work.getClass() == ForestWork.class){
                map.put("WorkType", StaticApplication.getStaticResources().getString(R.string.talks_work_forest));
                String address = getString(R.string.works_activity_adress)+ "\n" + DataManager.getInstance().world.getResourceAddress(((ForestWork) contract.work).forest.id, true);
                map.put("Address", address);
            }
            else if(contract.work.getClass() == FarmWork.class){
                map.put("WorkType", StaticApplication.getStaticResources().getString(R.string.talks_work_farm));
                String address = getString(R.string.works_activity_adress)+ "\n" + DataManager.getInstance().world.getBuildingAddress(((FarmWork) contract.work).build_id);
                map.put("Address", address);
            }
            // A contract the compass points at shows compass_off in place of its own work image.
            map.put("Image", WorkManager.isCompassTarger(contract) ? R.drawable.compass_off : contract.work.image);
            String worker;
            // When the player is the worker the row names the owner; otherwise it names the
            // worker, each as position then full name.
            if(contract.worker_id == Status.getInstance().id){
                worker = StaticApplication.getStaticResources().getString(R.string.works_activity_owner) + " " + SocialManager.getInstance().getHumanPosition(contract.work.owner_id) + " " + SocialManager.getInstance().getHumanFullname(contract.work.owner_id);
            }
            else{
                worker = StaticApplication.getStaticResources().getString(R.string.works_activity_worker) + " " + SocialManager.getInstance().getHumanPosition(contract.worker_id) + " " + SocialManager.getInstance().getHumanFullname(contract.worker_id);
            }
            map.put("Worker", worker);
            // Branch order sets priority: overdue first, then a temporary job at zero days, then a
            // finished work, else the days left. The overdue text adds the remaining days only for
            // temporary work.
            if(contract.over_day - 1 > 0){
                String str = StaticApplication.getStaticResources().getString(R.string.works_activity_expired_half) + ((contract.work.isTemporary) ? (" " + contract.term_days + " " + StaticApplication.getStaticResources().getString(R.string.works_activity_last_days_post)) : "");
                map.put("Hours", str);
            }
            else if(contract.term_days == 0 && contract.work.isTemporary){
                String str = StaticApplication.getStaticResources().getString(R.string.works_activity_completed);
                map.put("Hours", str);
            }
            else if(((BaseWork)contract.work).isFinished()){
                String str = StaticApplication.getStaticResources().getString(R.string.works_activity_completed);
                map.put("Hours", str);
            }
            else{
                // Permanent work shows one more day than term_days: term_days 3 displays 3 for
                // temporary work and 4 otherwise.
                String str = StaticApplication.getStaticResources().getString(R.string.works_activity_last_days_pre) + " " + (contract.work.isTemporary ? contract.term_days : (contract.term_days + 1)) + " " + StaticApplication.getStaticResources().getString(R.string.works_activity_last_days_post);
                map.put("Hours", str);
            }
            mapWorks.add(map);
            ids.add(contract.id);
        }
        if(worksAdapter != null) {
            // Makes the ListView redraw from the refilled mapWorks.
            worksAdapter.notifyDataSetChanged();
        }
    }
}
