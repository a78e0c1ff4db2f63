/*
 * Full-screen shop screen that swaps one of three fragments into a single container when the user
 * taps the tab buttons. The intent's "full" and "purchase" extras pick the first fragment and
 * decide whether the starter-pack tab is shown. Each fragment instance is created once in onCreate
 * and reused by every later transaction.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvivo.moksha.russianempire.R;

public class ShopActivity extends AppCompatActivity
{

    /**
     * True unless the launching intent sets "full" to a value other than 1; other classes read it
     * through getIsFull.
     */
    boolean isFull = true;

    public boolean getIsFull() {
        return isFull;
    }

    PurchaseFragment purchaseFragment;
    OfferFragment offerFragment;
    GlobalInventoryFragment invFragment;

    FrameLayout fragRoot;
    /**
     * Each click handler overwrites this, because a committed transaction cannot be reused.
     */
    FragmentTransaction fTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_shop);

        // Both extras default to 1 when they are absent, so a bare intent opens the full shop on
        // the purchase fragment.
        isFull = getIntent().getIntExtra("full",1) == 1;
        boolean test = getIntent().getIntExtra("purchase",1) == 1;

        fragRoot = (FrameLayout)findViewById(R.id.shopRoot);
        purchaseFragment = new PurchaseFragment();
        offerFragment = new OfferFragment();
        invFragment = new GlobalInventoryFragment();

        fTrans = getFragmentManager().beginTransaction();
        // "purchase" takes priority over "full": isFull chooses the offer fragment only when
        // purchase is not 1. For example, full=1 with purchase=0 opens offers, and full=0 with
        // purchase=0 opens purchase.
        if(test)
            fTrans.replace(R.id.shopRoot,purchaseFragment);
        else
            fTrans.replace(R.id.shopRoot,isFull ? offerFragment : purchaseFragment);
        fTrans.commit();

        Button btnInv = (Button)findViewById(R.id.btnGlobalInv);
        btnInv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fTrans = getFragmentManager().beginTransaction();
                fTrans.replace(R.id.shopRoot,invFragment);
                fTrans.commit();
            }
        });

        Button btnStarter = (Button)findViewById(R.id.btnStartpacks);
        btnStarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fTrans = getFragmentManager().beginTransaction();
                fTrans.replace(R.id.shopRoot,offerFragment);
                fTrans.commit();
            }
        });
        // Outside full mode the offer tab is hidden, while the inventory and trade tabs still
        // work.
        if(!isFull)
            btnStarter.setVisibility(View.GONE);

        Button btnPurchase = (Button)findViewById(R.id.btnTrade);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fTrans = getFragmentManager().beginTransaction();
                fTrans.replace(R.id.shopRoot,purchaseFragment);
                fTrans.commit();
            }
        });
    }
}
