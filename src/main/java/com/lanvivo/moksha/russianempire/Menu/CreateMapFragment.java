/*
 * Lets the player tune map generation before starting. Five seek bars write map size, local center
 * count, minimum and maximum road length and village size into the GlobalSettings singleton, each
 * echoed in a label beside its bar. The bars are restored from the current settings at the end of
 * onCreateView. Start re-reads every bar, keeps the maximum road length above the minimum, logs an
 * analytics event and asks MenuActivity to start the game. Return goes back to the difficulty
 * choice.
 */
package com.lanvivo.moksha.russianempire.Menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CreateMapFragment extends Fragment {

    public CreateMapFragment(){
        super();

    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_create_map, container, false);

        SeekBar sbCenterCount=(SeekBar)view.findViewById(R.id.sbCenterCount);

        SeekBar sbMapSize=(SeekBar)view.findViewById(R.id.sbMapSize);

        final TextView valMapSize=(TextView) view.findViewById(R.id.valMapSize);

        // Listeners ignore the fromUser flag, so programmatic setProgress during restore writes
        // values back to GlobalSettings as well.
        sbMapSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Map size is progress plus 3, so the smallest map has 3 locals. The center bar's
                // max follows it: progress 5 gives size 8 and at most 8 centers.
                valMapSize.setText(String.valueOf(3+progress));
                GlobalSettings.getInstance().MAX_LOCALS_SIZE=3+progress;
                sbCenterCount.setMax(3+progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final SeekBar sbRoadsMin=(SeekBar)view.findViewById(R.id.sbRoadsMin);
        final SeekBar sbRoadsMax=(SeekBar)view.findViewById(R.id.sbRoadsMax);

        final TextView valRoadsMin=(TextView) view.findViewById(R.id.valRoadsMin);

        sbRoadsMin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                valRoadsMin.setText(String.valueOf(1+progress));
                // Minimum road length is progress plus 1.
                GlobalSettings.getInstance().MIN_ROAD_SIZE=1+progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final TextView valRoadsMax=(TextView) view.findViewById(R.id.valRoadsMax);

        sbRoadsMax.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Maximum road length uses the raw progress and caps the minimum bar at the same
                // progress, so the minimum bar's progress cannot exceed this one.
                valRoadsMax.setText(String.valueOf(progress));
                GlobalSettings.getInstance().MAX_ROAD_SIZE=progress;
                sbRoadsMin.setMax(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });




        SeekBar sbLocalSize=(SeekBar)view.findViewById(R.id.sbLocalSize);

        final TextView valLocalSize=(TextView) view.findViewById(R.id.valLocalSize);

        sbLocalSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                valLocalSize.setText(String.valueOf(1+progress));
                // Village size is progress plus 1.
                GlobalSettings.getInstance().MAX_VILLAGE_SIZE=1+progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        final TextView valCenterCount=(TextView) view.findViewById(R.id.valCenterCount);

        sbCenterCount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                valCenterCount.setText(String.valueOf((progress)));
                // Center count uses the raw progress, bounded by the max set from the map size
                // bar.
                GlobalSettings.getInstance().LOCAL_CENTERS=progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btnStart=(Button)view.findViewById(R.id.startGame);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics.getInstance(getActivity()).logEvent("create_map", null);
                // The cast assumes the host is MenuActivity and throws ClassCastException
                // otherwise.
                MenuActivity menuActivity=(MenuActivity)getActivity();
                // Every setting is rewritten from the bars, so the values match the screen
                // whichever listeners have fired.
                GlobalSettings.getInstance().LOCAL_CENTERS=sbCenterCount.getProgress();
                GlobalSettings.getInstance().MAX_LOCALS_SIZE=3+sbMapSize.getProgress();

                GlobalSettings.getInstance().MIN_ROAD_SIZE=1+sbRoadsMin.getProgress();

                // Keeps the maximum at least one above the minimum road length. Example: min
                // progress 2 (minimum 3) and max progress 3 gives 3 <= 3, so the maximum becomes
                // 4. With max progress 6 it stays 6.
                if(sbRoadsMax.getProgress()<=sbRoadsMin.getProgress()+1)
                    GlobalSettings.getInstance().MAX_ROAD_SIZE=sbRoadsMin.getProgress()+2;
                else
                    GlobalSettings.getInstance().MAX_ROAD_SIZE=sbRoadsMax.getProgress();

                GlobalSettings.getInstance().MAX_VILLAGE_SIZE=1+sbLocalSize.getProgress();
                menuActivity.startGame();
            }
        });

        Button btnChoose = (Button) view.findViewById(R.id.btnReturn);
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuActivity menuActivity=(MenuActivity)getActivity();
                menuActivity.chooseDificulty();
            }
        });

        // Progress is the stored value minus the offset the listeners add back. The map size bar
        // resets the center bar's max, which calls its listener, so the centers are read first.
        int centers=GlobalSettings.getInstance().LOCAL_CENTERS;
        sbMapSize.setProgress(GlobalSettings.getInstance().MAX_LOCALS_SIZE-3);
        // Min is restored before max. Setting the max bar then narrows the min bar's range, which
        // clamps its progress if the stored minimum was above it.
        sbRoadsMin.setProgress(GlobalSettings.getInstance().MIN_ROAD_SIZE-1);
        sbRoadsMax.setProgress(GlobalSettings.getInstance().MAX_ROAD_SIZE);
        sbLocalSize.setProgress(GlobalSettings.getInstance().MAX_VILLAGE_SIZE-1);
        sbCenterCount.setProgress(centers);

        return view;
    }
}
