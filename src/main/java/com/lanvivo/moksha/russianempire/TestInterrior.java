/*
 * Minimal screen that only inflates the activity_test_interrior layout, with no further setup.
 */
package com.lanvivo.moksha.russianempire;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestInterrior extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_interrior);
    }
}
