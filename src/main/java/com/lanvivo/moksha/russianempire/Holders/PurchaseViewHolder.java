/*
 * Binds one shop entry to a list row: the constructor looks up the row's views once, and setData
 * fills the name, icon, price and description from a PurchaseDecorator. Tapping anywhere on the
 * row root passes that same item to the callback given at construction.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.ShopManagement.PurchaseDecorator;
import com.lanvivo.moksha.russianempire.Utils.Blink;
import com.lanvivo.moksha.russianempire.Utils.PurchaseCallback;

public class PurchaseViewHolder extends RecyclerView.ViewHolder{

    private ConstraintLayout mRoot;
    private TextView mName;
    private TextView mPrice;
    private TextView mItemDesc;
    private ImageView mIcon;
    private ImageView ivBlink;
    /**
     * May be null, so the click handler checks it before calling.
     */
    private PurchaseCallback mCallback;

    public PurchaseViewHolder(View rootView, PurchaseCallback callback) {
        super(rootView);
        mName = rootView.findViewById(R.id.itemName);
        mIcon = rootView.findViewById(R.id.itemImg);
        mPrice = rootView.findViewById(R.id.itemPrice);
        mRoot = rootView.findViewById(R.id.rootItem);
        ivBlink = rootView.findViewById(R.id.ivBlink);
        mItemDesc = rootView.findViewById(R.id.itemDescription);
        mCallback = callback;
    }

    public void setData(PurchaseDecorator item){
        mName.setText(item.name);
        mIcon.setImageResource(item.img);
        mPrice.setText(item.price);
        // The lambda captures this item, so a recycled row always reports whichever item was bound
        // to it last.
        mRoot.setOnClickListener(view -> {
            if (null != mCallback) {
                mCallback.call(item);
            }
        });
        // A Blink pre-draw listener is added to the indicator image every time data is bound.
        ivBlink.getViewTreeObserver().addOnPreDrawListener(new Blink(ivBlink));
        mItemDesc.setText(item.desc);
    }
}
