/*
 * Activity whose whole content is a single Engine surface view, created fresh in each onCreate.
 */
package com.lanvivo.moksha.russianempire;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Engine2 extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine engine = new Engine(this);
        setContentView(engine);
    }
}
