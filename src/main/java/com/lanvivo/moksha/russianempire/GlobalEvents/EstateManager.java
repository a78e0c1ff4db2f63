/*
 * Runs one seasonal pass over every local's buildings, driving a cycle of development, decay and
 * renewal, with owner id -1 marking an ownerless building. Empty plots held by an owner who is
 * neither the player nor a bondman are developed. Ownerless mills, shops, houses and taverns lose
 * condition until they revert to empty plots. Surplus owned mills, taverns and shops lose their
 * owner, so they start decaying in a later season. Locals other than priories that run short of
 * free plots get two new ones and grow by one in size.
 */
package com.lanvivo.moksha.russianempire.GlobalEvents;

import WelsaVio.Building;
import WelsaVio.BuildingType;

import android.util.Log;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Map.Local;
import com.lanvivo.moksha.russianempire.Map.LocalType;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.Random;

public class EstateManager {
    public static void updateEstateSeason(){
        for(Local l: DataManager.getInstance().world.locals){
            ArrayList<Building> buildings = BuildingManager.getInstance().getLocalBuildings(l.id);
            ArrayList<Building> taverns = new ArrayList<>();
            ArrayList<Building> mills = new ArrayList<>();
            ArrayList<Building> shops = new ArrayList<>();
            int cnt = 0;
            int home = 0;
            for(Building b: buildings){
                // Only plots held by someone other than the player qualify here. Ownerless empty
                // plots fail both this test and the next branch, and are only counted below.
                if(b.type == BuildingType.Empty && b.owner_id != Status.getInstance().id && b.owner_id != -1){
                    Human h = SocialManager.getInstance().getHumanById(b.owner_id);
                    if(h != null && h.position != Human.Position.Bondman){
                        // An owner with more than one estate gets a mill, shop or tavern with
                        // equal odds (nextInt(3) gives 0, 1 or 2). A single-estate owner gets a
                        // house.
                        if(h.estate.size() > 1){
                            int i = new Random().nextInt(3);
                            if(i == 0) b.type = BuildingType.Mill;
                            else if(i == 1) b.type = BuildingType.Shop;
                            else b.type = BuildingType.Tavern;
                        }else b.type = BuildingType.House;
                        b.condition = 100;
                        BuildingManager.getInstance().fillBuilding(b);
                    }
                }else if(b.type != BuildingType.Empty && b.owner_id == -1){
                    if(b.type == BuildingType.Mill || b.type == BuildingType.Shop || b.type == BuildingType.House || b.type == BuildingType.Tavern){
                        // From 100 an ownerless building goes to 60, then 20, then -20, so it
                        // resets to an Empty plot at condition 0 in its third season. A building
                        // left at exactly 0 keeps its type but is not counted as a house.
                        b.condition -= 40;
                        if(b.condition < 0){
                            b.type = BuildingType.Empty;
                            b.condition = 0;
                            BuildingManager.getInstance().fillBuilding(b);
                        }
                        if(b.condition > 0 && b.type == BuildingType.House) home++;
                    }
                }
                // The player's own businesses are never taken here.
                if(b.owner_id != -1 && b.owner_id != Status.getInstance().id){
                    if(b.type == BuildingType.Mill)
                        mills.add(b);
                    else if(b.type == BuildingType.Shop)
                        shops.add(b);
                    else if(b.type == BuildingType.Tavern)
                        taverns.add(b);
                }
                // This count is taken after any reset above, so a building that decayed to Empty
                // this season already counts as a free plot.
                if(b.type == BuildingType.Empty && b.owner_id == -1)
                    cnt++;
            }

                // Each type loses at most one owner per season, and the size thresholds are tried
                // largest first. Example: a size-10 local with 3 owned mills fails the first two
                // tests and meets the third (3 > 2, 10 > 7). One random mill becomes ownerless and
                // decays from next season, because the decay pass has already run.
                if(mills.size() > 4 && l.size > 20){
                    mills.get(new Random().nextInt(mills.size())).owner_id = -1;
                }else if(mills.size() > 3 && l.size > 15){
                    mills.get(new Random().nextInt(mills.size())).owner_id = -1;
                }else if(mills.size() > 2 && l.size > 7){
                    mills.get(new Random().nextInt(mills.size())).owner_id = -1;
                }

                if(taverns.size() > 4 && l.size > 20){
                    taverns.get(new Random().nextInt(taverns.size())).owner_id = -1;
                }else if(taverns.size() > 3 && l.size > 15){
                    taverns.get(new Random().nextInt(taverns.size())).owner_id = -1;
                }else if(taverns.size() > 2 && l.size > 7){
                    taverns.get(new Random().nextInt(taverns.size())).owner_id = -1;
                }

                if(shops.size() > 6 && l.size > 20){
                    shops.get(new Random().nextInt(shops.size())).owner_id = -1;
                }else if(shops.size() > 4 && l.size > 10){
                    shops.get(new Random().nextInt(shops.size())).owner_id = -1;
                }else if(shops.size() > 2 && l.size > 5){
                    shops.get(new Random().nextInt(shops.size())).owner_id = -1;
                }

            if(l.type != LocalType.Priory){
                // The threshold scales with size. Below size 5, new plots come only with no free
                // plot and no standing ownerless house. From 5 to 9 they come with fewer than 2
                // free plots, and from 10 up with fewer than 3. Example: size 12 with 2 free plots
                // gets two more and becomes 13.
                if(cnt < 1 && home < 1 && l.size < 5){
                    Building empty = new Building(false, -1, BuildingType.Empty, l.id, l.size, true, 0.5f);
                    Building empty2 = new Building(false, -1, BuildingType.Empty, l.id, l.size, false, 0.5f);
                    BuildingManager.getInstance().buildings.add(empty);
                    BuildingManager.getInstance().buildings.add(empty2);
                    Log.d("TAG", "Add empties 1");
                    l.size++;
                }else if(cnt < 2 && l.size < 10 && l.size >= 5){
                    Building empty = new Building(false, -1, BuildingType.Empty, l.id, l.size, true, 0.5f);
                    Building empty2 = new Building(false, -1, BuildingType.Empty, l.id, l.size, false, 0.5f);
                    BuildingManager.getInstance().buildings.add(empty);
                    BuildingManager.getInstance().buildings.add(empty2);
                    Log.d("TAG", "Add empties 2");
                    l.size++;
                }else if(cnt < 3 && l.size >= 10){
                    Building empty = new Building(false, -1, BuildingType.Empty, l.id, l.size, true, 0.5f);
                    Building empty2 = new Building(false, -1, BuildingType.Empty, l.id, l.size, false, 0.5f);
                    BuildingManager.getInstance().buildings.add(empty);
                    BuildingManager.getInstance().buildings.add(empty2);
                    Log.d("TAG", "Add empties 3");
                    l.size++;
                }
                // This runs for every non-priory local, whether or not plots were added. The log
                // below uses the count and list from before any additions.
                BuildingManager.getInstance().updateIndexes();
                Log.d("TAG", "local name = " + l.name + " Local size = " + l.size + " empties = " + cnt);
                for(Building b: buildings){
                    Log.d("TAG", "Building type = " + b.type + " owner = " + b.owner_id);
                }
                Log.d("TAG", "Finish");
            }
        }
    }
}
