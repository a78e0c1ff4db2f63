/*
 * Sells in-app products through the Google Play Billing library and builds the catalogue of what
 * each product grants in the game. One shared instance is made by getInstance, whose constructor
 * fills the trade list and the starter packs from string resources and the remote
 * alternative-prices flag, which picks each "_2" SKU variant. initBilling must run before any
 * billing call: it creates the client, connects, and on a successful connection querySkuDetails
 * fills mSkuDetailsMap asynchronously. getStarterPacks and getTradeList return only entries whose
 * SKU has store details, and queryPurchase starts the purchase flow, whose result comes back
 * through handlePurchase and then the caller's listener.
 */
package com.lanvivo.moksha.russianempire.ShopManagement;

import WelsaVio.Building;
import WelsaVio.BuildingType;
import WelsaVio.Church;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanvivo.moksha.russianempire.Animals.Cow;
import com.lanvivo.moksha.russianempire.Corn;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.Horse;
import com.lanvivo.moksha.russianempire.InventoryManagement.Brick;
import com.lanvivo.moksha.russianempire.InventoryManagement.Cart;
import com.lanvivo.moksha.russianempire.InventoryManagement.Chaise;
import com.lanvivo.moksha.russianempire.InventoryManagement.Coach;
import com.lanvivo.moksha.russianempire.InventoryManagement.Fur;
import com.lanvivo.moksha.russianempire.InventoryManagement.Herb;
import com.lanvivo.moksha.russianempire.InventoryManagement.Saddle;
import com.lanvivo.moksha.russianempire.InventoryManagement.Timber;
import com.lanvivo.moksha.russianempire.InventoryManagement.Tobacco;
import com.lanvivo.moksha.russianempire.InventoryManagement.WheelPlow;
import com.lanvivo.moksha.russianempire.InventoryManagement.Wine;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.Forest;
import com.lanvivo.moksha.russianempire.Resources.ForestType;
import com.lanvivo.moksha.russianempire.Utils.SharedPrefs;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PurchaseManager {
    /**
     * Plain ad-removal SKU; getSkuRemoveAds chooses between this and sku_remove_ads_2 by the
     * alternative-prices flag each time it is called.
     */
    public static String sku_remove_ads="sku_remove_ads";
    public static String sku_remove_ads_2="sku_remove_ads_2";
    /**
     * Requested in getSkuIds, but no trade or starter decorator carries it, so
     * getPurchasableBySkuId returns null for it.
     */
    public static String SKU_BONUS_ITEM="sku_bonus_item";


    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PurchaseManager ourInstance;
    /**
     * Used by fillTradeList for activity.getString, so it must be set before that method runs;
     * getInstance replaces it on every call.
     */
    private Activity activity;
    /**
     * Store details keyed by SKU id; querySkuDetails clears and refills it. Until the async query
     * answers, the map is empty, getStarterPacks and getTradeList return empty lists and
     * queryPurchase does nothing.
     */
    private Map<String, SkuDetails> mSkuDetailsMap= new HashMap<>();

    /**
     * Shop wrappers for the starter packs, rebuilt from scratch by fillStarterPackProducts.
     */
    private ArrayList<PurchaseDecorator>  mStarterList;
    private ArrayList<PurchaseDecorator> mTradeList;
    /**
     * Raw pack contents, filled alongside mStarterList with the same packs in the same order.
     */
    private ArrayList<StarterPack> mStartetPackProducts;



    /**
     * Assigned only in initBilling; querySkuDetails, consumePurchase, queryPurchase and
     * connectBilling all dereference it, so initBilling must come first.
     */
    BillingClient mBillingClient;
    /**
     * Caller's listener stored by queryPurchase; initBilling's listener forwards each update to it
     * after handlePurchase has run.
     */
    PurchasesUpdatedListener mPurchaseListener;
    private String mSkuId="sku_id_1";
    /**
     * Shared by every rebuild of the cow pack, so each rebuild can give the cows different values.
     */
    Random rand=new Random();

    /**
     * Returned by getSkuPremiumBox; it is not in getSkuIds, so no store details are requested for
     * it.
     */
    static String sku_premium_box="sku_premium_box";

    private PurchasesUpdatedListener purchasesUpdatedListener=new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        }
    };

    public void setActivity(Activity newActivity){
        activity=newActivity;
    }


    /**
     * Scans the trade list, then the starter list, and returns the SKU of the first decorator
     * whose name matches; returns an empty string when neither list has a match.
     */
    public String getSkuByName(String name){
        for (PurchaseDecorator p:mTradeList) {
            if (p.name==name)
                return p.sku_id;
        }
        for (PurchaseDecorator p:mStarterList) {
            if (p.name==name)
                return p.sku_id;
        }



        return "";
    }

    /**
     * Creates the instance only once, but rebinds the activity on every call so later string
     * lookups use the caller's activity.
     */
    public static PurchaseManager getInstance(Activity theActivity) {
        if (ourInstance==null)
            ourInstance = new PurchaseManager(theActivity);
        ourInstance.setActivity(theActivity);
        return ourInstance;
    }

    /**
     * The activity is assigned before fillTradeList, which needs it for getString; the starter
     * packs use the static application resources instead.
     */
    private PurchaseManager(Activity activity) {
        this.activity=activity;

        fillTradeList();
        fillStarterPackProducts();
    }

    /**
     * SKU ids sent to Play in querySkuDetails; only ids listed here can ever get store details,
     * and so a price and a purchase flow.
     */
    ArrayList<String> getSkuIds(){
        ArrayList<String> result=new ArrayList<>();
        result.add("sku_starterpack_bad_2");
        result.add("sku_starterpack_bad");
        result.add("sku_starterpack_traveller_2");
        result.add("sku_starterpack_traveller");
        result.add("sku_starterpack_cows_2");
        result.add("sku_starterpack_cows");
        result.add("sku_starterpack_barin_2");
        result.add("sku_starterpack_barin");
        result.add("sku_starterpack_constructon_2");
        result.add("sku_starterpack_constructon");
        result.add("sku_starterpack_farmer_2");
        result.add("sku_starterpack_farmer");

        result.add(sku_remove_ads_2);
        result.add(sku_remove_ads);


        result.add("sku_money_5");
        result.add("sku_money_20");
        result.add("sku_money_100");
        result.add("sku_money_500");



        result.add("sku_product_fur");
        result.add("sku_product_chaise");
        result.add("sku_product_coach");
        result.add("sku_product_saddle");
        result.add("sku_product_herb");
        result.add("sku_product_cart_2");
        result.add("sku_product_cart");
        result.add("sku_product_horse_speed_2");
        result.add("sku_product_horse_speed");
        result.add("sku_product_horse_work_2");
        result.add("sku_product_horse_work");
        result.add("sku_product_cow_2");
        result.add("sku_product_cow");
        result.add("sku_product_church");
        result.add("sku_product_mill");
        result.add("sku_product_tavern_2");
        result.add("sku_product_tavern");
        result.add("sku_product_shop");
        result.add("sku_product_build_forest");
        result.add("sku_product_wood_forest");
        result.add("sku_product_field_2");
        result.add("sku_product_field");

        result.add(SKU_BONUS_ITEM);
        return result;
    }

    /**
     * Clears the cached details first, so SKUs missing from a new answer don't keep old entries,
     * then asks Play for every id from getSkuIds as one-time (INAPP) products.
     */
    void querySkuDetails() {
        mSkuDetailsMap.clear();
        List<String> skuIds = new ArrayList<>();
        for (String id : getSkuIds()) {
            skuIds.add(id);
        }
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuIds).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        int responseCode = billingResult.getResponseCode();
                        // On any non-OK code or a null list nothing is added, and the map stays
                        // empty after the clear above.
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                mSkuDetailsMap.put(details.getSku(), details);
                                Log.d("TAG", "querySkuDetails: " + details.getTitle());
                            }
                        }
                    }

                });
    }






    /**
     * Returns the cached details or null when the SKU has none yet, for example before the async
     * query has answered.
     */
    public SkuDetails getSkuDetail(String sku) {
        if (mSkuDetailsMap.containsKey(sku)) {
            return mSkuDetailsMap.get(sku);
        }

        return null;
    }

    private static void createProducts(){


    }


    /**
     * Both lists are reallocated on each call, so repeated calls replace the packs rather than
     * appending duplicates. Each pack is filled, then wrapped with a SKU chosen by the remote
     * flag, for example "sku_starterpack_traveller_2" when it is true and
     * "sku_starterpack_traveller" when it is false.
     */
    private void fillStarterPackProducts(){
        mStartetPackProducts=new ArrayList<>();
        mStarterList=new ArrayList<>();

        StarterPack bad=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_bad_name), R.drawable.startpack_bad, StaticApplication.getStaticResources().getString( R.string.starter_bad_desc));
        // 100 rounds of three items give the pack 300 items: 100 Wine, 100 Tobacco and 100 Herb.
        for (int i = 0; i <100 ; i++) {
            bad.items.add(new Wine());
            bad.items.add(new Tobacco());
            bad.items.add(new Herb());
        }
        // The pack is built in every case but added to the lists only in alcohol mode; otherwise
        // neither list has it, so its SKU has no decorator.
        if (GlobalSettings.getInstance().isAlcoholMode) {
            mStartetPackProducts.add(bad);
            PurchaseDecorator decorator=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_bad_2":"sku_starterpack_bad",
                    bad, StaticApplication.getStaticResources().getString( R.string.starter_bad_name), R.drawable.startpack_bad, StaticApplication.getStaticResources().getString( R.string.starter_bad_desc));
            mStarterList.add(decorator);
        }



        StarterPack traveller=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_travel_name),  R.drawable.startpack_traveller, StaticApplication.getStaticResources().getString( R.string.starter_travel_desc) );
        traveller.items.add(new Coach());
        traveller.animals.add(new Horse(0,1,3,1));
        traveller.money=500;
        mStartetPackProducts.add(traveller);
        PurchaseDecorator decoratorTraveller=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_traveller_2":"sku_starterpack_traveller"
                ,traveller, StaticApplication.getStaticResources().getString( R.string.starter_travel_name), R.drawable.startpack_traveller, StaticApplication.getStaticResources().getString( R.string.starter_travel_desc));
        mStarterList.add(decoratorTraveller);

        StarterPack cows=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_cow_name), R.drawable.startpack_cow, StaticApplication.getStaticResources().getString( R.string.starter_cow_desc));
        // Five cows, each getting 1 or 2 from rand.nextInt(2)+1 as its second argument, so cow
        // values can differ between rebuilds.
        for (int i = 0; i <5 ; i++) {
            cows.animals.add(new Cow(0,rand.nextInt(2)+1));
        }
        // Adds 1000 separate Corn objects as the pack's items.
        for (int i = 0; i <1000 ; i++) {
            cows.items.add(new Corn());
        }
        mStartetPackProducts.add(cows);
        PurchaseDecorator decoratorCows=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_cows_2":"sku_starterpack_cows"
                ,cows, StaticApplication.getStaticResources().getString( R.string.starter_cow_name), R.drawable.startpack_cow, StaticApplication.getStaticResources().getString( R.string.starter_cow_desc));
        mStarterList.add(decoratorCows);

        StarterPack barin=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_barin_name), R.drawable.startpack_gentleman, StaticApplication.getStaticResources().getString( R.string.starter_barin_desc));
        // Three Build forests, then a Manor and a Tavern building.
        for (int i = 0; i <3 ; i++) {
            barin.resources.add(new Forest(ForestType.Build));
        }
        barin.builds.add(new Building(BuildingType.Manor));
        barin.builds.add(new Building(BuildingType.Tavern));
        mStartetPackProducts.add(barin);
        PurchaseDecorator decoratorBarin=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_barin_2":"sku_starterpack_barin"
                ,barin, StaticApplication.getStaticResources().getString( R.string.starter_barin_name), R.drawable.startpack_gentleman, StaticApplication.getStaticResources().getString( R.string.starter_barin_desc));
        mStarterList.add(decoratorBarin);



        StarterPack builder=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_builder_name), R.drawable.startpack_builder, StaticApplication.getStaticResources().getString( R.string.starter_builder_desc));
        // 100 rounds of two items give 200 items: 100 Timber and 100 Brick.
        for (int i = 0; i <100 ; i++) {
            builder.items.add(new Timber());
            builder.items.add(new Brick());
        }
        mStartetPackProducts.add(builder);
        PurchaseDecorator decoratorBuilder=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_constructon_2":"sku_starterpack_constructon"
                ,builder, StaticApplication.getStaticResources().getString( R.string.starter_builder_name), R.drawable.startpack_builder, StaticApplication.getStaticResources().getString( R.string.starter_builder_desc));
        mStarterList.add(decoratorBuilder);

        // The farmer pack combines one item of each of two kinds, a Mill, one horse and three
        // fields.
        StarterPack farmer=new StarterPack(StaticApplication.getStaticResources().getString( R.string.starter_farmer_name), R.drawable.startpack_farmer, StaticApplication.getStaticResources().getString( R.string.starter_farmer_desc));
        farmer.items.add(new Cart());
        farmer.items.add(new WheelPlow(100));
        farmer.builds.add(new Building(BuildingType.Mill));
        farmer.animals.add(new Horse(0,1,1,3));
        for (int i = 0; i <3 ; i++) {
            farmer.resources.add(new Field());
        }

        PurchaseDecorator decoratorFarmer=new PurchaseDecorator(FirebaseRemoteConfigManager.getInstance().getAlternativePrices()?"sku_starterpack_farmer_2":"sku_starterpack_farmer"
                ,farmer, StaticApplication.getStaticResources().getString( R.string.starter_farmer_name), R.drawable.startpack_farmer, StaticApplication.getStaticResources().getString( R.string.starter_farmer_desc));
        mStarterList.add(decoratorFarmer);
        mStartetPackProducts.add(farmer);


    }


    /**
     * Rebuilds the packs on each call, so a changed remote flag or new random cow values take
     * effect, then keeps only packs whose SKU has store details and writes the store's formatted
     * price string into each kept decorator.
     */
    public ArrayList<PurchaseDecorator> getStarterPacks(){
        ArrayList<PurchaseDecorator> result=new ArrayList<>();
        fillStarterPackProducts();
        for (PurchaseDecorator  d:mStarterList) {
            if (mSkuDetailsMap.containsKey(d.sku_id)) {
                d.price = mSkuDetailsMap.get(d.sku_id).getPrice();
                result.add(d);

            }

        }
        return result;
    }

    /**
     * Same as getStarterPacks for the trade list: rebuild, keep entries with store details, and
     * set their price from those details.
     */
    ArrayList<PurchaseDecorator> getTradeList(){
        ArrayList<PurchaseDecorator> result=new ArrayList<>();
        fillTradeList();
        for (PurchaseDecorator  d:mTradeList) {
            if (mSkuDetailsMap.containsKey(d.sku_id)) {
                d.price = mSkuDetailsMap.get(d.sku_id).getPrice();
                result.add(d);
            }

        }
        return result;
    }

    /**
     * Reads the remote flag once into alt so every entry in one build uses the same choice; fur,
     * coach, saddle, herb and mill keep a single SKU whatever the flag says. The ad-removal entry
     * has a null payload, because its effect is applied by processPurchase instead.
     */
    void fillTradeList(){
        boolean alt=FirebaseRemoteConfigManager.getInstance().getAlternativePrices();
        mTradeList=new ArrayList<>();
        mTradeList.add(new PurchaseDecorator(alt?sku_remove_ads_2:sku_remove_ads,null,
                activity.getString(R.string.remove_ads),R.drawable.no_ads_icon,activity.getString( R.string.pur_remove_ads_desc)));
        // Each money entry grants 100 times the number in its SKU name, for example sku_money_20
        // grants MoneyInApp(2000).
        mTradeList.add(new PurchaseDecorator(alt?"sku_money_5_2":"sku_money_5",new MoneyInApp(500),activity.getString(R.string.money_5),R.drawable.coin_5,activity.getString(R.string.pur_5_rub_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_money_20_2":"sku_money_20",new MoneyInApp(2000),activity.getString(R.string.money_20),R.drawable.coin_20,activity.getString(R.string.pur_20_rub_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_money_100_2":"sku_money_100",new MoneyInApp(10000),activity.getString(R.string.money_100),R.drawable.coin_100, activity.getString(R.string.pur_100_rub_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_money_500_2":"sku_money_500",new MoneyInApp(50000),activity.getString(R.string.money_500),R.drawable.coin_500, activity.getString(R.string.pur_500_rub_desc) ));


        mTradeList.add(new PurchaseDecorator("sku_product_fur",new Fur(),activity.getString(R.string.item_fur_name),R.drawable.fur, activity.getString(R.string.pur_fur_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_chaise_2":"sku_product_chaise",new Chaise(),activity.getString(R.string.item_chaise_name),R.drawable.chaise, activity.getString(R.string.pur_chaise_desc) ));
        mTradeList.add(new PurchaseDecorator("sku_product_coach",new Coach(),activity.getString(R.string.item_coach_name),R.drawable.coach,activity.getString(R.string.item_coach_description) ));
        mTradeList.add(new PurchaseDecorator("sku_product_saddle",new Saddle(),activity.getString(R.string.item_saddle_name),R.drawable.saddle, activity.getString(R.string.pur_saddle_desc) ));
        mTradeList.add(new PurchaseDecorator("sku_product_herb",new Herb(),activity.getString(R.string.item_herb_name),R.drawable.herb, activity.getString(R.string.pur_herb_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_cart_2":"sku_product_cart",new Cart(),activity.getString(R.string.item_cart_name),R.drawable.cart, activity.getString(R.string.pur_cart_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_horse_speed_2":"sku_product_horse_speed",new Horse(0,1,3,1),activity.getString(R.string.horse_speed_name),R.drawable.horse_ic, activity.getString(R.string.pur_horse_speed_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_horse_work_2":"sku_product_horse_work",new Horse(0,1,1,3),activity.getString(R.string.horse_work_name),R.drawable.horse_ic, activity.getString(R.string.pur_horse_work_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_cow_2":"sku_product_cow",new Cow(0,1),activity.getString(R.string.animal_cow_name),R.drawable.cow, activity.getString(R.string.pur_cow_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_church_2":"sku_product_church",new Church(),activity.getString(R.string.church_trade_name),R.drawable.church, activity.getString(R.string.pur_church_desc) ));
        mTradeList.add(new PurchaseDecorator("sku_product_mill",new Building(BuildingType.Mill),activity.getString(R.string.mill_trade_name),R.drawable.mill, activity.getString(R.string.pur_mill_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_tavern_2":"sku_product_tavern",new Building(BuildingType.Tavern),activity.getString(R.string.tavern_trade_name),R.drawable.tavern, activity.getString(R.string.pur_tavern_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_shop_2":"sku_product_shop",new Building(BuildingType.Shop),activity.getString(R.string.shop_trade_name),R.drawable.shop,activity.getString(R.string.pur_shop_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_build_forest_2":"sku_product_build_forest",new Forest(ForestType.Build),activity.getString(R.string.build_forest_name),R.drawable.forest_icon,activity.getString(R.string.pur_build_forest_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_wood_forest_2":"sku_product_wood_forest",new Forest(ForestType.Firewood),activity.getString(R.string.wood_forest_name),R.drawable.forest_icon, activity.getString(R.string.pur_fire_forest_desc) ));
        mTradeList.add(new PurchaseDecorator(alt?"sku_product_field_2":"sku_product_field",new Field(),activity.getString(R.string.resource_field_name),R.drawable.field_icon,activity.getString(R.string.pur_field_desc) ));

    }

    /**
     * Builds either list only if it is still null, then searches trade entries before starter
     * entries. Ids found in neither list are tried as legacy ids, and anything else gives null.
     */
    PurchaseDecorator getPurchasableBySkuId(String skuId){
        if (mTradeList==null)
            fillTradeList();
        if (mStarterList==null)
            fillStarterPackProducts();

        for (PurchaseDecorator p:mTradeList) {
            if (p.sku_id.equals(skuId))
                return p;
        }
        for (PurchaseDecorator p:mStarterList) {
            if (p.sku_id.equals(skuId))
                return p;
        }

        // Legacy SKUs carry the money amount right after the "legacy" prefix
        if (skuId.startsWith("legacy")){
            // The rest of the id after the prefix must be digits or parseInt throws
            // NumberFormatException, for example for "legacy" alone. For "legacy2000" the amount
            // is 2000 and the label shows 2000/100 = 20; integer division makes "legacy250" show
            // 2.
            int amount=Integer.parseInt(skuId.substring("legacy".length(),skuId.length()));
            return new PurchaseDecorator(skuId,new MoneyInApp(amount),StaticApplication.getStaticResources().getString( R.string.legacy)+ " "+amount/ 100+ " "+ StaticApplication.getStaticResources().getString( R.string.money_primary),R.drawable.coin_20,StaticApplication.getStaticResources().getString( R.string.legacy_desc));
        }

        return null;
    }











    /**
     * Decides on each call, so a change in the remote flag switches which ad-removal SKU
     * processPurchase accepts.
     */
    public static String getSkuRemoveAds() {
        if (FirebaseRemoteConfigManager.getInstance().getAlternativePrices())
            return sku_remove_ads_2;

        return sku_remove_ads;
    }

    public static String getSkuPremiumBox() {
        return sku_premium_box;
    }

    /**
     * Builds the client on the application context so it is not tied to one activity, turns on
     * pending purchases as the library requires, then connects right away.
     */
    public void initBilling(Application application){
        Log.d("TAG", "initBilling()");
        mBillingClient= BillingClient.newBuilder(application.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Purchase handling runs before the caller's listener, so the ad-removal
                        // preference is already written when the caller reacts.
                        handlePurchase(billingResult, purchases);
                        if (mPurchaseListener!=null)
                            mPurchaseListener.onPurchasesUpdated(billingResult,purchases);
                    }
                }).enablePendingPurchases().build();

        connectBilling();
    }

    /**
     * Only the ad-removal SKU for the current flag value has an effect here; it sets the
     * "deactivate_ads" preference. All other purchases change nothing in this method.
     */
    void processPurchase(Purchase purchase){

        if (purchase.getSku().equals(getSkuRemoveAds()))
            SharedPrefs.putBoolean(StaticApplication.getInstance().getApplicationContext(),"deactivate_ads",true);


    }

    /**
     * Acts only on an OK code with a non-null list; cancelled or failed results are ignored. Every
     * purchase in the list is consumed, and only those in the PURCHASED state are processed.
     */
    private void handlePurchase(BillingResult billingResult, List<Purchase> purchases) {
        Log.d("TAG", "handlePurchase()");
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Consuming makes the product buyable again, including ad removal, so the stored
                // preference is the only lasting record of that purchase.
                consumePurchase(purchase);
                if (purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED) {
                    processPurchase(purchase);
                }
            }
        }

    }

    /**
     * Consumes asynchronously by purchase token; the result is only logged on success, and a
     * failed consume is not retried.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("TAG", "onConsumeResponse()");
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Replaces any earlier caller listener, then launches the Play purchase screen only if details
     * for skuId are cached. Otherwise nothing starts and the listener gets no callback.
     */
    public void queryPurchase(Activity activity,PurchasesUpdatedListener mPurchaseListener, String skuId) {
        Log.d("TAG", "query purchase");
        try {
           this.mPurchaseListener=mPurchaseListener;
        } catch (Exception e) {
            Log.d("TAG", "Activity or Fragment not implement PurchasesUpdatedListener.");
        }

        if (mSkuDetailsMap.containsKey(skuId)) {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mSkuDetailsMap.get(skuId))
                    .build();
            mBillingClient.launchBillingFlow(activity, billingFlowParams);
        }
    }


    /**
     * Asks for SKU details only after a successful connection; if setup fails, the details map
     * stays empty and no product can be shown or bought.
     */
    private void connectBilling() {

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

}
