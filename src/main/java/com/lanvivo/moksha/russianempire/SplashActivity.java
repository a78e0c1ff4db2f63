/*
 * Full-screen splash that starts the splash music and sign-in, then opens MenuActivity either
 * after 3.5 seconds or on the first tap, whichever comes first. A tap interrupts the waiting
 * thread so only one menu launch happens. The timed path passes animation true and the tap path
 * passes false.
 */
package com.lanvivo.moksha.russianempire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivo.moksha.russianempire.BestsManagement.RecordsManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseAuthManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SplashActivity extends AppCompatActivity {

    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_splash);

        ConstraintLayout root = findViewById(R.id.rootLayout);
        ImageView logo = findViewById(R.id.logo);
        TextView topText = findViewById(R.id.topText);
        TextView bottomText = findViewById(R.id.bottomText);

        // Passing the application rather than the activity keeps the long-lived SoundManager from
        // holding a reference to this screen.
        SoundManager.getInstance().init(getApplication());
        SoundManager.getInstance().playSplash();

        RecordsManager.getInstance();

        FirebaseAuthManager.getInstance().signIn(this);

        ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(7, 3, -5, 0, 3, 8, 1, -2));
        ints.sort(Integer::compare);

        ints.stream()
                .filter(integer -> integer > 0)
                .sorted(Integer::compare);


        // An interrupt during the sleep throws InterruptedException, which skips the startActivity
        // and finish calls below.
        thread = new Thread(new Runnable() {

            public void run() {

                try {
                    Thread.sleep(3500);
                    Intent intentMsg = new Intent(getApplication(), MenuActivity.class);
                    intentMsg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentMsg.putExtra("animation", true);
                    startActivity(intentMsg);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Interrupting first stops the timed thread from opening a second MenuActivity
                // after this tap has already opened one.
                if (thread.isAlive()) thread.interrupt();

                Intent intent = new Intent(getApplication(), MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("animation", false);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Interrupting the sleep stops the thread from opening the menu for a destroyed activity.
        if (thread != null && thread.isAlive()) thread.interrupt();
        super.onDestroy();
    }
}
