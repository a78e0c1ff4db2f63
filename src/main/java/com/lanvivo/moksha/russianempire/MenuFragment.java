/*
 * Builds the main menu screen and connects each button to a method of the host activity. Every
 * handler casts getActivity() to MenuActivity, so the fragment only works when that activity hosts
 * it. Whether some buttons and the record banner are shown depends on the SDK level, the saved
 * games, the ad state and remote config flags, all checked once when the view is created; a banner
 * ad is also started then. As a billing listener, it shows a progress dialog that the user cannot
 * cancel while a purchase is not yet complete, and a toast once it is complete. The alertDialog
 * field links showDialog and hideDialog.
 */
package com.lanvivo.moksha.russianempire;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Yandex.YandexBanner;

import java.util.List;

public class MenuFragment extends Fragment implements PurchasesUpdatedListener {

    /**
     * Holds the dialog from the latest showDialog call; hideDialog acts only on this one.
     */
    AlertDialog alertDialog;


    /**
     * Makes each view fully opaque and then plays the same Animation object on all of them, so
     * they animate together.
     */
    static private void revealMenuButtons(Button btnNewGame,
                                          Button btnLoadGame,
                                          Button btnBests,
                                          Button btnAchievements,
                                          Button btnShop,
                                          Button btnHelp,
                                          TextView tvRecordBanner,
                                          Animation alpha) {
        //Buttons and Banners

        btnNewGame.setAlpha(1f);
        btnLoadGame.setAlpha(1f);
        btnBests.setAlpha(1f);
        btnAchievements.setAlpha(1f);
        btnShop.setAlpha(1f);
        btnHelp.setAlpha(1f);
        btnAchievements.setAlpha(1f);
        tvRecordBanner.setAlpha(1f);

        btnNewGame.startAnimation(alpha);
        btnLoadGame.startAnimation(alpha);
        btnBests.startAnimation(alpha);
        btnHelp.startAnimation(alpha);
        btnShop.startAnimation(alpha);
        tvRecordBanner.startAnimation(alpha);
        btnAchievements.startAnimation(alpha);
    }

    /**
     * Turns clicks back on for the record banner and the six menu buttons.
     */
    static private void enableMenuClicks(TextView tvRecordBanner,
                                         Button btnNewGame,
                                         Button btnLoadGame,
                                         Button btnBests,
                                         Button btnAchievements,
                                         Button btnShop,
                                         Button btnHelp) {
        tvRecordBanner.setClickable(true);
        btnNewGame.setClickable(true);
        btnLoadGame.setClickable(true);
        btnBests.setClickable(true);
        btnAchievements.setClickable(true);
        btnShop.setClickable(true);
        btnHelp.setClickable(true);
    }


    /**
     * The layout is inflated without attaching (false), because the fragment manager adds the view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu,container, false);

        TextView tvRecordBanner = v.findViewById(R.id.tvRecordBanner2);
        // Object AlphaAnimation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_back_scale);
        // Loaded from the app's alpha animation resource.
        Animation alpha = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);

        Button btnNewGame = v.findViewById(R.id.btnNewGame);
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity)getActivity()).chooseDificulty();
            }
        });

        Button btnLoadGame = v.findViewById(R.id.btnContinueGame);
        btnLoadGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    ((MenuActivity) getActivity()).showLoads();
            }
        });

        // Load is hidden below API 24 (N). On N and above it is hidden when DataManager finds no
        // saved game files, for example an empty list on first install.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            // hide load the game
            btnLoadGame.setVisibility(View.GONE);
        } else {
            //Check for saved games
            if (DataManager.getFilenames(getActivity()).size()<1)
                btnLoadGame.setVisibility(View.GONE);
        }

        Button btnBests = v.findViewById(R.id.btnResults);
        btnBests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                ((MenuActivity) getActivity()).showResults();
            }
        });



        // Opens the shop in purchase mode. The button is hidden once ads are deactivated, because
        // there is nothing left to remove.
        Button btnRemoveAds = v.findViewById(R.id.btnRemoveAds);
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showShop(true);
            }
        });
        if (Config.isAdsDeactivated(getActivity()))
            btnRemoveAds.setVisibility(View.GONE);

        // The view with id btnBests calls showBests, while the variable btnBests, found by id
        // btnResults, calls showResults.
        Button btnBase = v.findViewById(R.id.btnBests);
        btnBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showBests();
            }
        });

        // The listener is attached only when the achievements flag is on; otherwise the button is
        // GONE and has no handler.
        Button btnAchievements = v.findViewById(R.id.btnAchievements);
        if (FirebaseRemoteConfigManager.getInstance().getAchievementsActive()){
            btnAchievements.setVisibility(View.VISIBLE);
            btnAchievements.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MenuActivity) getActivity()).showAchievements();
                }
            });
        } else
            btnAchievements.setVisibility(View.GONE);

        Button btnShop = v.findViewById(R.id.btnShop);
        btnShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showShop(false);
            }
        });

        Button btnHelp = v.findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showHelp();
            }
        });

        Button btnSupport = v.findViewById(R.id.btnSupport);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showSupport();
            }
        });

        //SHOW POLICS
        Button btnPolitics = v.findViewById(R.id.btnPolitics);
        btnPolitics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showPolitics();
            }
        });



        //Problem with saved games
        Button problem = v.findViewById(R.id.btnProblemSave);
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).showProblem();
            }
        });

        //Banner with records
        if (!FirebaseRemoteConfigManager.getInstance().getIsShowRecordBanner())
            tvRecordBanner.setVisibility(View.GONE);

        //Show banner
        YandexBanner yandexBanner = new YandexBanner(requireActivity());
        // The banner is built on the host activity and started here; the fragment keeps no
        // reference to it.
        yandexBanner.onCreate();
        Log.d("TAG", "TEST");

        return v;
    }

    /**
     * Returns early when the fragment is detached or its activity is finishing, since the toast
     * and getString need a live activity. Only an OK response with a non-null list is handled. For
     * a list holding [PENDING, PURCHASED], the dialog is shown, then hidden at once, and one toast
     * appears.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                // Any state other than PURCHASED, such as pending, shows the blocking indicator
                // and closes it 20000 ms (20 s) later if no completed purchase closes it first.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                    showDialog();
                    // The no-argument Handler uses the Looper of the calling thread, so the
                    // delayed hide runs on the thread that delivered the callback.
                    new Handler().postDelayed(() -> {
                        hideDialog();
                    }, 20000);
                } else {
                    hideDialog();
                    // Обработка покупок, Deal with purchases
                    Toast.makeText(getActivity(), getString(R.string.ads_removed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Not cancelable, so Back or a tap outside cannot close it; only hideDialog can, either from
     * the 20 s timer or when a purchase completes.
     */
    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(R.layout.indicator_dialog)
                .setCancelable(false);
        alertDialog = builder.show();
    }

    /**
     * The null and isShowing checks make repeat calls harmless, so the timer and the purchase
     * callback can both call this.
     */
    void hideDialog() {
        if (alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }
}
