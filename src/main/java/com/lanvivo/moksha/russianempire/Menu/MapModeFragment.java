/*
 * Offers the ways to choose a map before a game starts: a random map, a custom map, a typed seed,
 * or a return to the difficulty choice. Each button forwards to one MenuActivity method. Building
 * the view resets the shared GlobalSettings seed to 0.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

public class MapModeFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_mode, container, false);

        // The reset runs on every view creation, so a seed stored earlier by SeedFragment is no
        // longer in GlobalSettings when the random-map button calls startGame.
        GlobalSettings.getInstance().SEED = 0;

        // The random-map button starts the game at once, with SEED still 0.
        Button btnRandom = (Button)view.findViewById(R.id.btnRandomMap);
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity)getActivity()).startGame();
            }
        });

        Button btnCreate = (Button)view.findViewById(R.id.btnCreate);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity)getActivity()).showCreateMap();
            }
        });

        Button btnSeed = (Button)view.findViewById(R.id.btnSeed);
        btnSeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuActivity)getActivity()).showSeed();
            }
        });

        // Return goes back to the difficulty screen, not to the main menu.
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
