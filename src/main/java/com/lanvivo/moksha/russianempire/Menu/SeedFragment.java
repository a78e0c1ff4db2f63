/*
 * Starts a game from a seed the user types. The start button rejects empty input with a toast.
 * Otherwise it logs an analytics event, converts the text to a long, stores it in the shared
 * GlobalSettings seed and then calls MenuActivity.startGame, so the seed is set before the game
 * starts. The return button goes back to the difficulty screen.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.ToastUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SeedFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_seed, container, false);
        // Declared final so the click listener below can read the field's text at the moment of
        // the click.
        final EditText etSeed = (EditText)view.findViewById(R.id.etSeed);

        Button btnStart = (Button)view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is checked before parsing, because BigInteger rejects an empty
                // string.
                if(etSeed.getText().toString().isEmpty()){
                    ToastUtil.showToast(getActivity(),
                            getResources().getString(R.string.empty_seed));
                } else {
                    // The event carries no parameters, so only the fact that a seed was entered is
                    // logged, not its value.
                    FirebaseAnalytics.getInstance(getActivity()).
                            logEvent("enter_seed", null);
                    String seedStr = etSeed.getText().toString();
                    long seed;
                    // Keep at most 19 digits, the length of World2's longest public code
                    if(seedStr.length() > 19) {
                        // Longer input keeps its first 19 characters. A 19-digit entry above
                        // Long.MAX_VALUE wraps in longValue instead of throwing.
                        seedStr = seedStr.substring(0, 19);
                    }
                    // BigInteger reads up to 19 digits without overflowing during the parse, and
                    // longValue then keeps the low 64 bits. Example: "12345678901234567890" is cut
                    // to "1234567890123456789". That value is below Long.MAX_VALUE
                    // (9223372036854775807), so it passes through unchanged. A leading minus sign
                    // is also accepted and counts toward the 19 characters.
                    seed = new java.math.BigInteger(seedStr).longValue();
                    // Set before startGame is called, so the new value is in place when the game
                    // starts.
                    GlobalSettings.getInstance().SEED = seed;
                    ((MenuActivity)getActivity()).startGame();
                }
            }
        });

        Button btnReturn = (Button)view.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity)getActivity()).chooseDificulty();
            }
        });
        return view;
    }
}
