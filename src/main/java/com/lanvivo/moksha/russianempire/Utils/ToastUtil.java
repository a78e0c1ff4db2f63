/*
 * Shows short toasts in the app's text style and throttles bursts. For 1500 ms after a toast,
 * toastBreak diverts new messages into lastMessage, where only the latest one survives. 2000 ms
 * after each shown toast, any pending message is shown by a recursive showToast call, which starts
 * the same cycle again. Example: A at 0 ms, B at 500 ms, C at 900 ms: A shows, B is overwritten by
 * C, and C shows at about 2000 ms.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.moksha.russianempire.R;

public class ToastUtil
{
    /**
     * Static, so the throttle is shared by all activities.
     */
    static boolean toastBreak = false;
    /**
     * Holds at most one pending message; empty means nothing waits.
     */
    static String lastMessage = "";

    public static void showToast(Activity activity, String message)
    {
        if (activity == null || activity.isFinishing()) {return;}
        if(toastBreak) { lastMessage = message; return; } //while a toast was just shown, remember only the latest message for the delayed re-show
        Toast t = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        if(t != null)
        {
            // On newer platform versions a text toast has no view, so styling is skipped and the
            // plain toast still shows.
            View v = t.getView();
            if(v != null)
            {
                if(v instanceof LinearLayout)
                {
                    LinearLayout lv = (LinearLayout)v;
                    if(lv != null)
                    {
                        // Styles the first child, assuming it is the toast's TextView.
                        TextView tv = (TextView) lv.getChildAt(0);
                        if(tv != null)
                        {
                            tv.setTextAppearance(activity, R.style.StyleFontText);
                        }
                    }
                }
                if(v instanceof RelativeLayout)
                {
                    RelativeLayout lv = (RelativeLayout)v;
                    if(lv != null)
                    {
                        TextView tv = (TextView) lv.getChildAt(0);
                        if(tv != null)
                        {
                            tv.setTextAppearance(activity, R.style.StyleFontText);
                        }
                    }
                }


            }
        }
        t.show();

        toastBreak = true;
        // Handler() without a looper uses the calling thread's looper, normally the main thread
        // here.
        new Handler().postDelayed(() -> toastBreak = false, 1500);

        // The 2000 ms delay is longer than the 1500 ms break, so the re-show is not itself
        // diverted into lastMessage.
        ThreadUtil.startUIThread(activity, 2000, () ->
        {
            if(!lastMessage.isEmpty())
            {
                String pending = lastMessage;
                lastMessage = "";
                ToastUtil.showToast(activity, pending);
            }
        });
    }
}
