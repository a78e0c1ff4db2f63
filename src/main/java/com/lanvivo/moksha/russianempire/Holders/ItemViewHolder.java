/*
 * Renders one inventory entry in a list row: the item's name, its icon, a number from the pair,
 * and a small set of stat icons chosen by the item's category. The constructor resolves every view
 * once and keeps the click callback. setHolder runs on each bind; it first hides and retints all
 * stat views, then reveals only those that the item's type and values call for. Because rows are
 * recycled, that reset step is what stops stats from a previously bound item from lingering.
 * Tapping the row hands the bound item to the callback.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.InventoryManagement.Food;
import com.lanvivo.moksha.russianempire.InventoryManagement.FootWear;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.Instrument;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Stored;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wear;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.ItemCallback;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private TextView mItemName;
    private ImageView mItemIcon;
    private TextView mItemPrice;
    /**
     * Each stat has an icon and a text view, which are shown, hidden and tinted together.
     */
    private ImageView mIconHunger;
    private TextView mHunger;
    private ImageView mIconCapacity;
    private TextView mCapacity;
    private ImageView mIconPower;
    private TextView mPower;
    private ImageView mIconWarm;
    private TextView mWarm;
    private ImageView mIconHealth;
    private TextView mHealth;
    private ImageView mIconGear;
    private TextView mGear;
    private ImageView mIconWeight;
    private TextView mWeight;
    private ImageView mIconSpeed;
    private TextView mSpeed;
    private ImageView mIconStrength;
    private TextView mStrength;
    private ImageView mIconCondition;
    private TextView mCondition;
    private LinearLayout mRoot;
    private ItemCallback mCallback;

    /**
     * callback may be null; all views are looked up once here, so each bind only sets data.
     */
    public ItemViewHolder(@NonNull View itemView, ItemCallback callback) {
        super(itemView);
        mItemName = itemView.findViewById(R.id.itemName);
        mItemIcon = itemView.findViewById(R.id.itemIcon);
        mItemPrice = itemView.findViewById(R.id.itemPrice);
        mIconHunger = itemView.findViewById(R.id.ivHungry);
        mHunger = itemView.findViewById(R.id.itemHungry);
        mIconCapacity = itemView.findViewById(R.id.ivCapacity);
        mCapacity = itemView.findViewById(R.id.itemCapacity);
        mIconPower = itemView.findViewById(R.id.ivPower);
        mPower = itemView.findViewById(R.id.itemPower);
        mIconWarm = itemView.findViewById(R.id.ivWarm);
        mWarm = itemView.findViewById(R.id.itemWarm);
        mIconHealth = itemView.findViewById(R.id.ivHealth);
        mHealth = itemView.findViewById(R.id.itemHealth);
        mIconGear = itemView.findViewById(R.id.ivGear);
        mGear = itemView.findViewById(R.id.itemGear);
        mIconWeight = itemView.findViewById(R.id.ivWeight);
        mWeight = itemView.findViewById(R.id.itemWeight);
        mIconSpeed = itemView.findViewById(R.id.ivSpeed);
        mSpeed = itemView.findViewById(R.id.itemSpeed);
        mIconStrength = itemView.findViewById(R.id.ivStrength);
        mStrength = itemView.findViewById(R.id.itemStrength);
        mIconCondition = itemView.findViewById(R.id.ivCondition);
        mCondition = itemView.findViewById(R.id.itemCondition);
        mRoot = itemView.findViewById(R.id.rootItem);
        mCallback = callback;
    }

    /**
     * item.first is the item and item.second an integer count: it is shown in the price field, it
     * multiplies the weight, and when it equals 1 the condition percentage is shown.
     */
    public void setHolder(Pair<Item, Integer> item){
        // The pair's integer is written into the price field as plain text, with no currency or
        // formatting.
        mItemPrice.setText(String.valueOf(item.second));
        mItemName.setText(item.first.name);
        mItemIcon.setImageResource(item.first.image);

        // The listener captures this bind's item, so rebinding a recycled row replaces it and a
        // click always reports the item currently shown.
        mRoot.setOnClickListener(view -> {
            if(mCallback != null){
                mCallback.call(item.first);
            }
        });

        // Every stat starts hidden, and the category branches below only ever make views visible;
        // without this reset a recycled row would keep stats from its previous item.
        mIconHunger.setVisibility(View.GONE);
        mHunger.setVisibility(View.GONE);
        mIconCapacity.setVisibility(View.GONE);
        mCapacity.setVisibility(View.GONE);
        mIconPower.setVisibility(View.GONE);
        mPower.setVisibility(View.GONE);
        mIconWarm.setVisibility(View.GONE);
        mWarm.setVisibility(View.GONE);
        mIconHealth.setVisibility(View.GONE);
        mHealth.setVisibility(View.GONE);
        mIconGear.setVisibility(View.GONE);
        mGear.setVisibility(View.GONE);
        mIconWeight.setVisibility(View.GONE);
        mWeight.setVisibility(View.GONE);
        mIconSpeed.setVisibility(View.GONE);
        mSpeed.setVisibility(View.GONE);
        mIconStrength.setVisibility(View.GONE);
        mStrength.setVisibility(View.GONE);
        mIconCondition.setVisibility(View.GONE);
        mCondition.setVisibility(View.GONE);

        // Restores the common tint on every icon and label; SRC_ATOP paints the color over the
        // icon's opaque pixels only, keeping its shape.
        Resources resources = mIconPower.getContext().getResources();
        mIconHunger.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mHunger.setTextColor(resources.getColor(R.color.itemCommon));
        mIconCapacity.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mCapacity.setTextColor(resources.getColor(R.color.itemCommon));
        mIconPower.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mPower.setTextColor(resources.getColor(R.color.itemCommon));
        mIconWarm.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mWarm.setTextColor(resources.getColor(R.color.itemCommon));
        mIconHealth.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mHealth.setTextColor(resources.getColor(R.color.itemCommon));
        mIconGear.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mGear.setTextColor(resources.getColor(R.color.itemCommon));
        mIconWeight.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mWeight.setTextColor(resources.getColor(R.color.itemCommon));
        mIconSpeed.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mSpeed.setTextColor(resources.getColor(R.color.itemCommon));
        mIconStrength.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mStrength.setTextColor(resources.getColor(R.color.itemCommon));
        mIconCondition.setColorFilter(resources.getColor(R.color.itemCommon), PorterDuff.Mode.SRC_ATOP);
        mCondition.setTextColor(resources.getColor(R.color.itemCommon));

        // Counts the hunger and stamina stats shown; weight is shown when fewer than two are visible
        int i = 1;
        // Categories are tested in a fixed order and only the first match is rendered, so an
        // item's stats come from a single branch.
        if(item.first instanceof Food){
            // Example: hunger 5 and stamina 0 leave i at 1, so weight appears; hunger 5 and
            // stamina 3 make i 2, so weight stays hidden; hunger 0 and stamina 0 give 0, so weight
            // is shown.
            if(((Food)item.first).hunger > 0){
                mIconHunger.setVisibility(View.VISIBLE);
                mHunger.setVisibility(View.VISIBLE);
                mHunger.setText(String.valueOf(((Food) item.first).hunger));
            } else {
                i = 0;
            }

            if(((Food)item.first).stamina > 0){
                mIconPower.setVisibility(View.VISIBLE);
                mPower.setVisibility(View.VISIBLE);
                mPower.setText(String.valueOf(((Food) item.first).stamina));
                // Only a positive stamina raises i, so weight is hidden just when both hunger and
                // stamina are shown.
                i++;
            }

            // Warmth is shown when positive but, unlike hunger and stamina, does not change i.
            if(((Food)item.first).warm > 0){
                mIconWarm.setVisibility(View.VISIBLE);
                mWarm.setVisibility(View.VISIBLE);
                mWarm.setText(String.valueOf(((Food) item.first).warm));
            }

            if(i < 2){
                mIconWeight.setVisibility(View.VISIBLE);
                mWeight.setVisibility(View.VISIBLE);
                // Weight is given for the whole stack: a weight of 2 with a pair value of 3
                // displays 6.
                mWeight.setText(String.valueOf(item.first.weight * item.second));
            }
        }
        else if(item.first instanceof Wear){
            // Condition describes a single piece, so it is shown only when the pair value is
            // exactly 1.
            if(item.second == 1){
                mIconCondition.setVisibility(View.VISIBLE);
                mCondition.setVisibility(View.VISIBLE);
                // The percent sign is appended before String.valueOf, which here just returns the
                // joined text.
                mCondition.setText(String.valueOf(((Wear) item.first).condition + "%"));
            }
            if(((Wear)item.first).warm > 0){
                mIconWarm.setVisibility(View.VISIBLE);
                mWarm.setVisibility(View.VISIBLE);
                mWarm.setText(String.valueOf(((Wear) item.first).warm));
            }

            // Footwear is checked inside the Wear branch, so it can show condition and warmth as
            // well as speed.
            if(item.first instanceof FootWear){
                if(((FootWear)item.first).speed > 0){
                    mIconSpeed.setVisibility(View.VISIBLE);
                    mSpeed.setVisibility(View.VISIBLE);
                    mSpeed.setText(String.valueOf(((FootWear) item.first).speed));
                }
            }
        }
        else if(item.first instanceof Stored){
            // Stored items show their condition under the gear icon, plus carrying capacity and
            // speed when these are positive.
            if(item.second == 1){
                mIconGear.setVisibility(View.VISIBLE);
                mGear.setVisibility(View.VISIBLE);
                mGear.setText(String.valueOf(((Stored) item.first).condition) + "%");
            }
            // A capacity of zero or less stays hidden.
            if(((Stored)item.first).carrying > 0){
                mIconCapacity.setVisibility(View.VISIBLE);
                mCapacity.setVisibility(View.VISIBLE);
                mCapacity.setText(String.valueOf(((Stored) item.first).carrying));
            }
            if(((Stored) item.first).speed > 0){
                mIconSpeed.setVisibility(View.VISIBLE);
                mSpeed.setVisibility(View.VISIBLE);
                mSpeed.setText(String.valueOf(((Stored) item.first).speed));
            }
        }
        else if(item.first instanceof Instrument){
            // Instruments likewise show condition under the gear icon, and power when positive,
            // reusing the view that food uses for stamina.
            if(item.second == 1){
                mIconGear.setVisibility(View.VISIBLE);
                mGear.setVisibility(View.VISIBLE);
                mGear.setText(String.valueOf(((Instrument) item.first).condition) + "%");
            }

            if(((Instrument) item.first).power > 0){
                mIconPower.setVisibility(View.VISIBLE);
                mPower.setVisibility(View.VISIBLE);
                mPower.setText(String.valueOf(((Instrument) item.first).power));
            }
        }
        else if(item.first instanceof Herb) {
            // Herbs always show a health value of 10; no field of the herb is read.
            mIconHealth.setVisibility(View.VISIBLE);
            mHealth.setVisibility(View.VISIBLE);
            mHealth.setText(String.valueOf(10));
        }
        else{
            // Any other item type shows only its stack weight.
            mIconWeight.setVisibility(View.VISIBLE);
            mWeight.setVisibility(View.VISIBLE);
            mWeight.setText(String.valueOf(item.first.weight * item.second));
        }
    }

}
