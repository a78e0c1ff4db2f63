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

/**
 * Reads a numeric seed, stores it in GlobalSettings SEED and starts the game.
 */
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
        final EditText etSeed = (EditText)view.findViewById(R.id.etSeed);

        Button btnStart = (Button)view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast. Nothing is stored and the game does not
                // start.
                if(etSeed.getText().toString().isEmpty()){
                    ToastUtil.showToast(getActivity(),
                            getResources().getString(R.string.empty_seed));
                } else {
                    // The event is logged before parsing, so it counts every non-empty submission.
                    FirebaseAnalytics.getInstance(getActivity()).
                            logEvent("enter_seed", null);
                    String seedStr = etSeed.getText().toString();
                    long seed;
                    // Keep at most 18 digits so the value fits in a long
                    if(seedStr.length() > 18) {
                        // Longer input keeps its first 18 characters. Example: eighteen nines,
                        // 999999999999999999, is below Long.MAX_VALUE, 9223372036854775807, while
                        // a 19-digit entry could exceed it.
                        seedStr = seedStr.substring(0, 18);
                    }
                    seed = Long.parseLong(seedStr);
                    GlobalSettings.getInstance().SEED = seed;
                    ((MenuActivity)getActivity()).startGame();
                }
            }
        });

        // Return leads to difficulty selection, the same as in MapModeFragment.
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
