// Stand-in for Facebook's AppEventsConstants.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";
    public static final String EVENT_NAME_LEVEL_ACHIEVED = "fb_mobile_level_achieved";
    public static final String EVENT_PARAM_LEVEL = "fb_level";
}
