/*
 * Opens every activity of the app after a new game and checks that each shows a layout, and that
 * the view named for it exists. Ids for extras come from the game just started: the player's
 * house, its barn and first storage, the first shop, the first resource and person, and the
 * current local. Each table row holds the class, a view id (0 to skip the view check), then key
 * and value pairs. The pairs are turned into Intent extras before the screen is started. A last
 * check waits for the character screen to put a picture on its image.
 */
package com.lanvivo.moksha.russianempire;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvivo.moksha.russianempire.Achievements.ActivityAchievements;
import com.lanvivo.moksha.russianempire.BarnManagement.Barn;
import com.lanvivo.moksha.russianempire.BestsManagement.BestsActivity;
import com.lanvivo.moksha.russianempire.Conrol.ControlActivity;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InterriorScene.InterriorSceneActivity;
import com.lanvivo.moksha.russianempire.InventoryManagement.InventoryActivityRecycled;
import com.lanvivo.moksha.russianempire.Map.MapActivity;
import com.lanvivo.moksha.russianempire.MarketManagement.GoodServicesRecycled;
import com.lanvivo.moksha.russianempire.Menu.CharacterActivity;
import com.lanvivo.moksha.russianempire.Politics.ActivityWebView;
import com.lanvivo.moksha.russianempire.Politics.PoliticsActivity;
import com.lanvivo.moksha.russianempire.Scene.SceneActivity;
import com.lanvivo.moksha.russianempire.Scene.WalkTest;
import com.lanvivo.moksha.russianempire.ShopManagement.ShopActivity;
import com.lanvivo.moksha.russianempire.Storages.StorageActivityRecycled;
import com.lanvivo.moksha.russianempire.Storages.StoragesManager;
import com.lanvivo.moksha.russianempire.Task.TaskActivity;
import com.lanvivo.moksha.russianempire.UserManagement.ReviewActivity;
import com.lanvivo.moksha.russianempire.Works.WorksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import WelsaVio.Building;
import WelsaVio.BuildingType;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Every screen of the manifest opens in a game in progress, with its starters' extras, on its layout. */
    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpensOnItsLayout() throws Exception {
        SceneActivity scene = Host.newGame();
        assertNotNull(scene.findViewById(R.id.sceneViewLayout));
        // holder_id of this barn gives the house id that several extras use.
        Barn barn = AnimalManager.getInstance().barns.get(0); // the one of the player's house
        int house = barn.holder_id, local = Status.getInstance().curId, shop = 0;
        // The first Shop building's id, staying 0 if the game has none.
        for (Building b : BuildingManager.getInstance().buildings)
            if (shop == 0 && b.type == BuildingType.Shop) shop = b.id;
        int stor = StoragesManager.getInstance().getStoragesForBuilding(house).get(0).id;
        int res = DataManager.getInstance().world.resources.get(0).id;
        int human = SocialManager.getInstance().people.get(0).id;
        // class, a view of its layout (0: the layout names none), then the extras its starters put;
        // the old screens that start a game of their own come last
        Object[][] screens = {
            {SplashActivity.class, R.id.rootLayout}, {MenuActivity.class, R.id.frag_root, "animation", false},
            {InterriorActivity.class, R.id.inImage, "building_id", house},
            {GoodServicesActivity.class, R.id.lvList, "type", 0, "building_id", shop},
            {BarnActivity.class, R.id.lvAnimals, "barn_id", barn.id, "build_id", house},
            {StorageActivity.class, R.id.lv_storage, "storage_id", stor, "build_id", house},
            {ConstructionActivity.class, R.id.constrRoot, "build_id", house},
            {ResourceActivity.class, R.id.resImage, "resource_id", res},
            {TalkActivity.class, R.id.talkLayout, "human_id", human},
            {InventoryActivity.class, R.id.tvMoney}, {StatusActivity.class, R.id.lvCondition},
            {ShopActivity.class, R.id.btnTrade, "full", 0}, {WorksActivity.class, R.id.lv_works},
            {MapActivity.class, R.id.rootMap}, {MarketActivity.class, R.id.lvBuy, "local_id", local},
            {com.lanvivo.moksha.russianempire.MarketManagement.MarketActivity.class, R.id.marketRoot, "local_id", local},
            {TradeActivity.class, R.id.marketRoot, "human", human}, {TaskActivity.class, R.id.rvTasks},
            {StatisticsActivity.class, R.id.lv_stats, "type", "season"}, {BestsActivity.class, R.id.btnCommon},
            {ActivityAchievements.class, R.id.rvAchievements}, {PoliticsActivity.class, R.id.btnAgreement},
            {ActivityWebView.class, R.id.webView, "EXTRA", scene.getString(R.string.policy_url), "BACK_ACTIVITY_LOADING", true},
            {ReviewActivity.class, R.id.btn_ads, "exit", true},
            {InventoryActivityRecycled.class, R.id.tvMoney},
            {StorageActivityRecycled.class, R.id.rv_storage, "storage_id", stor, "storage_type", "building"},
            {GoodServicesRecycled.class, R.id.lvList, "type", 0, "building_id", shop},
            {VillageActivity.class, R.id.ivLeft, "local_id", local}, {InterriorSceneActivity.class, R.id.sceneViewLayout},
            {Engine2.class, 0}, {TestInterrior.class, 0}, {MemTestActivity.class, 0}, {CharacterActivity.class, 0},
            {ControlActivity.class, R.id.sceneViewLayout, "difficulty", 3}, {MainActivity.class, R.id.tvLocalName, "difficulty", 3},
        };
        // Each row is started on its own Intent, so no extras carry over from the previous row.
        for (Object[] row : screens) {
            Intent in = new Intent();
            // Pairs start at index 2: {GoodServicesActivity, lvList, "type", 0, "building_id",
            // shop} gives the int extras "type" 0 and "building_id" shop; any value that is not an
            // Integer or Boolean is cast to String.
            for (int i = 2; i < row.length; i += 2) {
                Object v = row[i + 1];
                if (v instanceof Integer) in.putExtra((String) row[i], (int) v);
                else if (v instanceof Boolean) in.putExtra((String) row[i], (boolean) v);
                else in.putExtra((String) row[i], (String) v);
            }
            // The table holds plain Objects, so the class must be cast unchecked, which is why the
            // test suppresses the warning.
            Activity a = Host.start((Class<Activity>) row[0], in);
            String name = ((Class<?>) row[0]).getName();
            // A content view with children shows a layout was set; the class name is the failure
            // message.
            assertTrue(name, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            if ((int) row[1] != 0) assertNotNull(name, a.findViewById((int) row[1]));
        }
        // The character screen steps its breathing on its picture.
        ImageView picture = Host.start(CharacterActivity.class, new Intent()).findViewById(R.id.ivHuman);
        // The breathing picture is set only after the screen opens, so it is polled rather than
        // read at once.
        assertTrue(WalkTest.waitFor(() -> picture.getDrawable() != null));
    }
}
