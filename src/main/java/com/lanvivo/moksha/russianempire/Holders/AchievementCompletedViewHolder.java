/*
 * Binds a finished achievement to a list row, showing only its localized name and icon, with no
 * prize or progress.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Achievements.Achievement;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.R;

public class AchievementCompletedViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private ImageView mIcon;

    /**
     * Looks the two views up once, so rebinding a recycled row does no further searches.
     */
    public AchievementCompletedViewHolder(@NonNull View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.achiev_name);
        mIcon = itemView.findViewById(R.id.achiev_icon);
    }

    public void setData(Achievement achievement){
        mName.setText(AchievementsManager.getItemName(achievement,mName.getContext()));
        // Picks the drawable named after the lowercased achievement id; getIdentifier returns 0
        // when no such resource exists.
        mIcon.setImageResource(mIcon.getContext().getResources().getIdentifier(achievement.getId().toLowerCase(),
                "drawable", mIcon.getContext().getPackageName()));
    }
}
