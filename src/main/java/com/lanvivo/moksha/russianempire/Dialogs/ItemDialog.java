/*
 * Displays one inventory item as a dialog with its name, description, image, a stats text and
 * buttons that depend on whether the item is being bought, sold or used. onShow stores the item,
 * mode and callback and adds the fragment; the framework then calls onCreateView, which binds the
 * views and runs fillData. Use mode answers through a BooleanCallback, true for use and false for
 * throwing away, while Buy and Sell answer through a StandartCallback. Every button closes the
 * dialog after its callback.
 */
package com.lanvivo.moksha.russianempire.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.InventoryManagement.Alcohol;
import com.lanvivo.moksha.russianempire.InventoryManagement.Food;
import com.lanvivo.moksha.russianempire.InventoryManagement.FootWear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Stored;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tea;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wear;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.BooleanCallback;
import com.lanvivo.moksha.russianempire.Utils.StandartCallback;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;

/**
 * Shows an item's details, with buttons chosen by Mode. mItem and mMode must be set through onShow
 * before the view is created, because fillData reads them there; without them the dialog closes.
 */
public class ItemDialog extends DialogFragment {

    public enum Mode {Buy, Sell, Use}

    ;

    TextView tvName;
    TextView tvDescription;
    TextView tvFeature;
    TextView tvPrice;
    ImageView ivItem;
    Button btnUse;
    Button btnDrop;
    Button btnCancel;

    Item mItem;
    Mode mMode;

    StandartCallback mCallback;
    BooleanCallback mUseDropCallback;

    public ItemDialog() {
    }

    /**
     * Returns a new dialog on every call, not a shared one.
     */
    public static ItemDialog getInstance() {
        return new ItemDialog();
    }


    /**
     * Needs every view field to be bound, so it is only valid after onCreateView has inflated the
     * layout.
     */
    public void fillData() {
        tvName.setText(mItem.name);
        tvDescription.setText(mItem.info);
        ivItem.setImageResource(mItem.image);

        // Reset to visible first; only the Use branch may hide it again.
        btnUse.setVisibility(View.VISIBLE);

        if (mMode == Mode.Use) {

            // Drink is tested before Food, so an item that matches both gets the drink label.
            // Alcohol and Food match subclasses through instanceof, but Tea, Tobacco and Herb need
            // the exact class, so their subclasses fall through to the later checks. Items
            // matching none hide the use button but can still be thrown away.
            if (mItem instanceof Alcohol || mItem.getClass() == Tea.class) {
                btnUse.setText(R.string.inventory_activity_drink);
            } else if (mItem.getClass() == Tobacco.class)
                btnUse.setText(R.string.inventory_activity_smoke);
            else if (mItem instanceof Food) {
                btnUse.setText(R.string.inventory_activity_eat);
            } else if (mItem.getClass() == Herb.class) {
                btnUse.setText(R.string.inventory_activity_use);

            } else btnUse.setVisibility(View.GONE);

            btnUse.setOnClickListener(view -> {
                if (mUseDropCallback != null) mUseDropCallback.call(true);
                dismiss();
            });

            tvPrice.setVisibility(View.GONE);

            btnDrop.setText(R.string.inventory_activity_throw);
            btnDrop.setOnClickListener(view -> {
                if (mUseDropCallback != null) mUseDropCallback.call(false);
                dismiss();
            });
            btnDrop.setVisibility(View.VISIBLE);

            btnCancel.setText(R.string.fragment_constr_btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);
        } else if (mMode == Mode.Buy) {
            btnUse.setText(getString(R.string.goods_activity_dialog_buy));
            btnUse.setOnClickListener(view -> {
                // Buy and Sell call mCallback without a null check, so these modes must be shown
                // through the StandartCallback overload of onShow.
                mCallback.call();
                dismiss();
            });
            btnUse.setVisibility(View.VISIBLE);

            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(TextFormatter.formatMoneyShort(mItem.cost));

            btnDrop.setVisibility(View.GONE);

            btnCancel.setText(R.string.fragment_constr_btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);


            // When the player cannot afford mItem.cost, the buy button is made both disabled and
            // unclickable, and its text is turned grey to match.
            if (Inventory.getInstance().hasMoney(mItem.cost))
            {
                btnUse.setEnabled(true);
                btnUse.setClickable(true);
                btnUse.setTextColor(getContext().getColor(R.color.black));
            }
            else
            {
                btnUse.setEnabled(false);
                btnUse.setClickable(false);
                btnUse.setTextColor(getContext().getColor(R.color.gray));
            }
        } else if (mMode == Mode.Sell) {
            // Selling shows mItem.cost as the price and, unlike buying, makes no money check.
            btnUse.setText(getString(R.string.market_dialog_sell));
            btnUse.setOnClickListener(view -> {
                mCallback.call();
                dismiss();
            });
            btnUse.setVisibility(View.VISIBLE);

            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(TextFormatter.formatMoneyShort(mItem.cost));

            btnDrop.setVisibility(View.GONE);

            btnCancel.setText(R.string.fragment_constr_btn_cancel);
            btnCancel.setVisibility(View.VISIBLE);
        }

        btnCancel.setOnClickListener(view -> {
            dismiss();
        });

        // Builds the stats text one line at a time, each line ending in a newline; Food bonuses
        // appear only when above zero. Example: Food with hunger 20, stamina 0 and warm 5 gives a
        // hunger +20 line, a warm +5 line, then the weight line.
        String quality = "";
        // The type checks run in order and only the first match adds lines, so an item of several
        // listed types shows just one type's stats.
        if (mItem instanceof Food) {
            Food food = (Food) mItem;
            if (food.hunger > 0)
                quality = quality + getString(R.string.status_activity_hunger) + " +" + String.valueOf(food.hunger) + "\n";
            if (food.stamina > 0)
                quality = quality + getString(R.string.status_activity_stamina) + " +" + String.valueOf(food.stamina) + "\n";
            if (food.warm > 0)
                quality = quality + getString(R.string.status_activity_warm) + " +" + String.valueOf(food.warm) + "\n";
        } else if (mItem instanceof Wear) {
            Wear wear = (Wear) mItem;
            quality = getString(R.string.activity_status_condition) + " " + String.valueOf(wear.condition + "%") + "\n";
            if (wear.warm > 0)
                quality = quality + getString(R.string.status_activity_warm) + " +" + String.valueOf(wear.warm) + "\n";
            if (wear instanceof FootWear) {
                FootWear footWear = (FootWear) wear;
                if (footWear.speed > 0)
                    quality = quality + getString(R.string.status_activity_speed) + " +" + String.valueOf(footWear.speed) + "\n";
            }
        } else if (mItem instanceof Stored) {
            Stored stored = (Stored) mItem;
            quality = getString(R.string.activity_status_condition) + " " + String.valueOf(stored.condition) + "%\n";
            if (stored.carrying > 0)
                quality = quality + getString(R.string.inventory_capacity) + " " + stored.carrying + "\n";
            if (stored.speed > 0)
                quality = quality + getString(R.string.status_activity_speed) + " +" + String.valueOf(stored.speed) + "\n";
        } else if (mItem instanceof Instrument) {
            Instrument instrument = (Instrument) mItem;
            quality = getString(R.string.activity_status_condition) + " " + instrument.condition + "%\n";
            if (instrument.power > 0) {
                quality = quality + getString(R.string.status_activity_power) + " +" + String.valueOf(instrument.power) + "\n";
            }
        } else if (mItem instanceof Herb) {
            // Herbs always show a fixed +10 health, whatever the item holds.
            quality = getString(R.string.status_activity_health) + " +" + String.valueOf(10) + "\n";
        }

        // Weight is appended for every item, last and without a trailing newline.
        quality = quality + getString(R.string.inventory_weight) + " " + String.valueOf(mItem.weight) + " " + getString(R.string.title_weight);
        tvFeature.setText(quality);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog that Android makes anew has lost its item and callbacks, so it closes.
        if (mItem == null) {
            dismiss();
            return null;
        }
        // Clearing the window background lets the inflated layout's own drawing show instead of
        // the default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_item, container, false);

        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvFeature = (TextView) view.findViewById(R.id.tvFeature);
        tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        ivItem = (ImageView) view.findViewById(R.id.ivItem);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnDrop = (Button) view.findViewById(R.id.btnDrop);
        btnUse = (Button) view.findViewById(R.id.btnUse);

        fillData();

        return view;
    }

    /**
     * The fields are set before the commit because onCreateView reads them once the transaction
     * runs. commitAllowingStateLoss lets this run even after the host's state has been saved, at
     * the cost that the dialog may not come back when that state is restored.
     */
    public void onShow(FragmentManager fragmentManager, Item mItem, Mode mode, BooleanCallback callback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mMode = mode;
        this.mItem = mItem;
        mUseDropCallback = callback;
        if (transaction != null) {
            transaction.add(this, "item_dialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Works like the other overload but stores a StandartCallback for Buy and Sell;
     * mUseDropCallback stays unset.
     */
    public void onShow(FragmentManager fragmentManager, Item mItem, Mode mode, StandartCallback callback) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mMode = mode;
        this.mItem = mItem;
        mCallback = callback;
        if (transaction != null) {
            transaction.add(this, "item_dialog");
            transaction.commitAllowingStateLoss();
        }
    }
}
