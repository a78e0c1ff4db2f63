/*
 * Hosts the market screen: one activity that swaps a goods fragment and an animal fragment in the
 * marketRoot container, showing goods first, with one button for each. It reads the "local_id"
 * extra and, when the "human" extra finds a person, takes that person's local_id instead, exposing
 * both as public fields.
 */
package com.lanvivo.moksha.russianempire.MarketManagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;

public class MarketActivity extends AppCompatActivity {
    /**
     * From the "local_id" extra, -1 if absent; overwritten by the found person's local_id.
     */
    public int local_id;
    /**
     * The person traded with when started from a talk with extra "human"; null at a fair.
     */
    public Human human;



    FrameLayout fragRoot;
    /**
     * Both fragments are created once in onCreate and reused, so each switch re-attaches the same
     * instance.
     */
    MarketGoodFragment goodFrag;
    MarketAnimalFragment animFrag;
    FragmentTransaction fTrans;

    /**
     * Starts a new transaction on each call, since a committed transaction cannot be committed
     * again.
     */
    void changeToGoods() {
        fTrans = getSupportFragmentManager().beginTransaction();

        fTrans.replace(R.id.marketRoot, goodFrag);

        fTrans.commit();
    }

    void changeToAnimal() {
        fTrans = getSupportFragmentManager().beginTransaction();

        fTrans.replace(R.id.marketRoot, animFrag);

        fTrans.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_market2);

        Intent intent = getIntent();
        local_id = intent.getIntExtra("local_id", -1);
        // A talk names a person instead of a fair: their local sets the prices.
        human = SocialManager.getInstance().getHumanById(intent.getIntExtra("human", -1));
        // When the lookup yields null, local_id keeps the intent's value.
        if (human != null)
            local_id = human.local_id;

        goodFrag = new MarketGoodFragment();
        animFrag = new MarketAnimalFragment();

        fragRoot = (FrameLayout) findViewById(R.id.marketRoot);


        // Places the goods fragment first, so goods show before any button is pressed.
        fTrans = getSupportFragmentManager().beginTransaction();

        fTrans.replace(R.id.marketRoot, goodFrag);

        fTrans.commit();


        Button btnAnimal = (Button) findViewById(R.id.btnAnimals);
        btnAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToAnimal();
            }
        });

        Button btnGoods = (Button) findViewById(R.id.btnGoods);
        btnGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToGoods();
            }
        });
    }

}
