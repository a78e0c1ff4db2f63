/*
 * Simulates one hour of townspeople spending money in the buildings they occupy. updateHour walks
 * every person in SocialManager and finds their building through BuildingManager. In an open
 * trading building that has goods, it buys a random good, charging its cost to the person and
 * crediting the building's cash. Service buildings also sell a random service on a one-in-twelve
 * roll. Taverns and stations belong to both groups, so one person can pay for a good and a service
 * in the same hour.
 */
package WelsaVio;

import android.util.Log;

import com.lanvivo.moksha.russianempire.BuildingManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.Item;
import com.lanvivo.moksha.russianempire.Services.Service;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.SocialManager;

import java.util.Random;

public class IncomeManager
{

    /**
     * Created eagerly as the single instance; the private constructor keeps other instances from
     * being made.
     */
    private static final IncomeManager ourInstance = new IncomeManager();
    Random rand = new Random();

    private IncomeManager() {
    }

    public static IncomeManager getInstance()
    {
        return ourInstance;
    }

    public void updateHour()
    {

        for (Human human: SocialManager.getInstance().people) {

            if (human.currentLocation == Human.Location.Building)
            {
                // cur_location_id is matched against building ids; when no building is found the
                // person is skipped.
                Building temp =  BuildingManager.getInstance().getBuildingById(human.cur_location_id);

                if (temp!= null) {

                    if (temp.type == BuildingType.Tavern || temp.type == BuildingType.Shop || temp.type == BuildingType.Station) {
                       if (temp.goods.size() > 0) {

                           if (temp.isOpenNow()) {
                               Log.d("TAG", "build id = " + temp.id + " goods = " + temp.goods.size());

                               // The chosen item stays in goods, so sales here never use up the
                               // stock.
                               Item item = temp.goods.get(rand.nextInt(temp.goods.size()));
                               human.inventory.addItem(item);
                               human.inventory.spendMoney(item.cost);
                               temp.cash += item.cost;
                           }
                       }
                    }

                    if (temp.type == BuildingType.Station || temp.type == BuildingType.Tavern
                            || temp.type == BuildingType.Church || temp.type == BuildingType.Mill)
                    {
                        // nextInt(12) yields 0 to 11, so equality with 4 gives a 1 in 12 chance;
                        // the open check runs only after the roll succeeds.
                        if (rand.nextInt(12) == 4) {

                            if (temp.isOpenNow()) {
                                Log.d("TAG", "build id = " + temp.id + " services = " + temp.services.size());

                                if (temp.services.size() > 0) {

                                    Service service = temp.services.get(rand.nextInt(temp.services.size()));
                                    human.inventory.spendMoney(service.price);
                                    temp.cash += service.price;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

}
