/*
 * Fragment that only inflates the fragment_result layout, without attaching it to the container,
 * since the framework adds the returned view itself.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResultFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_result, container, false);
        return v;
    }
}
