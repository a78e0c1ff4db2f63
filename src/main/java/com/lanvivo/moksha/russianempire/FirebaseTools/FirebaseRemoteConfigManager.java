/*
 * Holds app settings from Firebase Remote Config as plain fields, so the rest of the app can read
 * them through synchronous getters. fetchConfig loads them. It sets a 60-second minimum fetch
 * interval and registers in-app defaults from an XML resource. It then fetches and activates, and
 * its completion callback copies each key into its matching field. Until that callback has run,
 * the getters return the field initializers declared here.
 */
package com.lanvivo.moksha.russianempire.FirebaseTools;

import com.lanvivo.moksha.russianempire.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigManager {

    /**
     * Remote Config parameter keys; each is read exactly once, in the fetchConfig completion
     * callback, into one field below.
     */
    private static final String SPECIAL_VIDEO_AD_KEY = "special_video_ad";
    private static final String SPECIAL_AD_COOLDOWN_KEY = "special_video_cooldown";
    private static final String IS_OFFER_BOX_IN_TROUBLE_KEY = "offer_box_in_trouble";
    private static final String OFFER_BOX_COOLDOWN_KEY = "offer_box_cooldown";
    private static final String ADS_COOLDOWN_KEY = "ads_cooldown";
    private static final String INTERSISTIAL_INGAME_KEY = "intersistial_in_game";
    private static final String INTERSISTIAL_MENU_KEY = "intersistial_menu";
    private static final String BANNER_INGAME_KEY = "banner_in_game";
    private static final String BANNER_MENU_KEY = "banner_menu";
    private static final String IS_BONUS_BOXES_KEY = "is_bonus_boxes";
    private static final String MAX_BEST_DAYS_KEY = "max_best_days_on_storage";
    private static final String IS_COMMON_STATISTICS_KEY = "is_common_statistics";
    private static final String PAYERS_DIFFERENCE_IN_RECORDS_KEY = "payers_difference_in_records";
    private static final String IS_SHOW_RECORD_DIALOG_KEY = "is_show_record_dialog";
    private static final String IS_SHOW_RECORD_BANNER_KEY = "is_show_record_banner";
    private static final String ALLOW_DISABLE_RECORD_DIALOG_KEY = "allow_disable_record_dialog";
    private static final String ALTERNATIVE_PRICES_KEY = "alternative_prices";
    private static final String IS_OFFER_BOX_RANDOM_KEY = "offer_box_is_random";
    private static final String IS_OFFER_BOX_PAY_KEY = "offer_box_is_pay";
    private static final String IS_SHOW_OFFER_BOX_DIALOG_KEY = "offer_box_is_show";
    private static final String BOXES_FOR_ADS = "boxes_for_ads";
    private static final String BOXES_MIN_PRICE = "boxes_item_min_price";
    private static final String BOXES_MAX_PRICE = "boxes_item_max_price";
    private static final String LICENSE_KEY = "license_key";
    private static final String PREMIUM_PERCENT = "premium_box_percent";
    private static final String ALLOW_PREMIUM_BOXES = "allow_premium_boxes";
    private static final String PREMIUM_BOXES_FOR_ADS = "premium_boxes_for_ads";
    private static final String PREMIUM_BOXES_PAID = "premium_boxes_paid";
    private static final String BONUS_BOXES_COUNT = "bonus_boxes_count";
    private static final String ACHIEVEMENTS_KEY = "achievements";
    private static final String OLD_GRAPHICS_KEY = "use_old_graphics";
    private static final String LIST_ADS_KEY = "list_ads_active";
    private static final String LIST_OFFER_KEY = "list_offer_active";

    /**
     * Created lazily by getInstance. mFirebaseRemoteConfig stays null until fetchConfig runs, but
     * no getter touches it, so getters still work before any fetch.
     */
    private static FirebaseRemoteConfigManager instance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * These initial values are what the getters return before the first fetch completes. The
     * callback overwrites all of them, even after a failed fetch.
     */
    private int mAdsCooldown = 0;
    private boolean mIntersistialMenu = true;
    private boolean mIntersistialInGame = false;
    private boolean mBannerMenu = true;
    private boolean mBannerInGame = false;
    private boolean mIsBonusBoxes = true;
    private int mBonusBoxesCount = 100;
    private int mMaxBestDays = 1000;
    private boolean mIsCommonStatistics = false;
    private boolean mPayersDifferenceInRecords = true;
    private boolean mIsShowRecordDialog = true;
    private boolean mIsShowRecordBanner = true;
    private boolean mAllowDisableRecordDialog = true;
    private boolean mIsOfferBoxRandom = true;
    private boolean mIsOfferBoxPay = false;
    private boolean mIsShowOfferBoxDialog = true;
    private boolean mIsShowOfferBoxInTrouble = false;
    private int mOfferBoxCooldown = 0;
    private boolean mBoxesForAds = false;
    private int mBoxesMinPrice = 0;
    private int mBoxesMaxPrice = 1_000;
    /**
     * Package-private rather than private, so classes in this package can read it directly as well
     * as through getLicenseKey.
     */
    int mLicenseKey = 0;
    private boolean mAllowPremiumBoxes = false;
    private int mPremiumBoxPercent = 0;
    private boolean mPremiumBoxesForAds = false;
    private boolean mSpecialAdActive = false;
    private int mSpecialAdCooldown = 0;
    private boolean mIsPremiumBoxesPaid = false;
    private boolean mAchievements = true;
    private boolean mUseOldGraphics = false;
    private boolean mListAdsActive = false;
    private boolean mListOfferActive = false;
    private boolean mAlternativePrices = false;

    private static final String TAG = FirebaseRemoteConfigManager.class.getSimpleName();

    /**
     * Private, so instances come only from getInstance.
     */
    private FirebaseRemoteConfigManager() {
    }

    /**
     * Creates the manager on the first call and returns the same object after that. Creating it
     * does not fetch anything, so fetchConfig is a separate step.
     */
    public static FirebaseRemoteConfigManager getInstance() {
        if(instance == null){
            instance = new FirebaseRemoteConfigManager();
        }
        return instance;
    }

    /**
     * Can be called more than once; each call sets the settings and defaults again before
     * fetching, and each completed fetch rewrites every field.
     */
    public void fetchConfig(){

        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // With a 60-second minimum interval, a fetch started within a minute of the last
        // successful one is served from cached values instead of the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();

        // Neither this call nor setDefaultsAsync is awaited; fetchAndActivate is started straight
        // after them.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // getBoolean and getLong fall back to these defaults for any key the activated config
        // lacks, and for all keys when nothing has been activated yet.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_default);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener( task -> {
                        // getLong returns a long that is narrowed to int here and in the other
                        // numeric keys; a remote value outside the int range wraps, e.g.
                        // 2147483648 becomes -2147483648.
                        this.mAdsCooldown = (int) mFirebaseRemoteConfig.getLong(ADS_COOLDOWN_KEY);
                        this.mIntersistialInGame = mFirebaseRemoteConfig.getBoolean(INTERSISTIAL_INGAME_KEY);
                        this.mIntersistialMenu = mFirebaseRemoteConfig.getBoolean(INTERSISTIAL_MENU_KEY);
                        this.mBannerInGame = mFirebaseRemoteConfig.getBoolean(BANNER_INGAME_KEY);
                        this.mBannerMenu = mFirebaseRemoteConfig.getBoolean(BANNER_MENU_KEY);
                        this.mIsBonusBoxes = mFirebaseRemoteConfig.getBoolean(IS_BONUS_BOXES_KEY);
                        this.mBonusBoxesCount = (int) mFirebaseRemoteConfig.getLong(BONUS_BOXES_COUNT);
                        this.mMaxBestDays = (int) mFirebaseRemoteConfig.getLong(MAX_BEST_DAYS_KEY);
                        this.mIsCommonStatistics = mFirebaseRemoteConfig.getBoolean(IS_COMMON_STATISTICS_KEY);
                        this.mPayersDifferenceInRecords = mFirebaseRemoteConfig.getBoolean(PAYERS_DIFFERENCE_IN_RECORDS_KEY);
                        this.mIsShowRecordBanner = mFirebaseRemoteConfig.getBoolean(IS_SHOW_RECORD_BANNER_KEY);
                        this.mIsShowRecordDialog = mFirebaseRemoteConfig.getBoolean(IS_SHOW_RECORD_DIALOG_KEY);
                        this.mAllowDisableRecordDialog = mFirebaseRemoteConfig.getBoolean(ALLOW_DISABLE_RECORD_DIALOG_KEY);
                        this.mIsOfferBoxPay = mFirebaseRemoteConfig.getBoolean(IS_OFFER_BOX_PAY_KEY);
                        this.mIsOfferBoxRandom = mFirebaseRemoteConfig.getBoolean(IS_OFFER_BOX_RANDOM_KEY);
                        this.mIsShowOfferBoxDialog = mFirebaseRemoteConfig.getBoolean(IS_SHOW_OFFER_BOX_DIALOG_KEY);
                        this.mIsShowOfferBoxInTrouble = mFirebaseRemoteConfig.getBoolean(IS_OFFER_BOX_IN_TROUBLE_KEY);
                        this.mOfferBoxCooldown = (int) mFirebaseRemoteConfig.getLong(OFFER_BOX_COOLDOWN_KEY);
                        this.mBoxesForAds = mFirebaseRemoteConfig.getBoolean(BOXES_FOR_ADS);
                        this.mBoxesMinPrice = (int) mFirebaseRemoteConfig.getLong(BOXES_MIN_PRICE);
                        this.mBoxesMaxPrice = (int) mFirebaseRemoteConfig.getLong(BOXES_MAX_PRICE);
                        this.mLicenseKey = (int) mFirebaseRemoteConfig.getLong(LICENSE_KEY);
                        this.mPremiumBoxPercent = (int) mFirebaseRemoteConfig.getLong(PREMIUM_PERCENT);
                        this.mAllowPremiumBoxes = mFirebaseRemoteConfig.getBoolean(ALLOW_PREMIUM_BOXES);
                        this.mPremiumBoxesForAds = mFirebaseRemoteConfig.getBoolean(PREMIUM_BOXES_FOR_ADS);
                        this.mSpecialAdActive = mFirebaseRemoteConfig.getBoolean(SPECIAL_VIDEO_AD_KEY);
                        this.mSpecialAdCooldown = (int) mFirebaseRemoteConfig.getLong(SPECIAL_AD_COOLDOWN_KEY);
                        this.mIsPremiumBoxesPaid = mFirebaseRemoteConfig.getBoolean(PREMIUM_BOXES_PAID);
                        mAchievements = mFirebaseRemoteConfig.getBoolean(ACHIEVEMENTS_KEY);
                        mUseOldGraphics = mFirebaseRemoteConfig.getBoolean(OLD_GRAPHICS_KEY);
                        mListAdsActive = mFirebaseRemoteConfig.getBoolean(LIST_ADS_KEY);
                        mListOfferActive = mFirebaseRemoteConfig.getBoolean(LIST_OFFER_KEY);
                        mAlternativePrices = mFirebaseRemoteConfig.getBoolean(ALTERNATIVE_PRICES_KEY);

                });
    }

//    Геттеры
    public boolean getAchievementsActive() {
        return mAchievements;
    }
    /**
     * Returned unscaled, unlike getSpecialAdCooldown, which multiplies its value by 1000.
     */
    public int getAdsCooldown() {
        return mAdsCooldown;
    }
    public boolean getAllowDisableRecordDialog() {
        return mAllowDisableRecordDialog;
    }
    public boolean getAllowPremiumBoxes() {
        return mAllowPremiumBoxes;
    }

    public boolean getAlternativePrices() {
        return mAlternativePrices;
    }

    public boolean getBannerInGame() {
        return mBannerInGame;
    }
    public boolean getBannerMenu() {
        return mBannerMenu;
    }
    /**
     * Read from its own key, independently of the flag returned by isBonusBoxes, so it can be
     * nonzero while that flag is false.
     */
    public int getBonusBoxesCount() {
        return mBonusBoxesCount;
    }
    public boolean getBoxesForAds() {
        return mBoxesForAds;
    }
    /**
     * Read from a separate key from getBoxesMinPrice; nothing here keeps the maximum above the
     * minimum.
     */
    public int getBoxesMaxPrice() {
        return mBoxesMaxPrice;
    }
    public int getBoxesMinPrice() {
        return mBoxesMinPrice;
    }
    public boolean getCommonStatictics() {
        return mIsCommonStatistics;
    }
    public boolean getInterstitialInGame() {
        return mIntersistialInGame;
    }
    /**
     * True before the first fetch, while the in-game interstitial and banner flags start as false.
     */
    public boolean getInterstitialMenu() {
        return mIntersistialMenu;
    }
    public boolean getIsOfferBoxPay() {
        return mIsOfferBoxPay;
    }
    public boolean getIsOfferBoxRandom() {
        return mIsOfferBoxRandom;
    }
    public boolean getIsShowOfferBoxDialog() {
        return mIsShowOfferBoxDialog;
    }
    public boolean getIsShowOfferBoxInTrouble() {
        return mIsShowOfferBoxInTrouble;
    }
    public boolean getIsShowRecordBanner() {
        return mIsShowRecordBanner;
    }
    public boolean getIsShowRecordDialog() {
        return mIsShowRecordDialog;
    }
    public int getLicenseKey() {
        return mLicenseKey;
    }
    public int getMaxBestDays() {
        return mMaxBestDays;
    }
    public int getOfferBoxCooldown() {
        return mOfferBoxCooldown;
    }
    public boolean getPayersDifferenceInRecords() {
        return mPayersDifferenceInRecords;
    }
    /**
     * Returned exactly as fetched, with no adjustment to any range.
     */
    public int getPremiumBoxPercent() {
        return mPremiumBoxPercent;
    }
    public boolean getPremiumBoxesForAds() {
        return mPremiumBoxesForAds;
    }
    public boolean getPremiumBoxesPaid() {
        return mIsPremiumBoxesPaid;
    }

    public boolean getSpecialAdActive() {
        return mSpecialAdActive;
    }

    public int getSpecialAdCooldown() {
        // Scales the stored value by 1000, e.g. a remote value of 30 returns 30000. Stored values
        // above 2147483 overflow int in the multiplication and come back negative.
        return mSpecialAdCooldown*1000;
    }

    public boolean isBonusBoxes() {
        return mIsBonusBoxes;
    }

    public boolean useOldGraphics() {
        return mUseOldGraphics;
    }

    public boolean isListAdsActive() {
        return mListAdsActive;
    }

    public boolean isListOfferActive() {
        return mListOfferActive;
    }

}
