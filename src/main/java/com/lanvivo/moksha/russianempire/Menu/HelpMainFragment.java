/*
 * Shows the help index, a set of topic buttons that each ask the hosting MenuActivity to open one
 * help page. onCreateView inflates the layout and registers the fragment itself as the single
 * click listener for every button. onClick maps the clicked view's id to a HelpTopicFragment topic
 * constant and passes it to showHelpTopic. The back button instead leaves the help section through
 * showMain. Every cast assumes the host activity is a MenuActivity.
 */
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
 * Implementing OnClickListener lets one object serve all eighteen buttons, so adding a topic takes
 * both a registration in onCreateView and a matching case in onClick.
 */
public class HelpMainFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_main, container, false);

        // Each id registered here must also have a case in onClick. A registered id with no case
        // does nothing when tapped, because the switch has no default branch.
        view.findViewById(R.id.btn_moving).setOnClickListener(this);
        view.findViewById(R.id.btn_interface).setOnClickListener(this);
        view.findViewById(R.id.btn_compass).setOnClickListener(this);
        view.findViewById(R.id.btn_horse).setOnClickListener(this);
        view.findViewById(R.id.btn_interrior).setOnClickListener(this);
        view.findViewById(R.id.btn_barn).setOnClickListener(this);
        view.findViewById(R.id.btn_talk).setOnClickListener(this);
        view.findViewById(R.id.btn_market).setOnClickListener(this);
        view.findViewById(R.id.btn_sickness).setOnClickListener(this);
        view.findViewById(R.id.btn_estate).setOnClickListener(this);
        view.findViewById(R.id.btn_home).setOnClickListener(this);
        view.findViewById(R.id.btn_status).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_field).setOnClickListener(this);
        view.findViewById(R.id.btn_wheat).setOnClickListener(this);
        view.findViewById(R.id.btn_timber).setOnClickListener(this);
        view.findViewById(R.id.btn_buisness).setOnClickListener(this);
        view.findViewById(R.id.btn_construction).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatch on the view id, one case per button. For example, tapping btn_interrior
        // forwards HELP_INTERIOR_KEY, which is 6, to showHelpTopic.
        switch(v.getId()) {
            case R.id.btn_moving:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_MOVING_KEY);
                break;
            case R.id.btn_interface:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_INTERFACE_KEY);
                break;
            case R.id.btn_compass:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_COMPASS_KEY);
                break;
            case R.id.btn_horse:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_HORSE_KEY);
                break;
            case R.id.btn_interrior:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_INTERIOR_KEY);
                break;
            case R.id.btn_barn:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_BARN_KEY);
                break;
            case R.id.btn_talk:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_TALK_KEY);
                break;
            case R.id.btn_market:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_MARKET_KEY);
                break;
            case R.id.btn_sickness:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_SICKNESS_KEY);
                break;
            case R.id.btn_estate:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_ESTATE_KEY);
                break;
            case R.id.btn_home:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_HOME_KEY);
                break;
            case R.id.btn_status:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_STATUS_KEY);
                break;
            case R.id.btn_back:
                ((MenuActivity)getActivity()).showMain();
                break;
            case R.id.btn_field:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_FIELD);
                break;
            case R.id.btn_wheat:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_WHEAT);
                break;
            case R.id.btn_timber:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_TIMBER);
                break;
            case R.id.btn_buisness:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_BUISNESS);
                break;
            // btn_construction maps to HELP_BUILDING (14). The button and constant names differ,
            // so trace this case by the constant rather than by the button name.
            case R.id.btn_construction:
                ((MenuActivity)getActivity()).showHelpTopic(HelpTopicFragment.HELP_BUILDING);
                break;
        }
    }
}
