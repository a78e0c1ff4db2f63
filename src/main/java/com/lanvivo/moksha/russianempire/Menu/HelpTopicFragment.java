/*
 * Renders one help page, chosen by an int stored under "topic" in the fragment's arguments.
 * onCreateView switches on that value, resolves up to three strings and two drawables for the
 * topic, and hands them to fillData. fillData shows or hides the layout's fixed text and image
 * slots to match. The public constants are the topic keys that HelpMainFragment passes to
 * MenuActivity.showHelpTopic. A back button returns to the help index through showHelp.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;

public class HelpTopicFragment extends Fragment {
    /**
     * Topic keys are the distinct values 1 to 17, and none of them is 0. Bundle.getInt returns 0
     * when the "topic" key is absent, so a missing argument matches no case.
     */
    public static final int HELP_MOVING_KEY = 1;
    public static final int HELP_INTERFACE_KEY = 2;
    public static final int HELP_COMPASS_KEY = 3;
    public static final int HELP_HORSE_KEY = 4;
    public static final int HELP_BARN_KEY = 5;
    public static final int HELP_INTERIOR_KEY = 6;
    public static final int HELP_TALK_KEY = 7;
    public static final int HELP_MARKET_KEY = 8;
    public static final int HELP_SICKNESS_KEY = 9;
    public static final int HELP_ESTATE_KEY = 10;
    public static final int HELP_HOME_KEY = 11;
    public static final int HELP_STATUS_KEY = 12;
    public static final int HELP_BUISNESS = 13;
    public static final int HELP_BUILDING = 14;
    public static final int HELP_TIMBER = 15;
    public static final int HELP_WHEAT = 16;
    public static final int HELP_FIELD = 17;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help_topic, container, false);

        // getArguments() must be non-null when the view is built. A value outside 1 to 17 matches
        // no case, so fillData is never called and every slot stays as the layout defines it.
        switch(getArguments().getInt("topic")) {

            case HelpTopicFragment.HELP_MOVING_KEY:
                // A topic with one paragraph and one picture passes an empty string and 0 for the
                // unused slots. fillData then hides tvTutorial2, tvTutorial3 and ivTutorial2.
                fillData(view, getActivity().getString(R.string.tutorial_moving_1),
                        R.drawable.tutorial_moving_1, "", 0, "");
                break;

            case HelpTopicFragment.HELP_INTERFACE_KEY:
                // Three-paragraph topics interleave their arguments as text1, image1, text2,
                // image2, text3, which is the parameter order of fillData.
                fillData(view, getActivity().getString(R.string.tutorial_interface_1),
                        R.drawable.tutorial_inv, getActivity().getString(R.string.tutorial_interface_2),
                        R.drawable.tutorial_heart,  getActivity().getString(R.string.tutorial_interface_3));
                break;

            case HelpTopicFragment.HELP_COMPASS_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_compass_1),
                        R.drawable.compass_off, getActivity().getString(R.string.tutorial_compass_2),
                        R.drawable.compass_forw, getActivity().getString(R.string.tutorial_compass_3));
                break;

            case HelpTopicFragment.HELP_HORSE_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_horse_1),
                        R.drawable.tutorial_horse, getActivity().getString(R.string.tutorial_horse_2),
                        0, "");
                break;

            case HelpTopicFragment.HELP_BARN_KEY:
                // Text-only topic: both image ids are 0 and both extra texts are empty, so only
                // tvTutorial1 stays visible.
                fillData(view, getActivity().getString(R.string.tutorial_barn),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_INTERIOR_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_interrior),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_TALK_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_talk_1),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_MARKET_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_market),
                        R.drawable.tutorial_coins, "", 0, "");
                break;

            case HelpTopicFragment.HELP_SICKNESS_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_sickness),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_ESTATE_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_estate),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_HOME_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_home),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_STATUS_KEY:
                fillData(view, getActivity().getString(R.string.tutorial_status),
                        0, "", 0, "");
                break;

            case HelpTopicFragment.HELP_BUILDING:
                fillData(view, getActivity().getString(R.string.tutorial_building_1),
                        R.drawable.empty, getActivity().getString(R.string.tutorial_building_2),
                        R.drawable.timber, getActivity().getString(R.string.tutorial_building_3));
                break;


            // These cases are not in key order. A switch matches by value, so their order has no
            // effect on which page is shown.
            case HelpTopicFragment.HELP_FIELD:
                fillData(view, getActivity().getString(R.string.tutorial_field_1),
                        R.drawable.wooden_plow, getActivity().getString(R.string.tutorial_field_2),
                        R.drawable.wheat, getActivity().getString(R.string.tutorial_field_3));
                break;


            case HelpTopicFragment.HELP_TIMBER:
                fillData(view, getActivity().getString(R.string.tutorial_timber_1),
                        R.drawable.forest_icon, getActivity().getString(R.string.tutorial_timber_2),
                        R.drawable.forest_work, getActivity().getString(R.string.tutorial_timber_3));
                break;


            case HelpTopicFragment.HELP_WHEAT:
                fillData(view, getActivity().getString(R.string.tutorial_wheat_1),
                        R.drawable.mill_work, getActivity().getString(R.string.tutorial_wheat_2),
                        R.drawable.flour, getActivity().getString(R.string.tutorial_wheat_3));
                break;


            case HelpTopicFragment.HELP_BUISNESS:
                fillData(view, getActivity().getString(R.string.tutorial_buisnes_1),
                        R.drawable.shop, getActivity().getString(R.string.tutorial_buisnes_2),
                        R.drawable.shop_work, getActivity().getString(R.string.tutorial_buisnes_3));
                break;

        }

        ((Button)view.findViewById(R.id.btnBack)).setOnClickListener(
                global_clicked -> ((MenuActivity)getActivity()).showHelp());
        return view;
    }

    /**
     * Fills three text slots and two image slots. The first text is always shown. Each other slot
     * is set to GONE when its text is empty or its drawable id is 0, so the layout collapses that
     * space instead of leaving a gap. Generated Android resource ids are never 0, which lets 0
     * stand for "no image".
     */
    void fillData(View view, String text1, int imageId1, String text2, int imageId2, String text3) {
        TextView textView1 = view.findViewById(R.id.tvTutorial1);
        textView1.setVisibility(View.VISIBLE);
        textView1.setText(text1);

        TextView textView2 = view.findViewById(R.id.tvTutorial2);
        // text2 must be non-null, because isEmpty is called on it directly. Callers pass an empty
        // string for an absent paragraph.
        if (text2.isEmpty()) {
            textView2.setVisibility(View.GONE);
        } else {
            // Visibility is set explicitly in both branches, so the result depends only on the
            // arguments and not on the layout's initial visibility.
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(text2);
        }

        TextView textView3 = view.findViewById(R.id.tvTutorial3);
        if (text3.isEmpty()) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(text3);
        }

        ImageView image1 = view.findViewById(R.id.ivTutorial1);
        // Worked case: HELP_HORSE_KEY passes tutorial_horse as imageId1 and 0 as imageId2.
        // ivTutorial1 therefore shows the horse picture, and ivTutorial2 is removed from the
        // layout.
        if (imageId1 == 0) {
            image1.setVisibility(View.GONE);
        } else {
            image1.setVisibility(View.VISIBLE);
            image1.setImageResource(imageId1);
        }

        ImageView image2 = view.findViewById(R.id.ivTutorial2);
        if (imageId2 == 0) {
            image2.setVisibility(View.GONE);
        } else {
            image2.setVisibility(View.VISIBLE);
            image2.setImageResource(imageId2);
        }


    }
}
