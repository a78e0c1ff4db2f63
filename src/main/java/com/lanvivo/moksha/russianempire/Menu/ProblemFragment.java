package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

/**
 * Help page on saved games that don't load, with a way back to the main menu.
 */
public class ProblemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_problem, container, false);
        ((Button) view.findViewById(R.id.btnMenu)).setOnClickListener(
                clicked -> ((MenuActivity)getActivity()).showMain());
        return view;
    }
}
