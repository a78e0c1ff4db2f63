/*
 * Serves as the one shared entry point for game persistence: it holds the Android context and
 * current save name, copies state between a Database and the game's singleton managers, and
 * manages save files in the app's databases directory. setContext must run first, and the public
 * world and mapManager fields must be assigned before load or save, because both read them. load
 * reads the exact save name it was given, while each save writes a file named after the save's
 * root plus the current day and then prunes that root's older days. Static helpers parse names of
 * the form root-day to list, group, sort and delete saves.
 */
package com.lanvivo.moksha.russianempire.DataManagement;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvivo.moksha.russianempire.AnimalManager;
import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.ConstructionManager;
import com.lanvivo.moksha.russianempire.Inventory;
import com.lanvivo.moksha.russianempire.LoanRentManager;
import com.lanvivo.moksha.russianempire.MapManager;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.Scene.Compass;
import com.lanvivo.moksha.russianempire.SicknessManagement.SicknessManager;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.StatisticsManager;
import com.lanvivo.moksha.russianempire.Status;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.WorkManager;
import com.lanvivo.moksha.russianempire.World2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class DataManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps getInstance returning
     * this one object.
     */
    private static final DataManager ourInstance = new DataManager();
    Context context;
    String savename;
    /**
     * Replaced by a fresh Database on every load and saveData call, so it refers to the file last
     * read or written.
     */
    Database database;
    Thread memThread;

    public MapManager mapManager;
    public World2 world;

    public Compass mCompass = new Compass();

    private DataManager() {
    }

    public static DataManager getInstance() {
        return ourInstance;
    }

    /**
     * Groups save files by root name, then sorts each group newest day first. A file joins a group
     * when the group's first entry has the same root. Example: "savename1-3",
     * "savename2-5", "savename1-12" give [["savename1-12", "savename1-3"], ["savename2-5"]].
     */
    public static List<List<String>> getRawFilenames(Context context) {
        final ArrayList<String> filenames = getFilenames(context);

        List<List<String>> listList = new ArrayList<>();

        // Groups are created only for roots not yet present, so at most one group matches s and no
        // file is added twice.
        for (String s : filenames) {
            boolean added = false;
            for (List<String > subList: listList) {
                if (getRootSavename(subList.get(0)).equals(getRootSavename(s))) {
                    subList.add(s);
                    added = true;
                }
            }
            if (!added) {
                List<String> newList = new ArrayList<>();
                newList.add(s);
                listList.add(newList);
            }
        }

        // The comparator puts the larger day first; names without a dash get day -1 and so end up
        // last in their group.
        for (int i = 0; i<listList.size(); i++)
        {
            listList.set(i,
                    listList.get(i).stream()
                    .sorted((s, t1) -> {
                        if (getDaySavename(s) > getDaySavename(t1)) return -1;
                        else return 1;
                    })
                            .collect(Collectors.toList()));
        }

        return listList;
    }

    /**
     * Reads the number after the first dash: "savename1-12" has its dash at index 9, so the
     * substring from 10 gives 12. A name with no dash, or with the dash at index 0, gives -1; a
     * non-numeric suffix makes Integer.valueOf throw NumberFormatException.
     */
    public static int getDaySavename(String savename)
    {
        int pos = savename.indexOf("-");

        if (pos>0) {
            pos++;

            int day = Integer.valueOf(savename.substring(pos, savename.length()));

            return day;
        }
        else return -1;
    }

    public void setContext(Context context, String savename) {
        this.context = context;
        this.savename = savename;
    }

    /**
     * Keeps names that start with "savename" and skips SQLite's "-journal" side files. Returns an
     * empty list when the databases directory does not exist; the order is whatever File.listFiles
     * gives, which is not sorted.
     */
    public static ArrayList<String> getFilenames(Context context)
    {
        ArrayList<String> filenames = new ArrayList<>();

        File f = context.getDataDir();
        File file = new java.io.File(f, "databases");

        if (file.exists()) {
            Log.d("TAG", "file is exists");

            File[] dirs = file.listFiles();
            Log.d("Files", "Size: " + dirs.length);
            for (int i = 0; i < dirs.length; i++) {
                Log.d("Files", "FileName:" + dirs[i].getName());
                if (dirs[i].getName().startsWith("savename") & !dirs[i].getName().endsWith("-journal")) {
                    filenames.add(dirs[i].getName());
                }
            }
        } else {
            Log.d("TAG", "File is not exists");
        }

        return filenames;
    }

    /**
     * Deletes every save with the same root as the given name, covering all days of that
     * game.
     */
    public static void removeAllSaves(Context context, String savename) {
        final ArrayList<String> filenames = getFilenames(context);
        final String usingFilename = getRootSavename(savename);

        for (String s:filenames)
        {
            if (getRootSavename(s).equals(usingFilename)) removeSavegame(context, s);
        }

    }

    /**
     * Deletes the named save and its "-journal" companion by exact name; a missing file, or a
     * missing databases directory, is silently ignored.
     */
    public static void removeSavegame(Context context, String savename)
    {
        File f = context.getDataDir();
        File file = new java.io.File(f, "databases");

        if (file.exists()) {
            File file1 = new java.io.File(file, savename);
            if (file1.exists()) file1.delete();

            File file2 = new java.io.File(file, savename+"-journal");
            if (file2.exists()) file2.delete();
        }
    }

    /**
     * Returns the text before the first dash, so "savename1-12" gives "savename1"; a name with no
     * dash, or with the dash at index 0, comes back whole. Grouping, pruning and deletion all
     * compare roots produced here.
     */
    public static String getRootSavename(String savename)
    {
        int pos = savename.indexOf("-");

        if (pos > 0) {
            return savename.substring(0, pos);
        }

        return savename;
    }

    /**
     * The order matters: world and BuildingManager are filled first because their resources and
     * buildings are passed to the social and status loaders, and Status is loaded before the stats
     * so that its level selects which statistics are read.
     */
    public void load()
    {
        database = new Database(context, savename);

        database.loadToWorld(world);
        database.loadToMapManager(mapManager);
        database.loadToBuildingManager(BuildingManager.getInstance());
        database.loadToInventory(Inventory.getInstance());
        database.loadToNature(Nature.getInstance());
        database.loadToSocialManager(SocialManager.getInstance(), BuildingManager.getInstance().buildings, world.resources);
        database.loadToLoanRentManager(LoanRentManager.getInstance());
        database.loadToWorkManager(WorkManager.getInstance());
        database.loadToStatus(Status.getInstance(), BuildingManager.getInstance().buildings, world.resources);
        database.loadToStorage(StoragesManager.getInstance().storagesBuildings, StoragesManager.getInstance().storagesCarries,
                StoragesManager.getInstance().publicStorages);
        database.loadToAnimals(AnimalManager.getInstance().freeAnimals, AnimalManager.getInstance().societyAnimal, AnimalManager.getInstance().barns);
        database.loadToSicknesses(SicknessManager.getInstance().sicknesses);
        database.loadToWorks(ConstructionManager.getInstance().activeProcesses, WorkManager.getInstance().contracts, world);

        HashMap<String, Integer> hashMap = new HashMap<>();
        database.loadToStats(hashMap, Status.getInstance().level, StatisticsManager.StatType.Game);
        database.loadToHumanInventory(SocialManager.getInstance());
        StatisticsManager.getInstance().fromHashMap(hashMap);
    }

    /**
     * Returns at once while saveData runs on an AsyncTask background thread; a new SaveTask is
     * built for each call because an AsyncTask instance can execute only once.
     */
    public void save()
    {
        new SaveTask().execute();
    }

    /**
     * Writes to a database named root plus the current day: with savename "savename1-3" on day 5
     * the file is "savename1-5", and a second save on the same day reuses that name. savename
     * itself is not changed, so later saves keep the same root. Each log line reports the
     * milliseconds one step took, with startTime reset after each.
     */
    public void saveData()
    {
        long startTime = System.currentTimeMillis();

        database = new Database(context, getRootSavename(savename) + "-"+String.valueOf(Nature.getInstance().getDayFromBegin()));

        database.saveFromWorld(world);

        Log.d("TAG", "save world = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();

        database.saveFromMapManager(mapManager);

        Log.d("TAG", "save map manager = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        database.saveFastFromBuildingManager(BuildingManager.getInstance());

        Log.d("TAG", "save build man = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();

        database.saveFromInventory(Inventory.getInstance());

        Log.d("TAG", "save inv = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();

        database.saveFromNature(Nature.getInstance());

        Log.d("TAG", "save nat = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();

        database.saveFromSocialManager(SocialManager.getInstance());

        Log.d("TAG", "save social = " + String.valueOf(System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();

        database.saveFromLoanRentManager(LoanRentManager.getInstance());
        database.saveFromWorkManager(WorkManager.getInstance());
        database.saveFromStatus(Status.getInstance());
        database.saveFromStorage(StoragesManager.getInstance().storagesBuildings, StoragesManager.getInstance().storagesCarries,
                StoragesManager.getInstance().publicStorages);
        database.saveFromAnimals(AnimalManager.getInstance().freeAnimals,
                AnimalManager.getInstance().societyAnimal, AnimalManager.getInstance().barns);
        database.saveFromSicknesses(SicknessManager.getInstance().sicknesses);
        database.saveFromWorks(ConstructionManager.getInstance().activeProcesses, WorkManager.getInstance().contracts);
        database.saveFromStats(StatisticsManager.getInstance().toHashMap(), Status.getInstance().level, StatisticsManager.StatType.Game);
        database.saveFromHumanInventory(SocialManager.getInstance());

        Log.d("TAG", "save other = " + String.valueOf(System.currentTimeMillis() - startTime));

        // Pruning runs after the new day's file is written, so that file is counted among the ones
        // kept.
        removeOldSaves();
    }

    AsyncTask saveTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] objects) {

            saveData();

            return null;
        }
    };

    /**
     * Declared as an inner (non-static) class so that doInBackground can call the enclosing
     * DataManager's saveData.
     */
    class SaveTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {

            saveData();

            return null;
        }
    }

    // Keeps only the three most recent days of the current save
    private void removeOldSaves()
    {
        final ArrayList<String> filenames = getFilenames(context);
        final String usingFilename = getRootSavename(savename);

        // Sorted oldest day first, the reverse of getRawFilenames, so the files to delete are at
        // the front.
        List<String> filteredStrings = filenames.stream()
                .filter(s -> getRootSavename(s).equals(usingFilename))
                .sorted((s, at1) -> {
                    if (getDaySavename(s) > getDaySavename(at1)) return 1;
                    else return -1;
                })
                .collect(Collectors.toList());

        // With days 1, 2, 5 and 7 the size is 4, the loop runs once and removes only day 1; three
        // or fewer files are left untouched.
        if (filteredStrings.size() <4) return;

        for (int i = 0; i<filteredStrings.size()-3;i++)
        {
            removeSavegame(context, filteredStrings.get(i));
        }
    }

    int lastDay = -1;
}
