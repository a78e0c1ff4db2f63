/*
 * Formats an integer count of minor units as a primary part (value / 100) and a secondary part
 * (value % 100), with unit names from string resources. 250 gives "2 <primary> 50 <secondary>",
 * 300 gives "3 <primary> " with a trailing space, and 0 or any negative value gives "".
 * formatMoney uses the text_formatter_short_* strings, formatMoneyShort the text_formatter_long_*
 * ones.
 */
package com.lanvivo.moksha.russianempire.Utils;

import com.lanvivo.moksha.russianempire.R;

public class TextFormatter
{
    public static String formatMoney(int value)
    {
        return ""
                + ((value / 100) > 0 ? String.valueOf((value / 100)) + " " + StaticApplication.getStaticResources().getString(R.string.text_formatter_short_primary) + " " : "")
                + ((value % 100) > 0 ? String.valueOf((value % 100)) + " " + StaticApplication.getStaticResources().getString(R.string.text_formatter_short_secondary) : "");
    }

    public static String formatMoneyShort(int value)
    {
        return ""
                + ((value / 100) > 0 ? String.valueOf((value / 100)) + " " + StaticApplication.getStaticResources().getString(R.string.text_formatter_long_primary) + " " : "")
                + ((value % 100) > 0 ? String.valueOf((value % 100)) + " " + StaticApplication.getStaticResources().getString(R.string.text_formatter_long_secondary) : "");
    }
}
