/*
 * Restyles an AlertDialog's message text and its buttons with the app's font text styles.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.R;

public class DialogUtil {
    public static void styleDialog(AlertDialog d) {
        // Views are looked up through the dialog's window, so the dialog must already be shown for
        // them to exist. button1, button2 and button3 are the positive, negative and neutral
        // buttons.
        TextView messageTxt = d.getWindow().findViewById(android.R.id.message);
        Button posBtn = d.getWindow().findViewById(android.R.id.button1);
        Button negBtn = d.getWindow().findViewById(android.R.id.button2);
        Button neutBtn = d.getWindow().findViewById(android.R.id.button3);

        // Each view is styled only if it was found, so a missing view is skipped instead of
        // causing a crash.
        if (messageTxt != null) {
            messageTxt.setTextAppearance(d.getContext(), R.style.StyleFontText);
        }
        if (posBtn != null) {
            posBtn.setTextAppearance(d.getContext(), R.style.StyleFontTextGreen);
        }
        if (negBtn != null) {
            negBtn.setTextAppearance(d.getContext(), R.style.StyleFontTextGreen);
        }
        if (neutBtn != null) {
            neutBtn.setTextAppearance(d.getContext(), R.style.StyleFontTextGreen);
        }
    }
}
