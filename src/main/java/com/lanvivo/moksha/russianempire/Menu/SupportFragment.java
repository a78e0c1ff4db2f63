/*
 * Lets the player type a report and send it through an email app. The send button calls
 * handleAnswer, which reads the text field and passes it to sendEmail. sendEmail builds a mailto
 * URI and opens an app chooser. The menu button returns to the main menu.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

public class SupportFragment extends Fragment {
    /**
     * Bound in onCreateView and read by handleAnswer, so it holds a view only once onCreateView
     * has run.
     */
    EditText text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_support, container, false);

        text = view.findViewById(R.id.etReport);
        ((Button) view.findViewById(R.id.btnSend)).setOnClickListener(
                clicked -> handleAnswer());
        ((Button) view.findViewById(R.id.btnMenu)).setOnClickListener(
                clicked -> ((MenuActivity)getActivity()).showMain());

        return view;
    }


    public static void sendEmail(Context ctx, String to, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Each part is percent-encoded with Uri.encode, so spaces, ampersands or newlines in the
        // message cannot split the query. For example, the body "a & b" becomes "a%20%26%20b".
        Uri data = Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message) + "&to=" + Uri.encode(to));
        intent.setData(data);

        try {
            // The chooser lets the user pick among apps that handle the link. If no app can take a
            // mailto link, startActivity throws ActivityNotFoundException and a short toast is
            // shown instead.
            ctx.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, "There is no email client installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void handleAnswer() {
        String textMessage = text.getText().toString();
        // Sending is skipped when the fragment has no activity or its activity is finishing,
        // because the chooser has to be started from a live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            sendEmail(getActivity(), "support@help.example",
                    "Report", textMessage);
        }
    }
}
