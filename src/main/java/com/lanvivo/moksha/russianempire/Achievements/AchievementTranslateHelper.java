/*
 * Turns an achievement id into the resource id of its localized description or name. Both lookups
 * cover the same 28 ids: seven subjects, each in bronze, silver, gold and platinum tiers. Any
 * other id gives 0. A new id has to be added to both switches, with matching string resources,
 * before both lookups can resolve it.
 */
package com.lanvivo.moksha.russianempire.Achievements;

import androidx.annotation.StringRes;

import com.lanvivo.moksha.russianempire.R;

public class AchievementTranslateHelper {

    /**
     * Returns the R.string id of the description text. The id must match a case label exactly,
     * including letter case and tier suffix: "money_earn_gold" resolves, but "Money_Earn_Gold"
     * falls through to the default.
     */
    @StringRes
    static int getDescription(String achievementId) {
        // A null id throws NullPointerException at the switch rather than reaching the default
        // branch.
        switch (achievementId) {
            case "money_spend_bronze":
                return R.string.desc_money_spend_bronze;
            case "money_spend_silver":
                return R.string.desc_money_spend_silver;
            case "money_spend_gold":
                return R.string.desc_money_spend_gold;
            case "money_spend_platinum":
                return R.string.desc_money_spend_platinum;
            case "money_earn_bronze":
                return R.string.desc_money_earn_bronze;
            case "money_earn_silver":
                return R.string.desc_money_earn_silver;
            case "money_earn_gold":
                return R.string.desc_money_earn_gold;
            case "money_earn_platinum":
                return R.string.desc_money_earn_platinum;
            case "eat_item_bronze":
                return R.string.desc_eat_item_bronze;
            case "eat_item_silver":
                return R.string.desc_eat_item_silver;
            case "eat_item_gold":
                return R.string.desc_eat_item_gold;
            case "eat_item_platinum":
                return R.string.desc_eat_item_platinum;
            case "raise_resource_bronze":
                return R.string.desc_raise_resource_bronze;
            case "raise_resource_silver":
                return R.string.desc_raise_resource_silver;
            case "raise_resource_gold":
                return R.string.desc_raise_resource_gold;
            case "raise_resource_platinum":
                return R.string.desc_raise_resource_platinum;
            // Achievement.getCount reports the count for max_capital, like money_spend, divided by
            // 100. This lookup keys only on the full id string, so that scaling does not affect
            // it.
            case "max_capital_bronze":
                return R.string.desc_max_capital_bronze;
            case "max_capital_silver":
                return R.string.desc_max_capital_silver;
            case "max_capital_gold":
                return R.string.desc_max_capital_gold;
            case "max_capital_platinum":
                return R.string.desc_max_capital_platinum;
            case "moved_verst_bronze":
                return R.string.desc_moved_verst_bronze;
            case "moved_verst_silver":
                return R.string.desc_moved_verst_silver;
            case "moved_verst_gold":
                return R.string.desc_moved_verst_gold;
            case "moved_verst_platinum":
                return R.string.desc_moved_verst_platinum;
            case "day_live_bronze":
                return R.string.desc_day_live_bronze;
            case "day_live_silver":
                return R.string.desc_day_live_silver;
            case "day_live_gold":
                return R.string.desc_day_live_gold;
            case "day_live_platinum":
                return R.string.desc_day_live_platinum;
            // An unknown id returns 0, which @StringRes does not prevent. Passing 0 to a resource
            // lookup such as getString throws Resources.NotFoundException.
            default:
                return 0;
        }
    }

    /**
     * Uses the same id set and order as getDescription but returns the title resource. If the two
     * switches stay aligned, every id that has a description also has a name.
     */
    @StringRes
    static int getName(String achievementId) {
        // Behaves like getDescription on null: a null id throws before any case is compared.
        switch (achievementId) {
            case "money_spend_bronze":
                return R.string.name_money_spend_bronze;
            case "money_spend_silver":
                return R.string.name_money_spend_silver;
            case "money_spend_gold":
                return R.string.name_money_spend_gold;
            case "money_spend_platinum":
                return R.string.name_money_spend_platinum;
            case "money_earn_bronze":
                return R.string.name_money_earn_bronze;
            case "money_earn_silver":
                return R.string.name_money_earn_silver;
            case "money_earn_gold":
                return R.string.name_money_earn_gold;
            case "money_earn_platinum":
                return R.string.name_money_earn_platinum;
            case "eat_item_bronze":
                return R.string.name_eat_item_bronze;
            case "eat_item_silver":
                return R.string.name_eat_item_silver;
            case "eat_item_gold":
                return R.string.name_eat_item_gold;
            case "eat_item_platinum":
                return R.string.name_eat_item_platinum;
            case "raise_resource_bronze":
                return R.string.name_raise_resource_bronze;
            case "raise_resource_silver":
                return R.string.name_raise_resource_silver;
            case "raise_resource_gold":
                return R.string.name_raise_resource_gold;
            case "raise_resource_platinum":
                return R.string.name_raise_resource_platinum;
            case "max_capital_bronze":
                return R.string.name_max_capital_bronze;
            case "max_capital_silver":
                return R.string.name_max_capital_silver;
            case "max_capital_gold":
                return R.string.name_max_capital_gold;
            case "max_capital_platinum":
                return R.string.name_max_capital_platinum;
            case "moved_verst_bronze":
                return R.string.name_moved_verst_bronze;
            case "moved_verst_silver":
                return R.string.name_moved_verst_silver;
            case "moved_verst_gold":
                return R.string.name_moved_verst_gold;
            case "moved_verst_platinum":
                return R.string.name_moved_verst_platinum;
            case "day_live_bronze":
                return R.string.name_day_live_bronze;
            case "day_live_silver":
                return R.string.name_day_live_silver;
            case "day_live_gold":
                return R.string.name_day_live_gold;
            case "day_live_platinum":
                return R.string.name_day_live_platinum;
            // 0 again marks an unknown id, so callers that show the text need to check for it.
            default:
                return 0;
        }
    }

    
}
