/*
 * Builds and holds a procedurally generated map of settlements ("locals"), roads that each join
 * two locals, and fields and forests placed at a distance along a road, measured from the road's
 * first local. The constructor derives the random seed and then either runs generateLocals and
 * generateResources or hands the world to IntroManager. Graph queries walk the road network
 * depth-first with a shared stop list; most path searches return a Pair of (local, hop count),
 * with (-1, 1000) meaning nothing was found. updateLocalStatus recomputes local types, weights,
 * political centers, administrative and religious centers and administration buildings, in that
 * order. The daily and weekly updates and workField and cutForest advance field stages and forest
 * cutting, sending produced items to the player, to storage or to another human.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.Achievements.AchievementsManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.IntroManagement.IntroManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wheat;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wood;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Map.PoliticsType;
import com.lanvivo.moksha.russianempire.Map.Road;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Resources.PlaceType;
import com.lanvivo.moksha.russianempire.Resources.Resource;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Works.FieldWork;
import com.lanvivo.moksha.russianempire.Works.ForestWork;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * The locals, roads and resources lists are public and are read and changed in place by other
 * managers, so every id lookup here is a linear scan over the current list contents.
 */
public class World2 {
    /**
     * Seeded once in the constructor and shared by generation and by later calls such as
     * renameLocals and workField, so every extra draw shifts all the values drawn after it.
     */
    final Random random;
    public ArrayList<Local> locals;
    public ArrayList<Road> roads;
    public ArrayList<Resource> resources;
    Context ctx;

    /**
     * All three name pools are resolved from string resources when the object is built, so names
     * follow the language active at construction; generateLocals draws village names with
     * repetition, so two locals can share a name.
     */
    public String[] village_names = {StaticApplication.getStaticResources().getString(R.string.world_village_name_kamenka), StaticApplication.getStaticResources().getString(R.string.world_village_name_ramenka),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_ramenie), StaticApplication.getStaticResources().getString(R.string.world_village_name_rojdestveno),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_gorki), StaticApplication.getStaticResources().getString(R.string.world_village_name_nikolaevka), StaticApplication.getStaticResources().getString(R.string.world_village_name_alexandrovka)
            , StaticApplication.getStaticResources().getString(R.string.world_village_name_znamenka), StaticApplication.getStaticResources().getString(R.string.world_village_name_zagorie),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_zaruchie), StaticApplication.getStaticResources().getString(R.string.world_village_name_kojevnikovo), StaticApplication.getStaticResources().getString(R.string.world_village_name_ostashkovo),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_zabolotie), StaticApplication.getStaticResources().getString(R.string.world_village_name_ploskoe), StaticApplication.getStaticResources().getString(R.string.world_village_name_visokoe),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_novoe), StaticApplication.getStaticResources().getString(R.string.world_village_name_borisovo), StaticApplication.getStaticResources().getString(R.string.world_village_name_novoselie),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_ilino), StaticApplication.getStaticResources().getString(R.string.world_village_name_yakovlevo), StaticApplication.getStaticResources().getString(R.string.world_village_name_borki),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_bor), StaticApplication.getStaticResources().getString(R.string.world_village_name_borok), StaticApplication.getStaticResources().getString(R.string.world_village_name_gora), StaticApplication.getStaticResources().getString(R.string.world_village_name_gorka),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_dubki), StaticApplication.getStaticResources().getString(R.string.world_village_name_zamoshie), StaticApplication.getStaticResources().getString(R.string.world_village_name_zarechie),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_porechie), StaticApplication.getStaticResources().getString(R.string.world_village_name_olhovec), StaticApplication.getStaticResources().getString(R.string.world_village_name_osinki),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_orehovo), StaticApplication.getStaticResources().getString(R.string.world_village_name_peredki), StaticApplication.getStaticResources().getString(R.string.world_village_name_podberezie),
            StaticApplication.getStaticResources().getString(R.string.world_village_name_ustie), StaticApplication.getStaticResources().getString(R.string.world_village_name_staroselie), StaticApplication.getStaticResources().getString(R.string.world_village_name_staroe)
    };

    /**
     * Used by renameLocals for locals that have a church and are not priories.
     */
    public String[] selo_names = {StaticApplication.getStaticResources().getString(R.string.world_village_selo_troickoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_voskresenskoe),
            StaticApplication.getStaticResources().getString(R.string.world_village_selo_bogorodickoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_mihailovskoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_vasilievskoe),
            StaticApplication.getStaticResources().getString(R.string.world_village_selo_prechistoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_spasskoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_dmitrovskoe),
            StaticApplication.getStaticResources().getString(R.string.world_village_selo_pokrovskoe), StaticApplication.getStaticResources().getString(R.string.world_village_selo_petrovskoe),
    };

    /**
     * Used by renameLocals for priory locals that have a church.
     */
    public String[] priory_names = {StaticApplication.getStaticResources().getString(R.string.priory_name_blagoveshenskiy), StaticApplication.getStaticResources().getString(R.string.priory_name_mihailovskiy),
            StaticApplication.getStaticResources().getString(R.string.priory_name_petra_i_pavla), StaticApplication.getStaticResources().getString(R.string.priory_name_spenskiy), StaticApplication.getStaticResources().getString(R.string.priory_name_preobrajenskiy),
            StaticApplication.getStaticResources().getString(R.string.priory_name_svyatotroickiy), StaticApplication.getStaticResources().getString(R.string.priory_name_troickiy), StaticApplication.getStaticResources().getString(R.string.priory_name_voznesenskiy)
    };

    /**
     * Filled by findCenters with local ids, possibly including -1 when a round found no candidate;
     * it stays null until findCenters runs, so updateAdministrativeAndReligiosCenters must not run
     * before it.
     */
    ArrayList<Integer> centers;

    /**
     * Fixes the seed, stores the seed values back into GlobalSettings, then generates the map, so
     * two worlds built with the same public seed and settings get the same layout.
     */
    public World2(Context ctx) {
        this.ctx = ctx;
        this.locals = new ArrayList<>();
        this.roads = new ArrayList<>();
        this.resources = new ArrayList<>();

        // A SEED of 0 means no seed was given: a new private seed is taken from the clock and
        // packed, with the generation settings, into a shareable public seed.
        if (GlobalSettings.getInstance().SEED == 0) {
            // Keeps only the last five decimal digits of the clock, so the private seed lies
            // between 0 and 99999.
            long randomCol = (System.currentTimeMillis() % 100000);
            String m2 = "";
            // Each setting is written as two digits, zero-padded below 10, so the decoder below
            // can read fixed two-character slices.
            if (GlobalSettings.getInstance().MAX_VILLAGE_SIZE > 9)
                m2 += String.valueOf(GlobalSettings.getInstance().MAX_VILLAGE_SIZE);
            else
                m2 += "0" + String.valueOf(GlobalSettings.getInstance().MAX_VILLAGE_SIZE);

            String m3 = "";
            if (GlobalSettings.getInstance().MIN_ROAD_SIZE > 9)
                m3 += String.valueOf(GlobalSettings.getInstance().MIN_ROAD_SIZE);
            else
                m3 += "0" + String.valueOf(GlobalSettings.getInstance().MIN_ROAD_SIZE);

            String m4 = "";
            if (GlobalSettings.getInstance().MAX_ROAD_SIZE > 9)
                m4 += String.valueOf(GlobalSettings.getInstance().MAX_ROAD_SIZE);
            else
                m4 += "0" + String.valueOf(GlobalSettings.getInstance().MAX_ROAD_SIZE);

            String m5 = "";
            if (GlobalSettings.getInstance().MAX_LOCALS_SIZE > 9)
                m5 += String.valueOf(GlobalSettings.getInstance().MAX_LOCALS_SIZE);
            else
                m5 += "0" + String.valueOf(GlobalSettings.getInstance().MAX_LOCALS_SIZE);

            String m6 = "";
            if (GlobalSettings.getInstance().LOCAL_CENTERS > 9)
                m6 += String.valueOf(GlobalSettings.getInstance().LOCAL_CENTERS);
            else
                m6 += "0" + String.valueOf(GlobalSettings.getInstance().LOCAL_CENTERS);

            // Layout is "36", five two-digit settings, the unpadded private seed, then "63". With
            // settings 8, 5, 20, 30, 3 and private seed 4521 the string is 360805203003452163,
            // which fits in a long.
            String publicSeed = "36" + m2 + m3 + m4 + m5 + m6 + String.valueOf(randomCol) + "63";
            GlobalSettings.getInstance().PUBLIC_SEED = Long.parseLong(publicSeed);
            GlobalSettings.getInstance().SEED = randomCol;
            this.random = new Random(randomCol);
        } else {
            // A nonzero SEED is either a public seed in the layout above or a plain number used
            // directly.
            String PUBLIC_SEED = String.valueOf(GlobalSettings.getInstance().SEED);
            if (PUBLIC_SEED.startsWith("36") && PUBLIC_SEED.endsWith("63")) {
                // Characters 0 to 11 hold the marker and the five settings, so everything from
                // index 12 up to the trailing "63" is the private seed; in the example above that
                // yields 4521.
                String private_seed = PUBLIC_SEED.substring(12, PUBLIC_SEED.length() - 2);
                long privateSeedNumber = Long.parseLong(private_seed);
                this.random = new Random(privateSeedNumber);
                // Decoded settings overwrite the current GlobalSettings values, so a shared seed
                // reproduces the generation settings as well as the random sequence.
                GlobalSettings.getInstance().MAX_VILLAGE_SIZE = Integer.parseInt(PUBLIC_SEED.substring(2, 4));
                GlobalSettings.getInstance().MIN_ROAD_SIZE = Integer.parseInt(PUBLIC_SEED.substring(4, 6));
                GlobalSettings.getInstance().MAX_ROAD_SIZE = Integer.parseInt(PUBLIC_SEED.substring(6, 8));
                GlobalSettings.getInstance().MAX_LOCALS_SIZE = Integer.parseInt(PUBLIC_SEED.substring(8, 10));
                GlobalSettings.getInstance().LOCAL_CENTERS = Integer.parseInt(PUBLIC_SEED.substring(10, 12));

                // After decoding, PUBLIC_SEED keeps the entered value while SEED holds only the
                // private part.
                GlobalSettings.getInstance().PUBLIC_SEED = GlobalSettings.getInstance().SEED;
                GlobalSettings.getInstance().SEED = privateSeedNumber;
            } else {
                // A number without the 36…63 markers seeds Random directly and becomes its own
                // public seed.
                this.random = new Random(GlobalSettings.getInstance().SEED);
                GlobalSettings.getInstance().PUBLIC_SEED = GlobalSettings.getInstance().SEED;
            }
        }

        // In intro mode IntroManager fills the world, and generateResources is not called.
        if (!GlobalSettings.getInstance().isIntroMode) {
            generateLocals();
            generateResources();
        } else {
            IntroManager.generateLocals(this);
        }
    }

    /**
     * Depth-first search from localIndex toward index. It returns the neighbour of localIndex that
     * begins the route found, plus the hop count from localIndex, or (-1, 1000) if nothing was
     * found. Example on chain A-B-C searching C from A: the call at B hits C and returns (C, 1),
     * and A then returns (B, 2). The stop list is shared by all branches and never trimmed, so a
     * local visited in one branch is skipped in later ones.
     */
    private Pair<Integer, Integer> checkBindedLocals(int index, Integer localIndex, ArrayList<Integer> stop) {
        if (localIndex == index)
            return new Pair<>(index, 0);
        Pair<Integer, Integer> p = new Pair<>(-1, 1000);

        stop.add(localIndex);

        // Neighbours are tried in the order their roads appear in the roads list; on equal hop
        // counts the earlier one wins, because the comparison is strict.
        for (Integer n : getBindedLocals(localIndex)) {
            if (stop.contains(n))
                continue;

            Pair<Integer, Integer> p2 = checkBindedLocals(index, n, stop);
            // A branch counts only if it found the target; the hop count is that branch's count
            // plus the step to n.
            if (p2.second < p.second && p2.first != -1)
                p = new Pair<>(n, p2.second + 1);
        }

        return p;
    }

    /**
     * Creates MAX_LOCALS_SIZE locals, joins each new local to at most one earlier local, sizes
     * them by their road count, marks some as priories, then drops locals in small groups.
     */
    private void generateLocals() {
        int LOC = GlobalSettings.getInstance().MAX_LOCALS_SIZE;

        //Generate locals
        for (int i = 0; i < GlobalSettings.getInstance().MAX_LOCALS_SIZE; i++) {
            // Each local's id comes from Local itself; the code below relies only on those ids,
            // not on list positions.
            locals.add(new Local(village_names[random.nextInt(village_names.length)]));
        }

        //Generate roads
        ArrayList<Integer> ids = new ArrayList<>();

        // Locals are taken in creation order; each one may attach to a random local already in
        // ids. Since every new local gains at most one road to an earlier one, the roads form
        // trees with no cycles, which the chain and distance counts rely on.
        for (int n = 0; n < locals.size(); n++) {
            int i = locals.get(n).id;
            if (ids.size() > 0) {
                boolean ch = false;

                for (int a = 0; a < ids.size(); a++) {
                    if (ch)
                        break;

                    // Picks with repetition, so a local with free road slots can be missed; after
                    // ids.size() failed picks the new local stays unconnected.
                    int id = ids.get(random.nextInt(ids.size()));

                    // A local gets a new road only while it has fewer than three, so no local ends
                    // up with more than three roads.
                    if (getBindedRoads(id).size() < 3) {

                        // Road length is MIN_ROAD_SIZE + nextInt(MAX - MIN), which gives MIN to
                        // MAX-1. Example: MIN 5 and MAX 20 give 5 to 19. When MAX is not above MIN
                        // the bound is forced to 1, so every road has length MIN.
                        int rand = GlobalSettings.getInstance().MAX_ROAD_SIZE - GlobalSettings.getInstance().MIN_ROAD_SIZE;
                        if (rand <= 0)
                            rand = 1;

                        roads.add(new Road(i, id, random.nextInt(rand) + GlobalSettings.getInstance().MIN_ROAD_SIZE));
                        ch = true;
                    }

                }
            }
            // Added after the attempt so a local cannot pick itself.
            ids.add(i);
        }

        //Generate sizes of locals
        for (Local l : locals) {
            // With MAX_VILLAGE_SIZE above 3, size follows connectivity: 0 or 1 road gives 1 to 2,
            // two roads give 2 to 4, and three roads give 3 to MAX_VILLAGE_SIZE-1.
            if (GlobalSettings.getInstance().MAX_VILLAGE_SIZE > 3) {
                if (getBindedRoads(l.id).size() < 2) {
                    l.size = random.nextInt(2) + 1;
                } else if (getBindedRoads(l.id).size() < 3) {
                    l.size = random.nextInt(3) + 2; //2-4
                } else {
                    l.size = random.nextInt(GlobalSettings.getInstance().MAX_VILLAGE_SIZE - 3) + 3;
                }
            } else {
                // For small maxima the size is uniform from 0 to MAX_VILLAGE_SIZE inclusive, or
                // exactly 1 when the maximum is 1 or less.
                if (GlobalSettings.getInstance().MAX_VILLAGE_SIZE > 1)
                    l.size = random.nextInt(GlobalSettings.getInstance().MAX_VILLAGE_SIZE + 1);
                else
                    l.size = 1;
            }
        }

        //Generate priories
        if (GlobalSettings.getInstance().usePriory) {
            // Only locals of size 5 to 9 can become priories, each with a one-in-three chance.
            for (Local l : locals) {
                if (l.size > 4 && l.size < 10) {
                    if (random.nextInt(3) == 0) {
                        l.type = LocalType.Priory;
                    }
                }
            }
        }

        // Runs after sizing, so removed locals still used random draws; only the locals list is
        // pruned, and their roads stay in roads.
        removeAloneLocals();
    }

    /**
     * Places fields and then forests on each road, with distance/5 attempts per road, so roads
     * shorter than 5 get none of either. Attempts that hit an occupied point may be dropped, so a
     * road can end up with fewer resources than attempts.
     */
    private void generateResources() {
        //Generate fields
        for (Road r : roads) {
            // Tracks how many fields already sit at each distance on this road: an absent key
            // means none, false means one, true means two.
            HashMap<Integer, Boolean> owned_ids = new HashMap<>();
            int road_id = r.id;
            // Example: a road of length 12 gets 2 attempts, one of 19 gets 3.
            for (int i = 0; i < r.distance / 5; i++) {
                int owner = -1;

                if (random.nextBoolean())
                    owner = r.local1_id;
                else
                    owner = r.local2_id;

                // After the coin flip picks an end's local as owner, one attempt in four is left
                // without an owner (-1).
                if (random.nextInt(4) == 0)
                    owner = -1;

                // The offset is below min(distance, 4), so 0 to 3 on any road long enough to reach
                // this loop.
                int realDist = random.nextInt(r.distance < 4 ? r.distance : 4);
                // Heads keeps the offset as a distance from local1; tails measures it back from
                // local2. On a road of 12, offset 2 lands at 2 or at 10, so fields cluster within
                // three steps of either end.
                if (random.nextBoolean()) {
                    if (r.distance < realDist)
                        realDist = r.distance;
                } else {
                    if (r.distance - realDist < 0)
                        realDist = 0;
                    else
                        realDist = r.distance - realDist;
                }

                //if dublicate continue;
                if (owned_ids.containsKey(realDist) && owned_ids.get(realDist))
                    continue;

                //one resource is already at this point
                if (owned_ids.containsKey(realDist)) {
                    // A third field at the same point is skipped by the check above. The second
                    // field at a point gets true as its last argument, the first gets false.
                    resources.add(new Field(road_id, realDist, owner, true));
                    owned_ids.put(realDist, true);
                } else {
                    resources.add(new Field(road_id, realDist, owner, false));
                    owned_ids.put(realDist, false);
                }

            }
        }

        //Generate forests
        for (Road r : roads) {
            HashMap<Integer, Boolean> owned_ids = new HashMap<>();
            int road_id = r.id;
            for (int i = 0; i < r.distance / 5; i++) {
                int owner = -1;

                if (random.nextBoolean())
                    owner = r.local1_id;
                else
                    owner = r.local2_id;

                if (random.nextInt(4) == 0)
                    owner = -1;

                // Forests lie from 2 to distance-3. The loop runs only when distance is at least
                // 5, so the bound distance-4 is always at least 1. Example: on a road of 12 they
                // land between 2 and 9.
                int realDist = random.nextInt(r.distance - 4) + 2;

                //if dublicate continue;
                if (owned_ids.containsKey(realDist) && owned_ids.get(realDist))
                    continue;

                // Same two-per-point rule as fields, but counted in a separate map, so a forest
                // can share a point with fields.
                if (owned_ids.containsKey(realDist)) {
                    resources.add(new Forest(road_id, realDist, owner, true));
                    owned_ids.put(realDist, true);
                } else {
                    resources.add(new Forest(road_id, realDist, owner, false));
                    owned_ids.put(realDist, false);
                }

            }
        }
    }

    /**
     * Maps a local type to its display label, and returns an empty string for any type not listed.
     */
    public static String getLocalTypeString(LocalType type) {
        switch (type) {
            case Selo:
                return StaticApplication.getStaticResources().getString(R.string.world_selo);
            case Hutor:
                return StaticApplication.getStaticResources().getString(R.string.world_hutor);
            case Selco:
                return StaticApplication.getStaticResources().getString(R.string.world_selco);
            case Pogost:
                return StaticApplication.getStaticResources().getString(R.string.world_pogost);
            case Volost:
                return StaticApplication.getStaticResources().getString(R.string.world_volost);
            case Pustosh:
                return StaticApplication.getStaticResources().getString(R.string.world_pustosh);
            case Delevnya:
                return StaticApplication.getStaticResources().getString(R.string.world_derevnya);
            case Pochinok:
                return StaticApplication.getStaticResources().getString(R.string.world_pochinok);
            case Priory:
                return StaticApplication.getStaticResources().getString(R.string.world_priory);
        }
        return "";
    }

    /**
     * Same depth-first pattern as checkBindedLocals, but the target is any local that has road
     * roadId among its roads. It returns the neighbour of localId leading there and the hop count,
     * or (-1, 1000).
     */
    private Pair<Integer, Integer> getNearestLocalToRoad(int roadId, Integer localId, ArrayList<Integer> stop) {
        if (getBindedRoads(localId).contains(getRoadById(roadId)))
            return new Pair<>(localId, 0);
        Pair<Integer, Integer> p = new Pair<>(-1, 1000);

        stop.add(localId);

        for (Integer n : getBindedLocals(localId)) {
            if (stop.contains(n))
                continue;

            Pair<Integer, Integer> p2 = getNearestLocalToRoad(roadId, n, stop);
            if (p2.second < p.second && p2.first != -1)
                p = new Pair<>(n, p2.second + 1);
        }
        return p;
    }

    /**
     * Moves every field whose progress reached maxRes one stage along Empty/Throwed → Digged →
     * Dragged → Growing → Ready → Empty and resets its progress to 0. Only one stage passes per
     * call, however far progress overshoots.
     */
    public void checkFieldsMoving() {
        for (Resource r : resources) {
            if (r.type == PlaceType.Field) {
                Field f = (Field) r;
                if (f.progress >= f.maxRes) {
                    if (f.status == FieldStatus.Throwed) {
                        f.status = FieldStatus.Digged;
                        Log.d("TAG", "Throwed to Digged");
                    }


                    else if (f.status == FieldStatus.Empty) {
                        Log.d("TAG", "Empty to Digged");
                        f.status = FieldStatus.Digged;
                    } else if (f.status == FieldStatus.Digged) {
                        Log.d("TAG", "Digged to Dragged");
                        f.status = FieldStatus.Dragged;
                    } else if (f.status == FieldStatus.Dragged) {
                        Log.d("TAG", "Dragged to Growing");
                        f.status = FieldStatus.Growing;
                    } else if (f.status == FieldStatus.Growing) {
                        Log.d("TAG", "Growing to Ready");
                        f.status = FieldStatus.Ready;
                    } else if (f.status == FieldStatus.Ready) {
                        Log.d("TAG", "Ready to Empty");
                        f.status = FieldStatus.Empty;
                    }
                    // Progress restarts at 0 for the next stage, so overshoot is discarded.
                    f.progress = 0;
                }
            }
        }
    }

    /**
     * Cuts one unit from the forest with forest_id for worker s and returns the item produced, or
     * null if nothing was cut or the item went to storage. A firewood forest yields Wood, any
     * other kind yields Timber. The object returned is a new instance, separate from the one
     * stored.
     */
    public Item cutForest(int forest_id, BaseStatus s) {
        for (Resource r : resources) {
            if (r.id == forest_id) {
                Forest f = (Forest) r;
                // cutted works as a percentage capped at 100. Because of short-circuit evaluation,
                // workLite is not called on a fully cut forest. Forests that don't pass keep the
                // scan going to the end, so the method returns null.
                if (f.cutted < 100 && s.workLite()) {
                    f.cutted++;
                    if (f.forestType == ForestType.Firewood) {
                        //finds the target of wood
                        if (f.owner_id == Status.getInstance().id) {
                            // When the player works their own forest, the item goes into the
                            // player's inventory and counts toward achievements. When someone else
                            // works the player's forest, it is dropped into storage at this
                            // resource and null is returned.
                            if (s.id == Status.getInstance().id) {
                                Inventory.getInstance().items.add(new Wood());
                                //Statistics increment
                                AchievementsManager.hiddenIncrementRaiseResource();
                                return new Wood();
                            } else {
                                StoragesManager.getInstance().throwItem(new Wood(), Human.Location.Resource, r.id, 0);
                                return null;
                            }
                        } else {
                            // For forests owned by others, the item goes to the owner's inventory
                            // if that human is found, and an item is returned either way.
                            Human h = SocialManager.getInstance().getHumanById(f.owner_id);
                            if (h != null)
                                h.inventory.addItem(new Wood());
                            return new Wood();
                        }
                    } else {
                        //finds the target of timber
                        if (f.owner_id == Status.getInstance().id) {
                            if (s.id == Status.getInstance().id) {
                                Inventory.getInstance().items.add(new Timber());
                                //Statistics increment
                                AchievementsManager.hiddenIncrementRaiseResource();
                                return new Timber();
                            } else {
                                StoragesManager.getInstance().throwItem(new Timber(), Human.Location.Resource, r.id, 0);
                                return null;
                            }
                        } else {
                            Human h = SocialManager.getInstance().getHumanById(f.owner_id);
                            if (h != null)
                                h.inventory.addItem(new Timber());
                            return new Timber();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the local with the highest weight as grand center, then up to LOCAL_CENTERS more
     * centers by weight that keep MIN_CENTER_DIST hops from every center already chosen. Weights
     * must be above 0 to qualify, and on ties the earlier local in the list wins.
     */
    void findCenters() {
        int maxRes = 0, target_id = -1;
        for (Local l : locals) {
            // If every weight is 0, target_id stays -1 and no grand center is set.
            if (l.weight > maxRes) {
                target_id = l.id;
                maxRes = l.weight;
            }
        }

        centers = new ArrayList<>();

        if (target_id != -1)
            centers.add(target_id);

        // Each round adds exactly one entry, -1 when no local qualifies, so centers holds
        // LOCAL_CENTERS entries plus the grand center if it exists.
        for (int i = 0; i < GlobalSettings.getInstance().LOCAL_CENTERS; i++) {
            int maxValue = 0, maxID = -1;
            for (Local l : locals) {
                if (l.weight > maxValue && !centers.contains(l.id)) {
                    // Starts at 100 so that a local with no centers yet to compare is never
                    // rejected by distance.
                    int minCenterDist = 100;
                    for (int c : centers) {
                        int value = getDistBetweenLocals(l.id, c);
                        if (value < minCenterDist)
                            minCenterDist = value;
                    }

                    // getDistBetweenLocals returns -1 for locals that are not connected, and that
                    // value is compared like any other distance here.
                    if (minCenterDist < GlobalSettings.getInstance().MIN_CENTER_DIST)
                        continue;

                    maxID = l.id;
                    maxValue = l.weight;
                }
            }
            centers.add(maxID);
        }

        // -1 placeholders are skipped; the grand center is first marked Center and then
        // overwritten below.
        for (int l : centers) {
            if (l == -1)
                continue;

            getLocal(l).politics = PoliticsType.Center;
        }

        if (target_id != -1) {
            getLocal(target_id).politics = PoliticsType.GrandCenter;
        }
    }

    /**
     * Puts resource r on the first free point of a road touching the owner's local and adds it to
     * both the world list and the owner's list. The player is matched by Status id; anyone else is
     * looked up as a Human.
     */
    public void forceAddResource(int owner_id, Resource r) {
        int local_id;
        ArrayList<Resource> target_resources;
        if (owner_id == Status.getInstance().id) {
            local_id = Status.getInstance().local_id;
            target_resources = Status.getInstance().resources;
        } else {
            Human h = SocialManager.getInstance().getHumanById(owner_id);
            local_id = h.local_id;
            target_resources = h.resources;
        }
        // Roads are tried in roads-list order; the first free point found ends the method. If
        // every point on every road is taken, r is added nowhere.
        for (Road road : getBindedRoads(local_id)) {
            ArrayList<Integer> ints = new ArrayList<>();
            for (Resource resource : resources) {
                if (resource.road_id == road.id)
                    ints.add(resource.distanceFromId1);
            }
            // Points run from 1 to distance-2, so both road ends stay free. A point counts as
            // taken if any resource of any type uses it on this road.
            for (int j = 1; j < road.distance - 1; j++) {
                if (ints.contains(j))
                    continue;
                r.owner_id = owner_id;
                r.distanceFromId1 = j;
                r.road_id = road.id;
                resources.add(r);

                target_resources.add(r);

                return;
            }
        }
    }

    /**
     * Returns the other end of each road touching index, in roads-list order; this is the
     * adjacency used by every graph walk here.
     */
    public ArrayList<Integer> getBindedLocals(int index) {
        ArrayList<Integer> a = new ArrayList<>();
        for (Road r : roads) {
            if (r.local1_id == index || r.local2_id == index) {
                a.add(r.local1_id != index ? r.local1_id : r.local2_id);
            }
        }
        return a;
    }

    /**
     * Returns every road with index at either end; a local built by generateLocals has at most
     * three.
     */
    public ArrayList<Road> getBindedRoads(int index) {
        ArrayList<Road> a = new ArrayList<>();
        for (Road r : roads) {
            if (r.local1_id == index || r.local2_id == index) {
                a.add(r);
            }
        }
        return a;
    }

    /**
     * Returns "" when the building is unknown. Otherwise it joins building name, local type label,
     * local name, a position shown one-based (position 0 appears as 1) and the "line" label.
     */
    public String getBuildingAddress(int buildingId) {
        Building b = BuildingManager.getInstance().getBuildingById(buildingId);
        if (b == null)
            return "";
        return BuildingManager.getInstance().getBuildingNameById(b.id) + " " + getLocalStatus(b.local_id) + " " + getLocalNameById(b.local_id) + " " + String.valueOf(b.position + 1) + " " + StaticApplication.getStaticResources().getString(R.string.world_line);
    }

    /**
     * Counts the locals reachable from index without passing through locals in ignore; index
     * itself is not counted. It adds index to the shared ignore list, so on the tree-shaped
     * network this is the size of the branch beyond index.
     */
    public int getChainLength(int index, ArrayList<Integer> ignore) {
        ArrayList<Integer> a = getBindedLocals(index);
        ignore.add(index);
        int value = 0;
        for (Integer k : a) {
            if (ignore.contains(k))
                continue;
            value++;
            value += getChainLength(k, ignore);
        }
        return value;
    }

    /**
     * Hop count between two locals: 0 for the same local, 1 for direct neighbours, otherwise the
     * first route found through isLocalsConnected, and -1 if none. On the tree network the route
     * is unique, so the count is exact. Example on chain A-B-C-D: A to D gives 3.
     */
    int getDistBetweenLocals(int a_index, int b_index) {
        ArrayList<Integer> stop = new ArrayList<>();
        ArrayList<Integer> binded = getBindedLocals(a_index);
        if (a_index == b_index) {
            return 0;
        }
        if (binded.contains(b_index))
            return 1;
        else {
            // The start goes into stop so the search never walks back through it.
            stop.add(a_index);
            for (Integer a : binded) {
                int value = isLocalsConnected(b_index, a, stop);
                if (value != -1)
                    return value + 1;
            }
        }
        return -1;
    }

    /**
     * Road length between two directly connected locals in either order, or 0 if no road joins
     * them.
     */
    public int getDistance(int from, int to) {
        for (Road r : roads) {
            if ((r.local2_id == from && r.local1_id == to) || (r.local2_id == to && r.local1_id == from)) {
                return r.distance;
            }
        }
        return 0;
    }

    /**
     * Draws an upper bound k from 1 to size-1, then a value from 0 to k-1, so results run 0 to
     * size-2 and favour small values. Example: size 5 returns 0 about 52% of the time, the average
     * of 1, 1/2, 1/3 and 1/4. Needs size of at least 2.
     */
    int getExponentialSize(int size) {
        return random.nextInt(random.nextInt(size - 1) + 1);
    }

    /**
     * Describes a field's work state. It shows "not worked" at progress 0 in the first stage,
     * progress against maxRes while digging or dragging, and plain progress percent from the
     * growing stage on. Returns "" if the id is not found or the status matches none of these.
     */
    public String getFieldSpecialInfo(int id) {
     
        for (Resource r : resources) {
            if (r.id == id) {
                Field f = (Field) r;
                int value = f.progress;

                if ((f.status == FieldStatus.Empty || f.status == FieldStatus.Throwed) && value == 0)
                    return StaticApplication.getStaticResources().getString(R.string.field_not_worked);

                if (f.status == FieldStatus.Empty || f.status == FieldStatus.Throwed)
                    return StaticApplication.getStaticResources().getString(R.string.field_digged_on) + " " + value + " / " + f.maxRes + "%";
                else if (f.status == FieldStatus.Digged)
                    return StaticApplication.getStaticResources().getString(R.string.field_dragged_on) + " " + value + " / " + f.maxRes + "%";
                else if (f.status == FieldStatus.Dragged)
                    return StaticApplication.getStaticResources().getString(R.string.field_growed_on) + " " + value + "%";
                else if (f.status == FieldStatus.Growing)
                    return StaticApplication.getStaticResources().getString(R.string.field_riped_on) + " " + value + "%";
                else if (f.status == FieldStatus.Ready)
                    return StaticApplication.getStaticResources().getString(R.string.field_raised_on) + " " + value + "%";
            }
        }
        return "";
    }

    /**
     * Two lines of text: the forest kind (the build label for Build, the wood label otherwise) and
     * the cut percentage.
     */
    public String getForestSpecialInfo(int id) {
     
        for (Resource r : resources) {
            if (r.id == id) {
                Forest f = (Forest) r;
                String res = StaticApplication.getStaticResources().getString(R.string.world_forest_kind_title) + " " + (f.forestType == ForestType.Build ? StaticApplication.getStaticResources().getString(R.string.world_forest_kind_build) : StaticApplication.getStaticResources().getString(R.string.world_forest_kind_wood));
                res += "\n" + StaticApplication.getStaticResources().getString(R.string.world_forest_cutted_title) + ": " + String.valueOf(f.cutted) + "%";
                return res;
            }
        }
        return "";
    }

    public String getForestTypeString(int id) {
     
        for (Resource r : resources) {
            if (r.id == id) {
                Forest f = (Forest) r;
                return f.forestType == ForestType.Build ? StaticApplication.getStaticResources().getString(R.string.world_forest_kind_build) : StaticApplication.getStaticResources().getString(R.string.world_forest_kind_wood);
            }
        }
        return "";
    }

    /**
     * Same lookup as getLocalById, but also logs the list size and id on every call; returns null
     * for an unknown id.
     */
    public Local getLocal(int id) {
        Log.d("TAG", "Locals "+locals.size()+ "id="+id);
        for (Local l : locals) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    public Local getLocalById(int index) {
      
        for (Local l : locals)
            if (l.id == index)
                return l;
        return null;
    }

    /**
     * Counts every local reachable from index: the direct neighbours, plus each neighbour's branch
     * with index excluded. Example on chain A-B-C-D from B: 2 neighbours, plus 0 beyond A and 1
     * beyond C, gives 3.
     */
    public int getLocalChain(int index) {
        ArrayList<Integer> s1 = new ArrayList<>();
        s1.add(index);

        ArrayList<Integer> a = getBindedLocals(index);
        int value = a.size();

        for (Integer k : a) {
            value += getChainLength(k, s1);
        }

        return value;
    }

    /**
     * Matches against local ids and returns an empty string when none matches.
     */
    public String getLocalNameById(int buildingId) {
     
        for (Local b : locals) {
            if (b.id == buildingId) {
                return b.name;
            }
        }
        return new String();
    }

    /**
     * Gathers resources from every road touching the local, grouped road by road, so a resource on
     * a road is listed for both of that road's locals.
     */
    public ArrayList<Resource> getLocalResources(int local_index) {
        ArrayList<Road> binded = getBindedRoads(local_index);

        ArrayList<Resource> buf = new ArrayList<>();

        for (Road r : binded) {
            for (Resource resource : resources) {
                if (resource.road_id == r.id)
                    buf.add(resource);
            }
        }

        return buf;
    }

    /**
     * Type label of the local, or "" when the id is unknown.
     */
    public String getLocalStatus(int id) {
      
        for (Local l : locals)
            if (l.id == id)
                return getLocalTypeString(l.type);
        
        return "";
    }

    /**
     * Measures how central a local is. Ends of chains get 0 and pass-through locals get 1. A
     * junction of three or more gets the size of its smallest branch: branches holding 1, 4 and 2
     * locals give weight 1.
     */
    int getLocalWeight(int index) {
        ArrayList<Integer> binded = getBindedLocals(index);
        if (binded.size() < 2)
            return 0;
        else if (binded.size() < 3) {
            return 1;
        } else {
            // The ignore list is shared across branches; on the tree network branches don't
            // overlap, so each count is complete.
            ArrayList<Integer> a = new ArrayList<>();
            a.add(index);
            int maxValue = 1000;
            String ad = "";
            for (Integer b : binded) {
                // getChainLength counts the locals beyond b, and +1 adds b itself.
                int value = getChainLength(b, a) + 1;
                if (value < maxValue)
                    maxValue = value;
                ad += value + " ";
            }
            return maxValue;
        }
    }

    /**
     * Recursive search for a local that has a building of type t. With useBindedIndex it reports
     * the neighbour of localIndex leading there; without it, it reports the local that has the
     * building. The hop count is in second, and (-1, 1000) means none was found.
     */
    public Pair<Integer, Integer> getLocalWithBuild(BuildingType t, Integer localIndex, ArrayList<Integer> st, boolean useBindedIndex) {
        Building b = BuildingManager.getInstance().getLocalBuilding(localIndex, t);
        if (b != null)
            return new Pair<>(localIndex, 0);

        Pair<Integer, Integer> p = new Pair<>(-1, 1000);
        ArrayList<Integer> binded = getBindedLocals(localIndex);
        st.add(localIndex);
        for (Integer k : binded) {
            if (st.contains(k))
                continue;

            Pair<Integer, Integer> p2 = getLocalWithBuild(t, k, st, useBindedIndex);
            // A strictly smaller count is required, so among equal routes the first neighbour in
            // road order wins.
            if (p2.second < p.second && p2.first != -1)
                p = new Pair<>(useBindedIndex ? k : p2.first, p2.second + 1);
        }

        return p;
    }

    /**
     * Neighbour ids built from the roads themselves; same result as getBindedLocals.
     */
    public ArrayList<Integer> getNearLocals(int id) {
        ArrayList<Integer> result = new ArrayList<>();
        for (Road road : getBindedRoads(id)) {
            if (road.local1_id == id)
                result.add(road.local2_id);
            else
                result.add(road.local1_id);
        }
        return result;
    }

    /**
     * Entry point for checkBindedLocals: returns the first step from localIndex toward index, with
     * hops. Example on chain A-B-C from A to C: (B, 2).
     */
    public Pair<Integer, Integer> getNearestLocalInPathToLocal(int index, Integer localIndex) {
        if (localIndex == index)
            return new Pair<>(index, 0);

        Pair<Integer, Integer> p = new Pair<>(-1, 1000);

        ArrayList<Integer> stop = new ArrayList<>();
        stop.add(localIndex);

        for (Integer n : getBindedLocals(localIndex)) {
            Pair<Integer, Integer> p2 = checkBindedLocals(index, n, stop);
            if (p2.second < p.second && p2.first != -1)
                p = new Pair<>(n, p2.second + 1);
        }

        return p;
    }

    /**
     * Entry point for getNearestLocalToRoad: (localIndex, 0) if the local already touches the
     * road, otherwise the neighbour to move to and the hop count.
     */
    public Pair<Integer, Integer> getNearestLocalInPathToRoad(int roadIndex, Integer localIndex) {
        if (getBindedRoads(localIndex).contains(getRoadById(roadIndex)))
            return new Pair<>(localIndex, 0);

        Pair<Integer, Integer> p = new Pair<>(-1, 1000);

        ArrayList<Integer> stop = new ArrayList<>();
        stop.add(localIndex);

        for (Integer n : getBindedLocals(localIndex)) {
            Pair<Integer, Integer> p2 = getNearestLocalToRoad(roadIndex, n, stop);
            if (p2.second < p.second && p2.first != -1)
                p = new Pair<>(n, p2.second + 1);
        }

        return p;
    }

    /**
     * Entry point for getLocalWithBuild. Example on chain A-B-C with the building at C: from A it
     * returns (C, 2), or (B, 2) when useBindedIndex is set.
     */
    public Pair<Integer, Integer> getNearestLocalWithBuild(BuildingType t, Integer localIndex, boolean useBindedIndex) {

        Pair<Integer, Integer> p = new Pair<>(-1, 1000);

        Building b = BuildingManager.getInstance().getLocalBuilding(localIndex, t);

        if (b != null) return new Pair<>(localIndex, 0);

        ArrayList<Integer> st = new ArrayList<>();
        st.add(localIndex);

        for (Integer k : getBindedLocals(localIndex)) {
            Pair<Integer, Integer> value = getLocalWithBuild(t, k, st, useBindedIndex);
            if (value.second < p.second && value.first != -1)
                p = new Pair<>(useBindedIndex ? k : value.first, value.second + 1);

        }

        return p;
    }

    /**
     * Formats a resource's place as the optional type label, the "to" word, the name of the road's
     * first local, and distanceFromId1 in versts, always measured from local1. Returns "" if the
     * resource or its road is missing.
     */
    public String getResourceAddress(int id, boolean withResourceName) {
        Resource r = getResourceById(id);
        if (r != null) {
            Road road = getRoadById(r.road_id);
            if (road != null) {
                return (withResourceName ? (r.type == PlaceType.Field ? StaticApplication.getStaticResources().getString(R.string.field_name) : StaticApplication.getStaticResources().getString(R.string.resource_forest_name)) : " ") + " " + StaticApplication.getStaticResources().getString(R.string.world_to) + " " + getLocalNameById(road.local1_id) + " " + r.distanceFromId1 + " " + StaticApplication.getStaticResources().getString(R.string.map_manager_verst);
            }
        }
        return "";
    }

    public Resource getResourceById(int id) {
        for (Resource r : resources) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns 0 when the id is not found, which differs from -1, the value used for ownerless
     * resources.
     */
    public int getResourceOwner(int id) {
        for (Resource r : resources) {
            if (r.id == id) {
                return r.owner_id;
            }
        }
        return 0;
    }

    public Road getRoadById(int id) {
        for (Road g : roads) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /**
     * Id of the road joining two locals in either order, or 0 if none.
     */
    public int getRoadId(int from, int to) {
        for (Road r : roads) {
            if ((r.local2_id == from && r.local1_id == to) || (r.local2_id == to && r.local1_id == from)) {
                return r.id;
            }
        }
        return 0;
    }

    /**
     * Lists the id and type of every resource at a point on the road between from and to, where
     * distance is counted from from.
     */
    public ArrayList<Pair<Integer, PlaceType>> getRoadPoints(int from, int to, int distance) {
        ArrayList<Pair<Integer, PlaceType>> a = new ArrayList<>();
        for (Road r : roads) {
            if ((r.local1_id == from && r.local2_id == to) || (r.local1_id == to && r.local2_id == from)) {
                // Resources store distance from local1, so when travelling from local2 the
                // distance is flipped. Example: on a road of 12, point 3 from local2 is 9 from
                // local1.
                if (from == r.local2_id)
                    distance = r.distance - distance;
                for (Resource resource : resources) {
                    if (resource.road_id == r.id && resource.distanceFromId1 == distance) {
                        a.add(new Pair<>(resource.id, resource.type));
                    }
                }
            }
        }
        return a;
    }

    /**
     * Returns the hop count from current to index (1 if they are neighbours), or -1. It adds
     * current to the shared stop list first, so locals are never revisited within one search.
     */
    int isLocalsConnected(int index, int current, ArrayList<Integer> stop) {
        stop.add(current);

        ArrayList<Integer> binded = getBindedLocals(current);

        if (binded.contains(index))
            return 1;

        for (Integer v : binded) {
            if (stop.contains(v))
                continue;
            int k = isLocalsConnected(index, v, stop);
            if (k != -1)
                return k + 1;
        }

        return -1;
    }

    /**
     * Debug log listing, for each local, its id, type, name, size and neighbours, and how many of
     * its humans are gentlemen, soldiers, peasants and priests. Null entries and other positions
     * are not counted.
     */
    void printStatictics() {
        for (Local l : locals) {
            int peasants = 0;
            int gentle = 0;
            int military = 0;
            int priest = 0;

            for (Human h : SocialManager.getInstance().getHumansFromLocal(l.id)) {
                if (h == null)
                    continue;
                switch (h.position) {
                    case Gentleman:
                        gentle++;
                        break;
                    case Military:
                        military++;
                        break;
                    case Peasant:
                        peasants++;
                        break;
                    case Priest:
                        priest++;
                        break;
                }
            }

            String peopleAmount = "PEOPLE: PEASANT " + String.valueOf(peasants) + " GENTLE " + String.valueOf(gentle) + " PRIEST " + String.valueOf(priest) + " MILITARY " + String.valueOf(military);

            String dd = "";
            for (Integer d : getBindedLocals(l.id)) {
                dd += " " + d;
            }
            Log.d("TAG", "ID = " + String.valueOf(l.id) + " " + l.type.toString() + " " + l.name + "\t" + l.size + " \tBINDED: " + dd + " " + peopleAmount);
        }
    }

    /**
     * Weights depend only on roads. They must be refreshed before findCenters, which ranks locals
     * by them.
     */
    void recheckLocals() {
        for (Local l : locals) {
            l.weight = getLocalWeight(l.id);
        }
    }

    /**
     * Removes locals whose reachable group is smaller than the threshold: 10 when more than 12
     * locals were requested, otherwise the requested count minus 2. Example: with 8 locals
     * requested, a local must reach at least 6 others to stay.
     */
    void removeAloneLocals() {
        int minimal = GlobalSettings.getInstance().MAX_LOCALS_SIZE > 12 ? 10 : GlobalSettings.getInstance().MAX_LOCALS_SIZE - 2;

        ArrayList<Local> m2 = new ArrayList<>();
        for (Local l : locals) {
            if (getLocalChain(l.id) < minimal)
                m2.add(l);
        }

        // Removal happens after the scan, so the list isn't changed while it is being iterated,
        // and chain counts still see all the locals.
        for (Local l : m2)
            locals.remove(l);
    }

    /**
     * Renames every local with a church, drawing from the priory or selo pool at random with
     * repetition. Each call uses the world's random sequence again.
     */
    public void renameLocals() {
        for (Local l : locals) {
            if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Church) != null) {
                if (l.type == LocalType.Priory) {
                    l.name = priory_names[random.nextInt(priory_names.length)];
                } else {
                    l.name = selo_names[random.nextInt(selo_names.length)];
                }
            }
        }
    }

    /**
     * Points each non-center local at its nearest center by hops and every local at the nearest
     * local with a church. Center locals keep their previous adm_center_id.
     */
    void updateAdministrativeAndReligiosCenters() {
        for (Local l : locals) {
            if (!centers.contains(l.id)) {
                int min = 100;
                for (int c : centers) {
                    // -1 placeholders in centers are skipped. If no center beats the starting 100,
                    // adm_center_id is left unchanged.
                    if (getDistBetweenLocals(l.id, c) < min && c != -1) {
                        min = getDistBetweenLocals(l.id, c);
                        l.adm_center_id = c;
                    }
                }
            }
            // With useBindedIndex false this stores the church local itself, or -1 when none is
            // reachable.
            l.religious_center_id = getNearestLocalWithBuild(BuildingType.Church, l.id, false).first;
        }
    }

    /**
     * Gives each center or grand center without an administration building both an administration
     * building and an Empty building, then enlarges the local by one.
     */
    void updateBuildingsAtPoliticCenters() {
        for (Local l : locals) {
            if (l.politics == PoliticsType.GrandCenter || l.politics == PoliticsType.Center) {
                if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Adminisration) == null) {
                    Building b = new Building(true, -1, BuildingType.Adminisration, l.id, l.size, true, 1.0f);
                    BuildingManager.getInstance().buildings.add(b);
                    BuildingManager.getInstance().buildings.add(new Building(true, -1, BuildingType.Empty, l.id, l.size, false, 1.0f));
                    // The size grows after type assignment in updateLocalStatus, so the new size
                    // and the Volost type only take effect on the next status update.
                    l.size++;
                }
            }
        }
    }

    /**
     * Sets each local's type from its buildings, in priority Manor > Church > Administration >
     * size, then reruns the political pipeline. Priories are never retyped.
     */
    public void updateLocalStatus() {
        for (Local l : locals) {
            if (l.type == LocalType.Priory)
                continue; //Monasteries is not resettable

            if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Manor) != null)
                l.type = LocalType.Selco;
            else if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Church) != null) {
                if (l.size < 3)
                    l.type = LocalType.Pogost;
                else
                    l.type = LocalType.Selo;
            } else if (BuildingManager.getInstance().getLocalBuilding(l.id, BuildingType.Adminisration) != null) {
                l.type = LocalType.Volost;
            } else {
                // A local with none of those buildings is typed by size: 0 Pustosh, 1 Hutor, 2
                // Pochinok, 3 or more Delevnya.
                if (l.size < 1)
                    l.type = LocalType.Pustosh;
                else if (l.size < 2)
                    l.type = LocalType.Hutor;
                else if (l.size < 3)
                    l.type = LocalType.Pochinok;
                else
                    l.type = LocalType.Delevnya;
            }
        }

        // The order matters. Weights feed findCenters, centers feed
        // updateAdministrativeAndReligiosCenters, which needs centers to be non-null, and the
        // buildings added last need BuildingManager's indexes refreshed.
        recheckLocals();
        findCenters();
        updateAdministrativeAndReligiosCenters();
        updateBuildingsAtPoliticCenters();
        BuildingManager.getInstance().updateIndexes();
    }

    /**
     * Registers a work entry for every field and forest with its owner. Each resource is looked up
     * again through DataManager's world; if that lookup fails, an exception is sent to Crashlytics
     * and the resource is skipped.
     */
    public void updateResourceWorks() {
        for (Resource r : resources) {
            if (r.type == PlaceType.Field) {
                // Resolving through DataManager means the work is bound to the object in the world
                // that DataManager holds.
                Field f = (Field) DataManager.getInstance().world.getResourceById(r.id);
                if (f != null) {
                    FieldWork fw = new FieldWork(f, r.owner_id);
                    WorkManager.getInstance().addActualWork(fw);
                } else
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
            } else if (r.type == PlaceType.Forest) {
                Forest f = (Forest) DataManager.getInstance().world.getResourceById(r.id);
                if (f != null) {
                    ForestWork fw = new ForestWork(f, r.owner_id);
                    WorkManager.getInstance().addActualWork(fw);
                } else
                    FirebaseCrashlytics.getInstance().recordException(new Exception());
            }
        }
    }

    /**
     * Daily growth: Dragged and Growing fields gain 12 progress in seasons 0 and 2 and 20 in
     * season 1. In season 3 every field is set to Empty, with its progress left as it is. Example:
     * with maxRes 100, a Growing field at 0 reaches Ready after 5 days of season 1.
     */
    public void updateResourcesDay() {
        for (Resource r : resources) {
            if (r.type == PlaceType.Field) {
                Field f = (Field) r;
                if (f.status == FieldStatus.Dragged || f.status == FieldStatus.Growing) {
                    if (Nature.getInstance().season == 0 || Nature.getInstance().season == 2)
                        f.progress += 12;
                    else if (Nature.getInstance().season == 1)
                        f.progress += 20;
                }
                if (Nature.getInstance().season == 3)
                    f.status = FieldStatus.Empty;
            }
        }

        // Stage changes are applied right after growth, so a field crossing maxRes today moves to
        // its next stage the same day.
        checkFieldsMoving();
    }

    /**
     * Weekly regrowth lowers each forest's cut level by 5, stopping at 0. Example: 12 becomes 7,
     * then 2, then 0.
     */
    void updateResourcesWeek() {
        for (Resource r : resources) {
            if (r.type == PlaceType.Forest) {
                Forest f = (Forest) r;
                if (f.cutted > 5) {
                    f.cutted -= 5;
                } else {
                    f.cutted = 0;
                }
            }
        }
    }

    /**
     * One work action on a field. Fields don't accept work in season 3, or in the Dragged and
     * Growing stages, which grow by themselves. Each hit adds value+2 progress, and a Ready field
     * may yield wheat.
     */
    public void workField(int field_id, BaseStatus s, int value) {
        // Season 3 blocks all field work before any lookup or effort check.
        if (Nature.getInstance().season == 3)
            return;

        for (Resource r : resources) {
            if (r.id == field_id) {
                if (s.workMiddle()) {
                    Field f = (Field) r;
                    // For Dragged or Growing fields no progress is added, but stage changes are
                    // still checked.
                    if (f.status != FieldStatus.Dragged && f.status != FieldStatus.Growing) {
                        SoundManager.getInstance().playDig();
                        // The +2 means even a hit with value 0 makes progress.
                        f.progress += value + 2;

                        // Wheat comes only from hits that leave progress at or below maxRes.
                        // Example: with maxRes 100, progress 95 and value 5, progress becomes 102,
                        // nothing is harvested, and the field goes Ready → Empty.
                        if (f.progress <= f.maxRes) {
                            if (f.status == FieldStatus.Ready) {
                                // Each qualifying hit yields 0, 1 or 2 wheat.
                                int rand = random.nextInt(3);
                                for (int i = 0; i < rand; i++) {
                                    // Wheat from the player's fields goes to storage at the field,
                                    // whoever does the work. Wheat from other fields goes to the
                                    // owner's inventory, and a missing owner is logged to
                                    // Crashlytics with the people count.
                                    if (f.owner_id == Status.getInstance().id) {
                                        StoragesManager.getInstance().throwItem(new Wheat(), Human.Location.Resource, r.id, 0);
                                        AchievementsManager.hiddenIncrementRaiseResource();
                                    } else {
                                        Human h = SocialManager.getInstance().getHumanById(f.owner_id);
                                        if (h != null)
                                            h.inventory.addItem(new Wheat());
                                        else {
                                            FirebaseCrashlytics.getInstance().log("Field owner = " + f.owner_id + " human size = " + SocialManager.getInstance().people.size());
                                            FirebaseCrashlytics.getInstance().recordException(new Exception());
                                        }
                                    }
                                }
                            }
                        }

                        // checkFieldsMoving scans every field in the world, not just this one.
                        checkFieldsMoving();
                    } else
                        checkFieldsMoving();
                    // Stops the scan once a matching field was worked. If workMiddle fails, the
                    // loop keeps scanning and nothing happens to the field.
                    break;
                }
            }
        }
    }
}
