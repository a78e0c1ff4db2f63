/*
 * Shows a fullscreen screen of buttons that open legal documents and consent prompts. onCreate
 * removes the title and action bar, inflates the layout, then wires each button. Four of them
 * start ActivityWebView with a page address in the "EXTRA" extra and BACK_ACTIVITY_LOADING set to
 * true. The GDPR button hands off to a new ConsentManager, and the CCPA button to the shared
 * CCPAManager dialog.
 */
package com.lanvivo.moksha.russianempire.Politics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.R;

public class PoliticsActivity extends AppCompatActivity {

    final String confidentially_link = "https://files.example/policy/Confidentially.pdf";
    final String agreement_link = "https://files.example/policy/Agreement.pdf";
    final String google_doc_agreement_link = "https://docs.example/agreement";
    final String google_doc_confidentially_link = "https://docs.example/confidentially";
    /**
     * The two license addresses below are passed unchanged to the web view by the last two buttons
     * in onCreate.
     */
    final String firebase_license_link = "https://firebase.google.com/terms";
    final String android_support_license_link = "https://developer.android.com/topic/libraries/support-library";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView below, because Android
        // rejects window feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Only the flags given in the mask are changed, so other window flags stay as they
            // were.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_politics);

        ((Button)this.findViewById(R.id.btnConfidentially)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityWebView.class);
                // Unlike the other document buttons, this one takes its address from a string
                // resource rather than from the constants above.
                intent.putExtra("EXTRA", getString(R.string.policy_url));
                intent.putExtra("BACK_ACTIVITY_LOADING", true);
                startActivity(intent);
            }
        });

        ((Button)this.findViewById(R.id.btnAgreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityWebView.class);
                intent.putExtra("EXTRA", google_doc_agreement_link);
                intent.putExtra("BACK_ACTIVITY_LOADING", true);
                startActivity(intent);
            }
        });

        ((Button)this.findViewById(R.id.btnGDPR)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ConsentManager is built on every tap, so this activity keeps no consent
                // state between taps; the activity itself is passed as the host for the request.
                ConsentManager consentManager = new ConsentManager(getBaseContext());
                consentManager.getRequestConsentInfo(PoliticsActivity.this, true, null);
            }
        });

        ((Button)this.findViewById(R.id.btnCCPA)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared manager is fetched and its dialog is shown against this activity on
                // each tap.
                CCPAManager.getInstance(PoliticsActivity.this).showDialog(PoliticsActivity.this);
            }
        });

        ((Button)this.findViewById(R.id.btnLicenseFirebase)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityWebView.class);
                intent.putExtra("EXTRA", firebase_license_link);
                intent.putExtra("BACK_ACTIVITY_LOADING", true);
                startActivity(intent);
            }
        });

        ((Button)this.findViewById(R.id.btnLicenseSupport)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityWebView.class);
                intent.putExtra("EXTRA", android_support_license_link);
                intent.putExtra("BACK_ACTIVITY_LOADING", true);
                startActivity(intent);
            }
        });
    }
}
