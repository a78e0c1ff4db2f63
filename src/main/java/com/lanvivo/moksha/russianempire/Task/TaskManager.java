/*
 * Keeps one shared instance that builds seven tasks from string resources in a fixed order and
 * restores the current task index from preferences. Public event methods such as buyFeed or
 * gearHorse pass their task type to checkTask. checkTask advances the index only when task mode is
 * on and the type matches the current task. completeTask then moves to the next task, or turns
 * task mode off once the last one is done. The index and the mode flag are public fields shared
 * with any caller.
 */
package com.lanvivo.moksha.russianempire.Task;

import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class TaskManager {

    /**
     * Created on the first getInstance call. Because the constructor reads string resources,
     * StaticApplication's resources must be reachable by then.
     */
    private static TaskManager ourInstance;

    public int currentTask;
    /**
     * Starts false, so no event advances a task until other code sets it true. completeTask sets
     * it back to false after the last task.
     */
    public boolean taskModeActive = false;
    ArrayList<Task> allTasks = new ArrayList<>();

    TaskManager() {
       initTask();
    }

    public static TaskManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new TaskManager();
        }

        return ourInstance;
    }

    public void buyFeed() {
        checkTask(Task.Type.BuyFeed);
    }

    void checkTask(Task.Type type) {
        // An event for any task other than the current one, or any event while the mode is off, is
        // ignored. For example, with currentTask 3 (BuyFeed), buyFeed() moves to 4 while
        // feedAnimal() does nothing.
        if (taskModeActive && currentTask < allTasks.size() && allTasks.get(currentTask).type == type) {
            completeTask();
        }
    }

    void completeTask() {
        // With seven tasks the index stops at 6. Completing that last task turns task mode off
        // instead of moving past the list.
        if (currentTask + 1 < allTasks.size()) {
            currentTask++;
        } else {
            taskModeActive = false;
        }
    }

    public void feedAnimal() {
        checkTask(Task.Type.FeedAnimal);
    }

    public void gearHorse() {
        checkTask(Task.Type.GearHorse);
    }

    ArrayList<Task> getAllTasks() {
        return allTasks;
    }

    /**
     * The order of the adds fixes the task order, since currentTask is an index into this list.
     */
    void initTask() {
        String title = StaticApplication.getStaticResources().getString(R.string.task_find_house_title);
        String message = StaticApplication.getStaticResources().getString(R.string.task_find_house_message);
        Task buildingTask = new Task(Task.Type.VisitPersonalHouse, title, message);
        allTasks.add(buildingTask);

        String gearTitle = StaticApplication.getStaticResources().getString(R.string.task_gear_title);
        String gearMessage = StaticApplication.getStaticResources().getString(R.string.task_gear_message);

        Task gearTask = new Task(Task.Type.GearHorse, gearTitle, gearMessage);
        allTasks.add(gearTask);

        String stationTitle = StaticApplication.getStaticResources().getString(R.string.task_station_title);
        String stationMessage = StaticApplication.getStaticResources().getString(R.string.task_station_message);

        Task stationTask = new Task(Task.Type.VisitStation, stationTitle, stationMessage);
        allTasks.add(stationTask);

        String buyFeedTitle = StaticApplication.getStaticResources().getString(R.string.task_buy_feed_title);
        String buyFeedMessage = StaticApplication.getStaticResources().getString(R.string.task_buy_feed_message);

        Task buyFeedTask = new Task(Task.Type.BuyFeed, buyFeedTitle, buyFeedMessage);
        allTasks.add(buyFeedTask);

        String restTavernTitle = StaticApplication.getStaticResources().getString(R.string.task_rest_tavern_title);
        String restTavernMessage = StaticApplication.getStaticResources().getString(R.string.task_rest_tavern_message);

        Task tavernTask = new Task(Task.Type.RestTavern, restTavernTitle, restTavernMessage);
        allTasks.add(tavernTask);

        String feedTitle = StaticApplication.getStaticResources().getString(R.string.task_feed_animal_title);
        String feedMessage = StaticApplication.getStaticResources().getString(R.string.task_feed_animal_message);

        Task feedTask = new Task(Task.Type.FeedAnimal, feedTitle, feedMessage);
        allTasks.add(feedTask);

        String raisingTitle = StaticApplication.getStaticResources().getString(R.string.task_raise_animal_title);
        String raisingMessage = StaticApplication.getStaticResources().getString(R.string.task_raise_animal_message);

        Task raisingTask = new Task(Task.Type.RaiseAnimal, raisingTitle, raisingMessage);
        allTasks.add(raisingTask);


        // Restores the saved index, or 0 when nothing is saved. It is read after the list is
        // built, so it indexes these seven tasks.
        currentTask = SharedPrefs.getInt("current_task", 0);
    }

    public void visitAdministration() {
        checkTask(Task.Type.VisitAdministration);
    }

    public void visitPersonalHouse() {
        checkTask(Task.Type.VisitPersonalHouse);
    }

    public void visitTavern() {

    }
}
