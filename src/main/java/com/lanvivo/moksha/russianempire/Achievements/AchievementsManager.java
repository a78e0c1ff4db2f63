/*
 * Keeps achievement progress counters in SharedPrefs and decides when to show a reward. Instance
 * methods such as incrementEatItem or checkMaxCapital change a counter and then call
 * updateAchievements. That method reads the achievement definitions from the achievements.json
 * asset, skips those whose id is already collected, and shows a RewardDialog for the first one
 * whose counter has reached its count. The static hidden methods change counters without that
 * check, so their progress is only noticed at the next instance call. Collected ids are kept as a
 * JSON array of {"id": ...} objects under the "achievements" key, and collectAchievement appends
 * to it when the player presses a dialog button.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.SoundManager;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsManager implements LifecycleObserver {

    /**
     * Activity used to read prefs and host the dialog. When the FragmentActivity constructor has
     * registered this observer, onResume replaces it with the resumed owner.
     */
    Activity mActivity;

    /**
     * These prefs keys also serve as achievement subjects. getAchievementsProgress divides the two
     * money keys by 100.
     */
    public static final String MONEY_SPEND_KEY = "money_spend";
    public static final String MAX_CAPITAL_KEY = "max_capital";
    static final String RAISE_RESOURCE_KEY = "raise_resource";
    static final String VERST_MOVED_KEY = "moved_verst";
    static final String DAY_LIVE_KEY = "day_live";
    static final String EAT_ITEM_KEY = "eat_item";


    public AchievementsManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Registering as an observer lets onResume keep mActivity pointing at the activity that is
     * currently resumed.
     */
    public AchievementsManager(FragmentActivity activity) {
        activity.getLifecycle().addObserver(this);
        mActivity = activity;
    }

    public void checkActualDialogs(){
        updateAchievements();
    }

    public void incrementRaiseResource(){
        SharedPrefs.putInt("raise_resource", SharedPrefs.getInt("raise_resource", 0) + 1);
        updateAchievements();
    }

    public void incrementEatItem(){
        SharedPrefs.putInt("eat_item", SharedPrefs.getInt("eat_item", 0) + 1);
        updateAchievements();
    }

    /**
     * Stores the raw value and only ever raises it. A lower capital still runs the achievement
     * check.
     */
    public void checkMaxCapital(int capital){
        int maxCapital = SharedPrefs.getInt("max_capital", 0);
        if(capital > maxCapital)
            SharedPrefs.putInt("max_capital", capital);
        updateAchievements();
    }

    /**
     * Returns the translated name when AchievementTranslateHelper has a resource for the key; 0
     * means it has none. Otherwise the key is treated as a subject: the asset is parsed, and the
     * name of the first achievement with that subject is returned, or the key unchanged if none
     * matches.
     */
    public static String getItemName(String key, Context context) {
        int nameRes = AchievementTranslateHelper.getName(key);
        if (nameRes == 0) {
            for (Achievement achievement : parseAchievements(getJsonArrayFromStorage(context, "achievements.json"))) {
                if (achievement.getSubject().equals(key)) {
                    key = achievement.getName();
                    break;
                }
            }
            return key;
        } else
            return context.getString(nameRes);
    }

    public static String getItemName(Achievement achievement, Context context) {
        // A null achievement yields an empty name rather than an exception.
        if (achievement == null)
            return new String();
        int nameRes = AchievementTranslateHelper.getName(achievement.getId());
        if (nameRes == 0)
            return achievement.getName();
        else
            return context.getString(nameRes);
    }

    public static String getItemDescription(Achievement achievement, Context context) {
        int descriptioinRes = AchievementTranslateHelper.getDescription(achievement.getId());
        if (descriptioinRes == 0)
            return achievement.getDescription();
        else
            return context.getString(descriptioinRes);
    }

    /**
     * Returns early when there is no activity or it is finishing, because the dialog needs a live
     * fragment manager. At most one dialog is shown per call, in asset order. An achievement stays
     * eligible, and shows again on later calls, until a dialog button collects it.
     */
    void updateAchievements(){
        if(mActivity == null || mActivity.isFinishing())
            return;
        for(Achievement achievement: parseAchievements(getJsonArrayFromStorage(mActivity.getApplication(), "achievements.json"))){
            if(!getAchievementCollected(achievement.getId()))
                if(getAchievementCompleted(achievement)) {
                    showAchievementDialog(achievement);
                    break;
                }
        }

    }

    void showAchievementDialog(Achievement achievement){
        // With the remote flag off, nothing is shown and nothing is collected, so completed
        // achievements wait until the flag is on.
        if(FirebaseRemoteConfigManager.getInstance().getAchievementsActive()) {
            RewardDialog dialog = new RewardDialog();
            dialog.setData(achievement);
            // RewardDialog extends android.app.DialogFragment, so it needs the framework fragment
            // manager rather than the support one.
            dialog.show(mActivity.getFragmentManager(), "");
            SoundManager.getInstance().playReward();
        }
    }

    public boolean getAchievementCollected(String id){
        // Rebuilds the list from prefs on each call. An id stored twice still makes this true
        // once.
        return getCollectedAchievementsIds().contains(id);
    }

    public static boolean getAchievementCompleted(Achievement achievement){
        return getAchievementsProgress(achievement.getSubject()) >= achievement.getCount();
    }

    /**
     * True when progress before the latest increment was still below the count. For count 5 and
     * increment 1, progress 5 gives 4 < 5, which is true; progress 6 gives 5 < 5, which is false.
     */
    public static boolean getAchievementActual(Achievement achievement, int increment){
        return getAchievementsProgress(achievement.getSubject()) - increment < achievement.getCount();
    }

    public static int getAchievementsProgress(String id) {
        // Money counters are divided by 100 with integer division. A stored max_capital of 12345
        // gives progress 123, and 99 gives 0.
        return id.equals(MAX_CAPITAL_KEY) || id.equals(MONEY_SPEND_KEY) ? SharedPrefs.getInt(id, 0) / 100 : SharedPrefs.getInt(id, 0);
    }

    public static void hiddenIncrementMoneySpend(int value){
        SharedPrefs.putInt("money_spend", SharedPrefs.getInt("money_spend", 0) + value);
    }

    public static void hiddenCheckMaxCapital(int value){
        int maxCapital = SharedPrefs.getInt("max_capital", 0);
        if(value > maxCapital)
            SharedPrefs.putInt("max_capital", value);
    }

    public static void hiddenIncrementDayLived(){
        SharedPrefs.putInt("day_live", SharedPrefs.getInt("day_live", 0) + 1);
    }

    public static void hiddenIncrementRaiseResource(){
        SharedPrefs.putInt("raise_resource", SharedPrefs.getInt("raise_resource", 0) + 1);
    }

    public static void hiddenIncrementVerstMoved(){
        SharedPrefs.putInt("moved_verst", SharedPrefs.getInt("moved_verst", 0) + 1);
    }

    public ArrayList<String> getCollectedAchievementsIds(){
        ArrayList<String> array = new ArrayList<>();
        // Null slots are skipped. With nothing stored, the result is an empty list.
        JSONArray achievementsJson = SharedPrefs.getArray(mActivity, "achievements");
        if(achievementsJson != null)
            for(int i = 0; i < achievementsJson.length(); i++){
                if(!achievementsJson.isNull(i)){
                    JSONObject jsonObjectAchievement = achievementsJson.optJSONObject(i);
                    array.add(jsonObjectAchievement.optString("id"));
                }
            }
        return array;
    }

    public static void collectAchievement(String id) {
        JSONObject jsonObjectAchievement = new JSONObject();
        try {
            jsonObjectAchievement.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appends without looking for an existing entry, so collecting the same id twice stores it
        // twice.
        SharedPrefs.putArray("achievements", SharedPrefs.getArray("achievements").put(jsonObjectAchievement));
    }

    public static ArrayList<Achievement> parseAchievements(JSONArray jsonArray){
        ArrayList<Achievement> array = new ArrayList<>();
        // A null array gives an empty list, and null entries are skipped.
        if(jsonArray != null)
            for(int i = 0; i < jsonArray.length(); i++){
                if(!jsonArray.isNull(i)){
                    JSONObject achievementJsonObject = jsonArray.optJSONObject(i);
                    array.add(new Achievement(achievementJsonObject));
                }

            }
        return array;
    }

    /**
     * Any failure, including a missing asset, bad JSON or OutOfMemoryError, is printed and yields
     * an empty array, so callers see no achievements. The buffer is sized from available() on the
     * asset stream.
     */
    public static JSONArray getJsonArrayFromStorage(Context context, String name){
        JSONArray array = new JSONArray();
        try {
            if(context != null && name != null){
                InputStream is = context.getAssets().open(name);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                Log.d("TAG", "getJsonArrayFromStorage size: " + size);
                array = new JSONArray(new String(buffer));
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        if(owner instanceof Activity)
            mActivity = (Activity) owner;
    }
}
