/*
 * Robolectric tests of the politics screen and the age agreement dialog. Each document button
 * opens an ActivityWebView with its URL and closes on back. The GDPR button shows a dialog, and
 * each confirmed CCPA click flips the restricted-processing flag. A menu started before agreement
 * shows AgeDialog: exit finishes it, OK stores the agreement, and a later start shows no dialog.
 */
package com.lanvivo.moksha.russianempire.Politics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PoliciesTest {

    /**
     * Confirms the newest dialog, which is expected to be an androidx AlertDialog, and idles the
     * main looper.
     */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void documentsOpenTheirUrlAndGdprAndCcpaRun() {
        MenuActivity menu = Host.menu();
        menu.findViewById(R.id.btnPolitics).performClick();
        PoliticsActivity politics = Host.next(menu);
        // The buttons and URLs are paired by index: the i-th button must load the i-th URL.
        int[] docs = {R.id.btnConfidentially, R.id.btnAgreement, R.id.btnLicenseFirebase, R.id.btnLicenseSupport};
        String[] urls = {politics.getString(R.string.policy_url), politics.google_doc_agreement_link,
                politics.firebase_license_link, politics.android_support_license_link};
        for (int i = 0; i < docs.length; i++) {
            politics.findViewById(docs[i]).performClick();
            ActivityWebView web = Host.next(politics);
            assertEquals(urls[i], shadowOf(web.webView).getLastLoadedUrl());
            // Back finishes the web view and leaves the politics screen as the activity for the
            // next button.
            web.onBackPressed();
            assertTrue(web.isFinishing());
        }

        politics.findViewById(R.id.btnGDPR).performClick();
        ShadowLooper.idleMainLooper();
        Dialog gdpr = ShadowDialog.getLatestDialog();
        // The expected message is the one for a location outside the EEA; confirming closes the
        // dialog.
        assertEquals(politics.getString(R.string.gdpr_dialog_location_not_in_eea),
                ((TextView) gdpr.findViewById(android.R.id.message)).getText().toString());
        yes();
        assertFalse(gdpr.isShowing());

        // The instance is taken before the clicks and read after each one. The first confirmed
        // click turns restricted processing on, and the second turns it off.
        CCPAManager ccpa = CCPAManager.getInstance(politics);
        politics.findViewById(R.id.btnCCPA).performClick();
        yes();
        assertTrue(ccpa.isRestrictedDataProcessing());
        politics.findViewById(R.id.btnCCPA).performClick();
        yes();
        assertFalse(ccpa.isRestrictedDataProcessing());
    }

    @Test
    public void agreementShowsUntilOkStoresItAndExitCloses() {
        MenuActivity first = Host.menu();
        ShadowLooper.idleMainLooper();
        // AgeDialog is found by its fragment tag after the looper runs; its exit button finishes
        // the first menu.
        Dialog age = ((DialogFragment) first.getSupportFragmentManager().findFragmentByTag("AgeDialog")).getDialog();
        age.findViewById(R.id.btnAgeExit).performClick();
        assertTrue(first.isFinishing());

        // Nothing was agreed, so the second menu shows the dialog again. OK closes it and stores
        // the agreement.
        MenuActivity second = Host.start(MenuActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        age = ((DialogFragment) second.getSupportFragmentManager().findFragmentByTag("AgeDialog")).getDialog();
        age.findViewById(R.id.btnAgeOk).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(age.isShowing());
        assertTrue(AgeDialog.isUserAgreementDialogPref(second));

        MenuActivity third = Host.start(MenuActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        // With the agreement stored, a third menu adds no AgeDialog fragment.
        assertNull(third.getSupportFragmentManager().findFragmentByTag("AgeDialog"));
    }
}
