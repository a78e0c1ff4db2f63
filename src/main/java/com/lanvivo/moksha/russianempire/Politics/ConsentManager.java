/*
 * Drives the User Messaging Platform consent flow and hands control back through an optional
 * callback. getRequestConsentInfo builds request parameters from the stored under-age tag and asks
 * for a consent info update. Depending on the status, it then shows one of three info dialogs,
 * loads the consent form, or runs the callback directly. loadForm shows the form and loads it
 * again after a dismissal error. The dialogs run the callback on OK, and showAlreadyChosenDialog
 * can reopen the form.
 */
package com.lanvivo.moksha.russianempire.Politics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.AdMobManager;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    final String TAG = "ConsentDialogManager";
    private ConsentInformation mConsentInformation;

    public ConsentManager(Context context) {
        this.mConsentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * isShowDialog decides whether statuses that need no form still show an info dialog. A null
     * callback is skipped at each call site.
     */
    public void getRequestConsentInfo(final Activity activity,final boolean isShowDialog, StandartCallback callback) {
        // The tag comes from AdMobManager storage, which AgeDialog fills with 1 for ages below 16
        // and 0 otherwise.
        boolean isUnderAge = AdMobManager.getTagForUnderAgeOfConsent(activity)==1;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(isUnderAge)
                .build();
        final StandartCallback function = callback;
        // With no consent information object the flow ends at once by running the callback.
        if(mConsentInformation == null){
            if( function != null ) function.call();
            return;
        }
        mConsentInformation.requestConsentInfoUpdate(activity , params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                switch (mConsentInformation.getConsentStatus()) {
                    // UNKNOWN and NOT_REQUIRED are handled the same way: with isShowDialog the
                    // not-in-EEA dialog appears and runs the callback on OK; without it the
                    // callback runs now.
                    case ConsentInformation.ConsentStatus.UNKNOWN:
                        Log.d(TAG, "Consent form not required");
                        if (isShowDialog)
                            showLocationInEeaOrUnknownDialog(activity, function);
                        else if (function != null) function.call();
                        break;
                    case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                        Log.d(TAG, "Consent form not required");
                        if (isShowDialog)
                            showLocationInEeaOrUnknownDialog(activity, function);
                        else if (function != null) function.call();
                        break;
                    case ConsentInformation.ConsentStatus.OBTAINED:
                        Log.d(TAG, "Consent form not required");
                        if (isShowDialog)
                        {
                            // OBTAINED with under-age tag 1 shows the under-age notice, which has
                            // no change button. Otherwise the already-chosen dialog lets the user
                            // reopen the form.
                            if(AdMobManager.getTagForUnderAgeOfConsent(activity)==1)
                                showUnderAgeDialog(activity, function);
                            else
                                showAlreadyChosenDialog(activity, function);
                        }
                        else
                        {
                            if (function != null) function.call();
                        }
                        break;
                    case ConsentInformation.ConsentStatus.REQUIRED:
                        // REQUIRED loads the form only when one is available; without a form the
                        // flow goes on through the callback.
                        if (mConsentInformation.isConsentFormAvailable())
                            loadForm(activity, function);
                        else
                        {
                            if (function != null) function.call();
                        }
                        break;
                }
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                // A failed update still goes on to the callback, so the caller's next step runs
                // anyway.
                Log.d(TAG, "onFailedToUpdateConsentInfo: ErrorDescription " + formError.getMessage());
                if( function != null ) function.call();
            }
        });
    }

    void loadForm(final Activity activity, StandartCallback callback)
    {
        // Used by the REQUIRED path and by the change button. A finishing activity can't host the
        // form, so the callback runs instead.
        if(activity.isFinishing()) {
            if( callback != null ) callback.call();
            return;
        }
        final StandartCallback function = callback;
        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                // A null form is treated like a load failure.
                if(consentForm == null) {
                    if( function != null ) function.call();
                    return;
                }
                consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        // A dismissal error is logged and the form is loaded again, so the
                        // callback waits for a dismissal without error; each further error repeats
                        // the load.
                        if (formError != null) {
                            Log.e(TAG, formError.getErrorCode() + " : " + formError.getMessage());
                            loadForm(activity, function);
                        }
                        else{
                            if( function != null ) function.call();
                        }
                    }
                });
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                // Both branches run the callback; only a non-null error is logged.
                if (formError != null) {
                    Log.d(TAG, "onFailedToLoadConsentForm: ErrorDescription " + formError.getMessage());
                    if (function != null) function.call();
                }
                else
                {
                    if (function != null) function.call();
                }
            }
        });
    }

    public void showAlreadyChosenDialog(final Activity activity, StandartCallback callback) {
        // Returns without running the callback when the activity is finishing. Otherwise OK
        // continues the flow, and the change button opens the form, whose dismissal then runs the
        // callback.
        if(activity.isFinishing())
            return;

        final StandartCallback function = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            if ( function != null ) function.call();
                        }
                )
                .setNegativeButton(R.string.gdpr_dialog_btn_change,
                        (dialog, which) -> {
                            loadForm(activity, function);
                        }
                );
        builder.setMessage(R.string.consent_form_alreay_chosen);
        builder.create().show();
    }

    public void showLocationInEeaOrUnknownDialog(Activity activity, StandartCallback callback) {
        // Used for the UNKNOWN and NOT_REQUIRED statuses; its only button continues the flow.
        if(activity.isFinishing())
            return;
        final StandartCallback function = callback;
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setMessage(R.string.gdpr_dialog_location_not_in_eea)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            if (function != null) function.call();
                        }
                )
                .create();
        alertDialog.show();
    }

    public void showUnderAgeDialog(Activity activity, StandartCallback callback) {
        // Has only an OK button, so under-age users can't reopen the consent form from here.
        if(activity.isFinishing())
            return;

        final StandartCallback function = callback;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_dialog_title)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            if ( function != null ) function.call();
                        }
                );
        builder.setMessage(R.string.consent_form_under_age);
        builder.create().show();
    }
}
