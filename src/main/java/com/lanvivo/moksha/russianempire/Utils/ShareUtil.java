package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.content.Intent;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.R;

public class ShareUtil {
    /**
     * Sends the map's public code, as MapActivity shows it, so another player can create the same
     * map.
     */
    public static void onShareMap(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.map_seed) + " " + GlobalSettings.getInstance().PUBLIC_SEED);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
