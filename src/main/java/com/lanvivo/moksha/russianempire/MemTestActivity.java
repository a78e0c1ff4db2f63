/*
 * Shows the activity_mem_test layout and nothing more; it holds no state and handles no input.
 */
package com.lanvivo.moksha.russianempire;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MemTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_test);
    }
}
