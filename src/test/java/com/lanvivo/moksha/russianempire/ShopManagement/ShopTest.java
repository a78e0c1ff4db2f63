/*
 * Robolectric tests of the in-app shop, reached from the splash screen through the menu. menu,
 * open and tab run the UI steps in order and idle the main looper after each, so each screen's
 * posted work is done before it is read. tradeRows builds every row of the trade list from its
 * adapter, so rows can be checked one by one. The first test seeds an earlier fur purchase in
 * SharedPrefs and checks that clicking offers and trade rows grants nothing new. The second sets a
 * private remote-config flag by reflection and counts the trade rows that have prices.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.Host;
import com.lanvivo.moksha.russianempire.MenuActivity;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.SplashActivity;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    static MenuActivity menu() {
        // A click on the splash root moves on to the menu.
        SplashActivity splash = Host.start(SplashActivity.class, new Intent());
        splash.findViewById(R.id.rootLayout).performClick();
        return Host.next(splash);
    }

    /**
     * button picks which menu entry opens the shop; the remove-ads entry shows a shop without the
     * offers list.
     */
    static ShopActivity open(MenuActivity menu, int button) {
        menu.findViewById(button).performClick();
        ShopActivity shop = Host.next(menu);
        ShadowLooper.idleMainLooper();
        return shop;
    }

    static void tab(ShopActivity shop, int button) {
        shop.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The Trade tab's rows as shown, each bound to a fresh holder. */
    static ArrayList<RecyclerView.ViewHolder> tradeRows(ShopActivity shop) {
        // Each row gets a new holder, created for its view type and bound through the adapter, so
        // every row can be read whether or not the list has been laid out.
        RecyclerView rv = shop.findViewById(R.id.rvPurchase);
        RecyclerView.Adapter a = rv.getAdapter();
        ArrayList<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            rows.add(h);
        }
        return rows;
    }

    @Test
    public void tabsOfferPurchasesThatUnpaidGrantNothingAndInventoryListsEarlierOnes() {
        Host.startProcess();
        // Fur was bought in an earlier session.
        SharedPrefs.setGlobalInvSkuList(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Collections.singletonList("sku_product_fur")));
        MenuActivity menu = menu();

        ShopActivity shop = open(menu, R.id.btnShop);
        ListView offers = shop.findViewById(R.id.lvOffer);
        assertTrue(offers.getAdapter().getCount() > 0);
        // Clicking the first offer with no payment made must leave the starter packs empty.
        offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(GlobalInventory.getInstance().getStartetPacksList().isEmpty());

        tab(shop, R.id.btnTrade);
        // Clicking the second trade row leaves exactly one item, the fur bought earlier, so the
        // unpaid purchase added nothing.
        tradeRows(shop).get(1).itemView.findViewById(R.id.rootItem).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, GlobalInventory.getInstance().getAll().size());

        tab(shop, R.id.btnGlobalInv);
        ListView inv = shop.findViewById(R.id.lvGlobal);
        // The global inventory tab lists that one earlier item, named with the fur string.
        assertEquals(1, inv.getAdapter().getCount());
        TextView name = inv.getAdapter().getView(0, null, inv).findViewById(R.id.itemName);
        assertEquals(shop.getString(R.string.item_fur_name), name.getText().toString());
        tab(shop, R.id.btnStartpacks);
        assertNotNull(shop.findViewById(R.id.lvOffer));

        ShopActivity noAds = open(menu, R.id.btnRemoveAds);
        assertNotNull(noAds.findViewById(R.id.rvPurchase));
        assertNull(noAds.findViewById(R.id.lvOffer));
    }

    @Test
    public void tradeTabListsOnlyProductsWithStoreDetails() throws Exception {
        Host.startProcess();
        MenuActivity menu = menu();
        ShadowLooper.idleMainLooper();
        // The remote flag for the other price list, some of whose products the store doesn't list.
        Field alt = FirebaseRemoteConfigManager.class.getDeclaredField("mAlternativePrices");
        alt.setAccessible(true);
        alt.set(FirebaseRemoteConfigManager.getInstance(), true);

        ShopActivity shop = open(menu, R.id.btnRemoveAds);
        ArrayList<RecyclerView.ViewHolder> rows = tradeRows(shop);
        // 12 of the 21 products on that list have store details.
        assertEquals(12, rows.size());
        for (RecyclerView.ViewHolder row : rows) {
            TextView price = row.itemView.findViewById(R.id.itemPrice);
            // Every row must have a non-empty price text.
            assertTrue("a row without a price", price.getText().length() > 0);
        }
    }
}
