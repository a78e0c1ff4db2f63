package com.lanvivo.moksha.russianempire.BestsManagement;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.DataManagement.GlobalStats;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import java.util.HashMap;

public class RecordsManager {
    private static final RecordsManager ourInstance = new RecordsManager();

    public static RecordsManager getInstance() {
        return ourInstance;
    }

    private RecordsManager() {
    }

    public void checkBestDays(int level, String farmName, int bestDays, boolean isPayer){

    }
    /**
     * Merges per key, keeping the larger value. Keys found only in the stored stats stay as they
     * were. A null value in either map fails the Integer unboxing in the comparison.
     */
    public void checkGlobalAchievementWithDB(Activity activity, HashMap<String, Integer> achievements, int payer){

        GlobalStats gs = new GlobalStats(activity);

        HashMap<String, Integer> stats = gs.loadStats(payer);

        for (String key: achievements.keySet()) {
            if(!stats.containsKey(key))
                stats.put(key, achievements.get(key));
            else{
                if(achievements.get(key) > stats.get(key))
                    stats.put(key, achievements.get(key));
            }
        }

        gs.saveFromStats(stats, payer);

    }
    public void checkAchievements(HashMap<String, Integer> achievements, int maxDay, boolean isPayer, String farm_name){
    }
    public String getLastRecordMessage(Activity activity){
        return new String();
    }
    public String getLastBestDayMessage(Activity activity){
        return new String();
    }
    public void showRecordDialog(Activity activity){
        // A dialog shown on a finishing activity has no valid window to attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if(!FirebaseRemoteConfigManager.getInstance().getIsShowRecordDialog())
            return;

        // The opt-out pref is honoured only while remote config allows disabling.
        if(FirebaseRemoteConfigManager.getInstance().getAllowDisableRecordDialog()) {

            if (SharedPrefs.getBoolean(activity, "disableRecordDialog", false))
                return;

        }

        final View dialogBody = View.inflate(activity, R.layout.message_dialog_body, null);
        TextView tvRecord = dialogBody.findViewById(R.id.tvRecord);
        TextView tvRecord2 = dialogBody.findViewById(R.id.tvRecord2);
        TextView tvOk = dialogBody.findViewById(R.id.tvRecordOk);
        TextView tvOff = dialogBody.findViewById(R.id.tvRecordOff);

        // The same remote flag hides the Off button, so users can set the opt-out only when it
        // will be honoured.
        if(!FirebaseRemoteConfigManager.getInstance().getAllowDisableRecordDialog()) {

            tvOff.setVisibility(View.GONE);
        }

        tvRecord.setText(getLastRecordMessage(activity));
        tvRecord2.setText(getLastBestDayMessage(activity));

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(dialogBody)
                .create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the opt-out, so later calls return early while disabling is allowed.
                SharedPrefs.putBoolean(activity, "disableRecordDialog", true);
                alertDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
