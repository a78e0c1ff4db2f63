/*
 * Wraps one achievement's JSON object and reads each field with opt lookups, so a missing key
 * gives 0, an empty string or false instead of throwing; setCompleted writes the completed flag
 * back into that same object.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement {
    public JSONObject mJSONObject;//здесь лежат данные достижения

    public Achievement(JSONObject mJSONObject) {
        this.mJSONObject = mJSONObject;
    }

    /**
     * For the subjects money_spend and max_capital the stored count is divided by 100 with integer
     * division, e.g. 12345 gives 123; every other subject returns the raw count.
     */
    public int getCount() {
        if (getSubject().equals("money_spend") || getSubject().equals("max_capital"))
            return mJSONObject.optInt("count")/ 100;
        return mJSONObject.optInt("count");
    }

    public String getDescription() {
        return mJSONObject.optString("description");
    }

    public int getExp() {
        return mJSONObject.optInt("exp");
    }

    public String getIconPath() {
        return mJSONObject.optString("icon");
    }

    public String getId() {
        return mJSONObject.optString("id");
    }

    public String getName() {
        return mJSONObject.optString("name");
    }

    public int getRewardMoney() {
        return mJSONObject.optInt("reward_money");
    }

    public String getSubject() {
        return mJSONObject.optString("subject");
    }

    public boolean isCompleted() {
        if(mJSONObject.has("completed"))
            return mJSONObject.optBoolean("completed");
        else
            return false;
    }

    /**
     * Changes the wrapped JSONObject in place, so any other holder of that object also sees the
     * flag.
     */
    public void setCompleted(){
        try {
            mJSONObject.put("completed", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
