/*
 * Shows one tutorial step as a dialog built from a custom layout with up to three texts and two
 * images, and hides each slot whose value is empty or 0. A caller fills the slots with setData and
 * may attach a GCallback before showing the fragment; onCreateDialog reads the fields, so that
 * order matters. The Ok view closes the dialog and then runs the callback, while the Off view
 * closes it and turns all tutorials off through TutorialManager. The five slot values go into the
 * saved-state bundle and are read back when the dialog is rebuilt.
 */
package com.lanvivo.moksha.russianempire.GuideManager;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.R;

import java.util.Locale;

public class TutorialFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The empty string and 0 are the "nothing here" values: onCreateDialog hides the matching
     * view, so a fragment shown without setData displays no text or image.
     */
    String text1 = "";
    String text2 = "";
    String text3 = "";
    @DrawableRes int drawable1 = 0;
    @DrawableRes int drawable2 = 0;

    /**
     * Kept only in memory: onSaveInstanceState does not store it, so a fragment rebuilt from saved
     * state has no callback and Ok only closes the dialog.
     */
    GCallback callback = null;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The current field values serve as defaults, so a key missing from the bundle leaves what
        // setData put there.
        if (savedInstanceState != null) {
            text1 = savedInstanceState.getString("text1", text1);
            text2 = savedInstanceState.getString("text2", text2);
            text3 = savedInstanceState.getString("text3", text3);
            drawable1 = savedInstanceState.getInt("drawable1", drawable1);
            drawable2 = savedInstanceState.getInt("drawable2", drawable2);
        }
        View view = View.inflate(getActivity(), R.layout.tutorial_dialog, null);
        TextView tvTutorial1 = (TextView) view.findViewById(R.id.tvTutorial1);
        TextView tvTutLetter = (TextView) view.findViewById(R.id.tvTutLetter);
        TextView tvTut1 = (TextView) view.findViewById(R.id.tvTut1);
        // Russian texts show their first letter separately from the rest
        if (!"ru".equals(Locale.getDefault().getLanguage())) {
            tvTutLetter.setVisibility(View.GONE);
            tvTut1.setVisibility(View.GONE);
            if (text1.isEmpty())
                tvTutorial1.setVisibility(View.GONE);
            else {
                tvTutorial1.setVisibility(View.VISIBLE);
                tvTutorial1.setText(text1);
            }
        } else {
            tvTutorial1.setVisibility(View.GONE);
            // The empty check also keeps substring(0, 1) from being called on an empty string,
            // which would throw.
            if (text1.isEmpty()) {
                tvTutLetter.setVisibility(View.GONE);
                tvTut1.setVisibility(View.GONE);
            }
            else {
                tvTutLetter.setVisibility(View.VISIBLE);
                tvTut1.setVisibility(View.VISIBLE);
                tvTutLetter.setText(text1.substring(0, 1));
                tvTut1.setText(text1.substring(1, text1.length()));
            }
        }

        TextView tvTutorial2 = (TextView) view.findViewById(R.id.tvTutorial2);
        if (text2.isEmpty())
            tvTutorial2.setVisibility(View.GONE);
        else {
            tvTutorial2.setVisibility(View.VISIBLE);
            tvTutorial2.setText(text2);
        }
        TextView tvTutorial3 = (TextView) view.findViewById(R.id.tvTutorial3);
        if (text3.isEmpty())
            tvTutorial3.setVisibility(View.GONE);
        else {
            tvTutorial3.setVisibility(View.VISIBLE);
            tvTutorial3.setText(text3);
        }

        ImageView imgTutorial1 = (ImageView) view.findViewById(R.id.ivTutorial1);
        // Android resource ids are never 0, so 0 can safely mean that no image was supplied.
        if (drawable1 == 0)
            imgTutorial1.setVisibility(View.GONE);
        else {
            imgTutorial1.setVisibility(View.VISIBLE);
            imgTutorial1.setImageResource(drawable1);
        }
        ImageView imgTutorial2 = (ImageView) view.findViewById(R.id.ivTutorial2);
        if (drawable2 == 0)
            imgTutorial2.setVisibility(View.GONE);
        else {
            imgTutorial2.setVisibility(View.VISIBLE);
            imgTutorial2.setImageResource(drawable2);
        }
        // No dialog buttons are set; the Ok and Off views inside the inflated layout do that job.
        final Dialog d = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        // Swaps the dialog window's default background for R.drawable.transparent, which has to
        // happen after create() gives the dialog a window.
        d.getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        TextView tvOk = (TextView) view.findViewById(R.id.tvTutorialOk);
        tvOk.setClickable(true);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback runs, so a tutorial that the callback
                // opens (moving leads to interface) is not stacked on top of this one.
                d.dismiss();
                if (callback != null)
                    callback.call();
            }
        });

        TextView tvOff = (TextView)view.findViewById(R.id.tvTutorialOff);
        tvOff.setClickable(true);
        tvOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                // Does not run the callback, so no chained tutorial follows. getActivity() must
                // still be attached here because disableTutorial uses it for analytics and
                // preferences.
                TutorialManager.getInstance().disableTutorial(getActivity());
            }
        });
        return d;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text1", text1);
        outState.putString("text2", text2);
        outState.putString("text3", text3);
        outState.putInt("drawable1", drawable1);
        outState.putInt("drawable2", drawable2);
    }

    public void setCallback(GCallback callback) {
        this.callback = callback;
    }

    /**
     * The parameters alternate text and image (text1, drawable1, text2, drawable2, text3), which
     * is the order the views are filled from top to bottom in onCreateDialog.
     */
    public void setData(String text1, @DrawableRes int drawable1, String text2, @DrawableRes int drawable2, String text3) {
        this.text1 = text1; this.text2 = text2; this.text3 = text3; this.drawable1 = drawable1; this.drawable2 = drawable2;
    }
}
