/*
 * Binds one in-progress achievement to a list row. The constructor looks up the row's views once,
 * and setData fills them from an Achievement, asking AchievementsManager for the localized name,
 * the description and the current progress.
 */
package com.lanvivo.moksha.russianempire.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Achievements.Achievement;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.R;

public class AchievementActualViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private ImageView mIcon;
    private TextView mPrize;
    private TextView mProgressText;
    private ProgressBar mProgress;
    private TextView mDescription;

    public AchievementActualViewHolder(@NonNull View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.achiev_name);
        mIcon = itemView.findViewById(R.id.achiev_icon);
        mPrize = itemView.findViewById(R.id.achiev_prize);
        mProgressText = itemView.findViewById(R.id.achiev_progress_text);
        mProgress = itemView.findViewById(R.id.achiev_progress);
        mDescription = itemView.findViewById(R.id.achiev_description);
    }

    public void setData(Achievement achievement){
        mName.setText(AchievementsManager.getItemName(achievement,mName.getContext()));
        // The reward is divided by 100 before display and framed by the prize label and the
        // currency name.
        mPrize.setText(mPrize.getContext().getString(R.string.achievement_prize) +
                ": " + achievement.getRewardMoney()/100 + " "
                + mPrize.getContext().getString(R.string.money_primary));
        mDescription.setText(AchievementsManager.getItemDescription(achievement,mDescription.getContext()));
        // The bar's maximum is the target count, so the progress value from AchievementsManager
        // fills it in proportion.
        mProgress.setMax(achievement.getCount());
        AchievementsManager.getAchievementsProgress(achievement.getSubject());
        mProgress.setProgress(AchievementsManager.getAchievementsProgress(achievement.getSubject()));
        // Targets above 1000 are shortened to whole thousands by integer division: 2500 shows as
        // "2K" and 1999 as "1K", while exactly 1000 stays "1000".
        mProgressText.setText(AchievementsManager.getAchievementsProgress(achievement.getSubject()) +
                "/" + (achievement.getCount() > 1000 ? String.valueOf(achievement.getCount()/1000) + "K" : achievement.getCount()));
        // The icon is the drawable whose resource name equals the lowercased achievement id,
        // resolved at runtime by name.
        mIcon.setImageResource(mIcon.getContext().getResources().getIdentifier(achievement.getId().toLowerCase(),
                "drawable", mIcon.getContext().getPackageName()));
    }
}
