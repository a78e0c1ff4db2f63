/*
 * Builds the reward popup for one achievement from the dialog_achievement layout. The name and
 * description come from AchievementsManager's translation helpers, and the image from a drawable
 * named after the lowercased id. Both buttons record the achievement as collected and credit its
 * reward money through Inventory before dismissing, and the second one also opens
 * ActivityAchievements. onSaveInstanceState stores the achievement's JSON so that onCreateDialog
 * can rebuild it.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one achievement's reward. setData must be called before the dialog is shown; a dialog
 * that Android makes anew takes the achievement back from its saved state.
 */
public class RewardDialog extends DialogFragment {

    Achievement mItem;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mItem == null) {
            try {
                mItem = new Achievement(new JSONObject(savedInstanceState.getString("achievement")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        View view = View.inflate(getActivity(), R.layout.dialog_achievement, null);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvPrize = view.findViewById(R.id.tvPrize);
        ImageView ivReward = view.findViewById(R.id.ivReward);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        ImageView ivBackground = view.findViewById(R.id.ivBackground);

        tvName.setText(AchievementsManager.getItemName(mItem, getContext()));
        // The reward is shown divided by 100 with integer division, so a reward of 2550 displays
        // as 25.
        tvPrize.setText(getString(R.string.achievement_prize) + " " + mItem.getRewardMoney() / 100 + " " + getString(R.string.money_primary));
        // getIdentifier returns 0 when no drawable matches the lowercased id.
        int resourceId = getContext().getResources().getIdentifier(mItem.getId().toLowerCase(), "drawable", getContext().getPackageName());
        ivReward.setImageResource(resourceId);
        tvDescription.setText(AchievementsManager.getItemDescription(mItem, getContext()));

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        // A transparent window background lets the layout's own background define how the dialog
        // looks.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        Button btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> {
            // Collecting adds the id to prefs, which stops updateAchievements from offering this
            // achievement again.
            AchievementsManager.collectAchievement(mItem.getId());
            // earnMoney gets the stored amount, not the value divided by 100 that is shown on
            // screen.
            Inventory.getInstance().earnMoney(mItem.getRewardMoney());
            dialog.dismiss();
        });

        Button btnAchievements = view.findViewById(R.id.btnAchievements);
        btnAchievements.setOnClickListener(v -> {
            AchievementsManager.collectAchievement(mItem.getId());
            Intent intent = new Intent(getContext(), ActivityAchievements.class);
            getContext().startActivity(intent);
            Inventory.getInstance().earnMoney(mItem.getRewardMoney());
            dialog.dismiss();
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the Achievement's backing JSON under the key that onCreateDialog reads back.
        outState.putString("achievement", mItem.mJSONObject.toString());
    }

    public void setData(Achievement achievement) {
        mItem = achievement;
    }
}
