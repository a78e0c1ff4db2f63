/*
 * Builds the level-selection screen. onCreateView inflates the layout and slides most buttons in
 * from the left or right. Each button is bound to a level number on the hosting MenuActivity,
 * followed by startGame. The gentleman button is bound through allowGentleman, which is called
 * only after the btnGentleman field has been found. Choices for levels 0 to 5 also log a Firebase
 * Analytics event, while the other levels and the map chooser do not. A Yandex banner is created
 * each time the view is built, and onPause cancels the gentleman countdown when one has been
 * assigned.
 */
package com.lanvivo.moksha.russianempire;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanvivo.moksha.russianempire.Admob.AdMobInterstitial;
import com.lanvivo.moksha.russianempire.Yandex.YandexBanner;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;

public class DifficultyFragment extends Fragment {
    /**
     * Fixed at 3722 by the constructor; processKey compares against it offset by 33.
     */
    Integer key_value;
    /**
     * Hour-minute-second pattern on a 24-hour clock (HH), created once per fragment instance.
     */
    SimpleDateFormat formatter;
    Button btnGentleman;
    AdMobInterstitial mInterstitial;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, so field
     * setup happens here instead of through arguments.
     */
    public DifficultyFragment() {
        key_value = 3722;
        formatter = new SimpleDateFormat("HH:mm:ss");
    }

    /**
     * Subtracts 33 from the key and compares it with key_value plus 33, so the result is 0 only
     * for 3722 + 66 = 3788. Following Integer.compareTo, 3787 gives a negative result and 3789 a
     * positive one. A null key throws on unboxing.
     */
    public int processKey(Integer key){
        key = key-33;
        int ret = key.compareTo(key_value+33);
        return ret;

    }

    /**
     * Relabels the gentleman button from its string resource and makes it start level 4. It
     * dereferences btnGentleman and getActivity(), so it must run after onCreateView has found the
     * button and while the fragment is attached.
     */
    public void allowGentleman(){
        btnGentleman.setText(getActivity().getString(R.string.fragment_dif_gentleman));
        btnGentleman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every listener here casts the host to MenuActivity, so hosting this fragment in
                // any other activity makes a click throw ClassCastException.
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(4);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_gentleman" , null);
            }
        });

    }
    /**
     * Countdown for the gentleman option; onPause cancels it when non-null so it does not keep
     * ticking while the screen is paused.
     */
    CountDownTimer gentlemanTimer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_difficulty, container, false);
        // Each Animation object is shared by every button it starts on, so those buttons run the
        // same timeline. btnSlave, btnPriest, btnAutumn and btnSummer get no entry animation.
        final Animation fromLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_from_left);
        final Animation fromRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_from_right);
        Button btnPoor = (Button)v.findViewById(R.id.btnPoor);
        btnPoor.startAnimation(fromLeftAnim);
        Button btnSlave = (Button)v.findViewById(R.id.btnSlave);
        Button btnPeasant = (Button)v.findViewById(R.id.btnPeasant);
        btnPeasant.startAnimation(fromRightAnim);
        Button btnRichPeasant = (Button)v.findViewById(R.id.btnRichPeasant);
        btnRichPeasant.startAnimation(fromLeftAnim);
        btnGentleman = (Button)v.findViewById(R.id.btnGentleman);
        btnGentleman.startAnimation(fromRightAnim);
        Button btnPriest = (Button)v.findViewById(R.id.btnPriest);
        final Button btnRandom = (Button)v.findViewById(R.id.btnRandom);
        btnRandom.startAnimation(fromLeftAnim);
        Button btnWinter = (Button)v.findViewById(R.id.btnWinter);
        btnWinter.startAnimation(fromRightAnim);
        final Button btnDebug = (Button)v.findViewById(R.id.btnDebug);

        btnDebug.startAnimation(fromLeftAnim);

        Button btnChooseMap = (Button)v.findViewById(R.id.btnChooseMap);
        btnChooseMap.startAnimation(fromLeftAnim);
        // Level numbers by button: poor 0, slave 1, peasant 2, rich peasant 3, gentleman 4, priest
        // 5, random 6, winter 7, debug 8, autumn 9, summer 10.
        btnPoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(0);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_poor" , null);
            }
        });

        btnSlave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(1);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_slave" , null);
            }
        });

        btnPeasant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(2);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_peasant" , null);

            }
        });

        btnRichPeasant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(3);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_rich_peasant" , null);
            }
        });

        long gentleman = GlobalSettings.getInstance().nextGentleman;
        // Must stay after btnGentleman is assigned above; calling it before that lookup would
        // throw NullPointerException.
        allowGentleman();

        btnPriest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(5);
                men.startGame();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("choose_priest" , null);
            }
        });

        // Levels 6 through 10 start the game without logging an analytics event.
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(6);
                men.startGame();
            }
        });


        btnWinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(7);
                men.startGame();

            }
        });

        btnDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(8);
                men.startGame();

            }
        });

        Button btnAutumn = (Button)v.findViewById(R.id.btnAutumn);
        btnAutumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(9);
                men.startGame();

            }
        });


        Button btnSummer = (Button)v.findViewById(R.id.btnSummer);
        btnSummer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                men.setLevel(10);
                men.startGame();

            }
        });


        btnChooseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity men = (MenuActivity) getActivity();
                // Opens the map chooser with the value 6 instead of starting a game directly.
                men.startChoseMap(6);
            }
        });

        // A new banner is built on every view creation, so returning to this screen repeats the
        // banner setup.
        YandexBanner yandexBanner = new YandexBanner(requireActivity());
        yandexBanner.onCreate();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gentlemanTimer != null) gentlemanTimer.cancel();
    }

    /**
     * Builds a dialog that Back and outside taps cannot dismiss, leaving the pay and wait buttons
     * as the only way out. The wait button's null listener still dismisses the dialog on click.
     */
    void showGentlemanDialog(){
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(getActivity());
        ad.setTitle(R.string.fragment_dif_gentleman);  // заголовок
        ad.setCancelable(false);
        ad.setMessage(R.string.gentleman_dialog_message); // сообщение
        ad.setPositiveButton(R.string.gentleman_dialog_pay, (dialog, arg1) -> {
        });
        ad.setNegativeButton(R.string.gentleman_dialog_wait, null);
    }
}
