/*
 * A singleton that checks a finished game's results against leaderboards cached through
 * FirestoreManager and against locally saved stats. It submits any new records and remembers the
 * last submitted values for a summary dialog. Entries are split by difficulty level and by kind,
 * where isFree is the inverse of the payer flag. The check methods must run before
 * showRecordDialog for its messages to have content. The remembered values stay in the singleton
 * until a later submission overwrites them.
 */
package com.lanvivo.moksha.russianempire.BestsManagement;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.DataManagement.GlobalStats;
import com.lanvivo.moksha.russianempire.FirebaseTools.Achievement;
import com.lanvivo.moksha.russianempire.FirebaseTools.BestDayItem;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirestoreManager;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Utils.AchievsTranslator;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordsManager {
    private static final RecordsManager ourInstance = new RecordsManager();

    public static RecordsManager getInstance() {
        return ourInstance;
    }

    private RecordsManager() {
    }

    /**
     * best_days keeps this many lives per level and kind; a longer life takes the shortest one's
     * place.
     */
    static final int BEST_DAYS_SIZE = 10;
    /**
     * The last results sent, for the record dialog. lastRecordName is a stats key.
     */
    String lastRecordName;
    int lastRecordValue;
    /**
     * Zero means no best-days entry has been sent.
     */
    int lastBestDays;

    /**
     * Counts the cached entries of the same level and kind and finds their lowest value. With
     * fewer than 10 entries, or a null list, the life is always added. With 10 entries whose
     * lowest is 40, a result of 40 is dropped, while 41 first calls removeBestDaysLess(40, ...)
     * and is then added.
     */
    public void checkBestDays(int level, String farmName, int bestDays, boolean isPayer){
        int count = 0;
        int min = Integer.MAX_VALUE;
        List<BestDayItem> bests = FirestoreManager.getInstance().getBestDaysList().getValue();
        if (bests != null) {
            for (BestDayItem item : bests) {
                if (item.level == level && item.isFree == !isPayer) {
                    count++;
                    min = Math.min(min, item.value);
                }
            }
        }
        if (count >= BEST_DAYS_SIZE) {
            if (bestDays <= min)
                return;
            FirestoreManager.getInstance().removeBestDaysLess(min, level, !isPayer);
        }
        FirestoreManager.getInstance().addBestDays(farmName, bestDays, level, !isPayer);
        lastBestDays = bestDays;
    }
    /**
     * Merges by keeping the larger value for each key. Stored 12 and new 15 saves 15, new 9 keeps
     * 12, and a key not yet stored is copied as is.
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
    /**
     * Sends each stat that beats the stored record of its name for this difficulty and kind.
     */
    public void checkAchievements(HashMap<String, Integer> achievements, int maxDay, boolean isPayer, String farm_name){
        Map<String, ArrayList<Achievement>> records = FirestoreManager.getInstance().getRecords().getValue();
        for (String key : achievements.keySet()) {
            Achievement record = new Achievement();
            record.value = achievements.get(key);
            // Difficulty comes from the Status singleton, not from a parameter.
            record.level = Status.getInstance().getLevelDiffliculty();
            record.isFree = !isPayer;
            record.username = farm_name;
            record.date = Calendar.getInstance().getTime();
            // Because best starts at 0, a stat of 0 or less is never sent, even when no record is
            // stored.
            int best = 0;
            if (records != null && records.containsKey(key)) {
                for (Achievement old : records.get(key)) {
                    if (old.level == record.level && old.isFree == record.isFree)
                        best = Math.max(best, old.value);
                }
            }
            if (record.value <= best)
                continue;
            FirestoreManager.getInstance().changeRecord(key, record);
            // When several stats beat their records, the dialog shows the last one in the map's
            // iteration order.
            lastRecordName = key;
            lastRecordValue = record.value;
        }
    }
    /**
     * Returns an empty string until a record has been sent; after that, it returns the translated
     * stat name, a space and the value.
     */
    public String getLastRecordMessage(Activity activity){
        if (lastRecordName == null)
            return new String();
        return AchievsTranslator.getAchievName(activity, lastRecordName) + " " + lastRecordValue;
    }
    public String getLastBestDayMessage(Activity activity){
        if (lastBestDays == 0)
            return new String();
        return AchievsTranslator.getAchievName(activity, "days") + " " + lastBestDays;
    }
    public void showRecordDialog(Activity activity){
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The guards run in order: a closing activity, remote config turning the dialog off, then
        // the user's opt-out, which counts only while remote config allows disabling.
        if(!FirebaseRemoteConfigManager.getInstance().getIsShowRecordDialog())
            return;

        if(FirebaseRemoteConfigManager.getInstance().getAllowDisableRecordDialog()) {

            if (SharedPrefs.getBoolean(activity, "disableRecordDialog", false))
                return;

        }

        final View dialogBody = View.inflate(activity, R.layout.message_dialog_body, null);
        TextView tvRecord = dialogBody.findViewById(R.id.tvRecord);
        TextView tvRecord2 = dialogBody.findViewById(R.id.tvRecord2);
        TextView tvOk = dialogBody.findViewById(R.id.tvRecordOk);
        TextView tvOff = dialogBody.findViewById(R.id.tvRecordOff);

        // The same remote flag hides the opt-out button, so users cannot disable the dialog when
        // that is not allowed.
        if(!FirebaseRemoteConfigManager.getInstance().getAllowDisableRecordDialog()) {

            tvOff.setVisibility(View.GONE);
        }

        tvRecord.setText(getLastRecordMessage(activity));
        // Either line may be empty when only one kind of record was sent.
        tvRecord2.setText(getLastBestDayMessage(activity));

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(dialogBody)
                .create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the opt-out that the early check reads on later calls.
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
