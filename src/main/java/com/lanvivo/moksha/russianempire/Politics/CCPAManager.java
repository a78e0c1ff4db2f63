/*
 * Keeps the on/off state of restricted data processing and offers a yes/no dialog that toggles it.
 * The state lives in a static field loaded from the ccpa_enable preference whenever an instance is
 * built. Enable and disable write the gad_rdp int, the IABUSPrivacy_String value and the
 * ccpa_enable flag together, then update the field. getInstance caches one instance, but the
 * constructor is public, and each new instance reloads the field.
 */
package com.lanvivo.moksha.russianempire.Politics;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

/** Класс для менеджмента подтверждения пользователем правил
 * обработки информации IAB */
public class CCPAManager {

    public static final String IABUSPrivacy_String = "IABUSPrivacy_String";
    public static final String IABUSPrivacy_enable = "";

    public static final String CCPA_ENABLE_KEY = "ccpa_enable";

    private static CCPAManager instance;
    /**
     * Static, so every instance reads and writes the same value.
     */
    private static boolean CCPA_ENABLE;
    public CCPAManager(Activity activity) {        
        CCPA_ENABLE = SharedPrefs.getBoolean(activity, CCPA_ENABLE_KEY,false);
    }
    
    /**
     * Lazy creation without synchronization; once the instance exists, the activity passed on
     * later calls is ignored.
     */
    public static CCPAManager getInstance(Activity activity) {
        if(instance == null)
            instance = new CCPAManager(activity);
        return instance;
    }
    
    public void disableRestrictedDataProcessing(Activity activity) {
        // Disable writes 0 here and enable writes 1, so gad_rdp always matches the ccpa_enable
        // flag stored after it.
        SharedPrefs.putInt(activity,  "gad_rdp", 0);
        SharedPrefs.putString(activity, IABUSPrivacy_String, "");
        
        SharedPrefs.putBoolean(activity, CCPA_ENABLE_KEY, false);
        CCPA_ENABLE = false;
    }
    
    public void enableRestrictedDataProcessing(Activity activity) {
        SharedPrefs.putInt(activity,  "gad_rdp", 1);
        SharedPrefs.putString(activity, IABUSPrivacy_String, IABUSPrivacy_enable);
        
        SharedPrefs.putBoolean(activity, CCPA_ENABLE_KEY, true);
        CCPA_ENABLE = true;
    }
    
    public boolean isRestrictedDataProcessing() {
        return CCPA_ENABLE;
    }

    public void showDialog(Activity activity) {
        if(activity.isFinishing())
            return;
        
        String description;
        // The message reflects the current state: the disabling text when restricted processing is
        // on, the enabling text otherwise.
        if (CCPAManager.this.isRestrictedDataProcessing())
            description = activity.getResources().getString(R.string.ccpa_dialog_description_disabling);
        else 
            description = activity.getResources().getString(R.string.ccpa_dialog_description);
        
        AlertDialog dlg = new AlertDialog.Builder(activity)
                .setTitle(R.string.ccpa_dialog_title)
                .setMessage(description)
                .setPositiveButton(android.R.string.yes,
                        (dialog, whichButton) -> {
                            // The state is read again when Yes is tapped and then flipped, on to
                            // off or off to on. No has no listener, so it only closes the dialog.
                            if (CCPAManager.this.isRestrictedDataProcessing())
                                disableRestrictedDataProcessing(activity);
                            else
                                enableRestrictedDataProcessing(activity);
                        }
                )
                .setNegativeButton(android.R.string.no, null)
                .create();
        dlg.show();
    }
}
