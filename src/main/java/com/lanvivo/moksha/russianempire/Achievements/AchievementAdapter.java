package com.lanvivo.moksha.russianempire.Achievements;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.Holders.AchievementActualViewHolder;
import com.lanvivo.moksha.russianempire.Holders.AchievementCompletedViewHolder;
import com.lanvivo.moksha.russianempire.R;

import java.util.ArrayList;

/**
 * Shows achievements with two holder types, picking a layout per item.
 */
public class AchievementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity mActivity;/**Активность, в которой развертывается RecyclerListView*/
    ArrayList<Achievement> mItems = new ArrayList<>();/**Массив с отображаемыми элементами*/

    public AchievementAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder can inflate viewType directly. Items
     * that are neither completed nor actual get R.layout.item, which then gets the completed
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (AchievementsManager.getAchievementCompleted(mItems.get(position)))
            return R.layout.achievement_completed;
        else if (AchievementsManager.getAchievementActual(mItems.get(position), 0))
            return R.layout.achievement_actual;
        else
            return R.layout.item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a completed one is cast to the actual holder; onCreateViewHolder
        // only makes these two.
        if (holder instanceof AchievementCompletedViewHolder) {
            ((AchievementCompletedViewHolder)holder).setData(mItems.get(position));
        }
        else {
            ((AchievementActualViewHolder)holder).setData(mItems.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.achievement_actual) {
            return new AchievementActualViewHolder(view);
        }
        else if (viewType == R.layout.achievement_completed) {
            return new AchievementCompletedViewHolder(view);
        }
        else {
            return new AchievementCompletedViewHolder(view);
        }
    }

    /**
     * Заполнение элементов адаптера. Для каждой темы остаются выполненное достижение с наибольшим счётом
     * и выполняющееся достижение с наименьшим счётом.
     * @param elements - элементы, которые нужно сфильтровать
     */
    public void setData(ArrayList<Achievement> elements) {
        // Previous items are dropped first. Every item is compared with every other, so the cost
        // grows with the square of the list size.
        mItems.clear();
        for (Achievement achievement: elements) {
            if (AchievementsManager.getAchievementCompleted(achievement)) {//если мы получили выполненное достижение
                int achievementOfMax = achievement.getCount();//будем искать макимальное из уже имеющихся, а здесь запишем результат
                //пройдемся по списку всех
                for (Achievement anotherAchievement: elements) {
                    if (AchievementsManager.getAchievementCompleted(anotherAchievement))//если этот элемент полностью выполнен
                        //и у нас число достижения, более чем уже имеющаяся максимальная
                        if (anotherAchievement.getSubject().equals(achievement.getSubject()) && anotherAchievement.getCount() > achievementOfMax) {
                            achievementOfMax = anotherAchievement.getCount();//запишем его в максимум
                        }
                }
                //если максимум и был найден
                if (achievementOfMax == achievement.getCount()) {// и он сам
                    mItems.add(achievement);//добавим его
                }
            }
            // Not an else: an item accepted by both checks is added twice.
            if (AchievementsManager.getAchievementActual(achievement, 0)){//если это выполняющееся достижение
                int achievementOfMin = achievement.getCount();//будем искать минимальное, а здесь запишем результат
                //пройдемся по списку всех
                for (Achievement anotherAchievement: elements) {
                    if (AchievementsManager.getAchievementActual(anotherAchievement, 0))//если другое еще не выполнено полностью
                        if (anotherAchievement.getSubject().equals(achievement.getSubject()) && anotherAchievement.getCount()
                                < achievementOfMin) {//и у нас число достижения, меньше, чем у уже имеющегося минимального
                            achievementOfMin = anotherAchievement.getCount();
                        }
                }
                //если минимум и был найден
                if (achievementOfMin == achievement.getCount()) {//и он сам
                    mItems.add(achievement);
                }
            }
        }
    }
}
