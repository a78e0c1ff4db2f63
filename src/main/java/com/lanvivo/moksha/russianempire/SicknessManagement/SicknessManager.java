/*
 * Process-wide registry that links character ids to their sickness trackers, stored as (id,
 * sickness) pairs in one list. Each event method looks for the first pair with that id and the
 * matching concrete class, forwards the event and returns. If none matches, it creates the
 * tracker, applies the event, and appends it, so these methods give a character at most one
 * tracker of each kind. updateDay and updateHour tick every tracker, and getSicknessesById reports
 * only active ones. Alcoholism and hernia alerts go through showDialog, which needs an Activity
 * set through setContext first.
 */
package com.lanvivo.moksha.russianempire.SicknessManagement;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.GlobalSettings;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;

public class SicknessManager
{
    /**
     * Kept until another setContext call replaces it; while it is null, dialogs are only logged.
     */
    Activity ctx;
    private static final SicknessManager ourInstance = new SicknessManager();
    /**
     * Trackers are created inactive and nothing here removes them, so the list grows with each new
     * character and kind.
     */
    public ArrayList<Pair<Integer,Sickness>> sicknesses;

    /**
     * The methods shown pass only Alco and Hernia; the other values only select icons in
     * showDialog.
     */
    enum ESicknessKind
    {
        Alco,
        Hernia,
        Coldness,
        Diarhea,
        Insomnia,
        Typhus,
    }

    public static SicknessManager getInstance() {
        return ourInstance;
    }

    private SicknessManager()
    {
        sicknesses = new ArrayList<>();
    }

    /**
     * A new tracker receives its first exposure before it is stored, so the very first call
     * already counts toward the weekly threshold.
     */
    public void cold(BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id) {
                if(sic.second.getClass() == Coldness.class) {
                    ((Coldness) sic.second).cold();
                    return;
                }
            }
        }
        Coldness coldness = new Coldness(status);
        coldness.cold();
        sicknesses.add(new Pair<Integer, Sickness>(status.id, coldness));
    }
    /**
     * Unlike cold, this creates nothing when the character has no Coldness tracker.
     */
    public void tempBelowZero(BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id) {
                if(sic.second.getClass() == Coldness.class)
                    ((Coldness) sic.second).tempBelowZero();
            }
        }
    }

    public void drinkAlcohol(BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == Alchogolism.class) {
                    Alchogolism alco = ((Alchogolism) sic.second);
                    alco.drinkAlcohol();
                    // An alert appears on every drink while the sickness is active, not only on
                    // the first.
                    if(alco.isActive)
                        showDialog(alco.name, ESicknessKind.Alco);
                    return;
                }
        }
        Alchogolism alco =new Alchogolism(status);
        alco.drinkAlcohol();

        sicknesses.add(new Pair<Integer, Sickness>(status.id, alco));
        if(alco.isActive)
            showDialog(alco.name, ESicknessKind.Alco);
    }

    public void overload(BaseStatus status, boolean isBig)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == Hernia.class) {
                    Hernia hernia = ((Hernia) sic.second);
                    if(!isBig)
                        hernia.overload();
                    else
                        hernia.bigOverload();

                    // A big overload always activates the hernia, so it always raises an alert.
                    if(hernia.isActive)
                        showDialog(hernia.name, ESicknessKind.Hernia);
                    return;
                }
        }
        Hernia hernia = new Hernia(status);
        if(!isBig)
            hernia.overload();
        else
            hernia.bigOverload();
        sicknesses.add(new Pair<Integer, Sickness>(status.id, hernia));

        if(hernia.isActive)
            showDialog(hernia.name, ESicknessKind.Hernia);
    }

    /**
     * Returns the active state of the first matching Hernia tracker, or false if the character has
     * none.
     */
    public boolean hasHernia(int statusID)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == statusID)
                if(sic.second.getClass() == Hernia.class) {
                    Hernia hernia = ((Hernia) sic.second);
                    return hernia.isActive;
                }
        }
        return false;
    }

    /**
     * Takes a Status instead of a BaseStatus. It has no early return, so it forwards to every
     * matching tracker, and it never creates one.
     */
    public void eat(Status status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == BloodyDiarhea.class) {
                    BloodyDiarhea diar = ((BloodyDiarhea) sic.second);
                    diar.eat();
                }
        }
    }

    public void hungry(BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == BloodyDiarhea.class) {
                    BloodyDiarhea diar = ((BloodyDiarhea) sic.second);
                    diar.hungry();
                    return;
                }
        }

        // Hunger alone creates the tracker, which stays inactive until the weekly hunger count
        // passes its threshold.
        BloodyDiarhea diar = new BloodyDiarhea(status);
        diar.hungry();
        sicknesses.add(new Pair<Integer, Sickness>(status.id,diar));
    }

    public void sleep(boolean isDay, BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == Insomnia.class) {
                    Insomnia insomn = ((Insomnia) sic.second);
                    if(isDay)
                        insomn.sleepAtDay();
                    else
                        insomn.sleepAtNight();
                    return;
                }
        }

        // Any sleep, by day or by night, creates the tracker.
        Insomnia insomn = new Insomnia(status);
        if(isDay)
            insomn.sleepAtDay();
        else
            insomn.sleepAtNight();
        sicknesses.add(new Pair<Integer, Sickness>(status.id,insomn));
    }

    public void inPublicPlace(BaseStatus status)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == status.id)
                if(sic.second.getClass() == Typhus.class) {
                    Typhus typhus = ((Typhus) sic.second);
                    typhus.inPublicPlace();
                    return;
                }
        }

        Typhus typhus = new Typhus(status);
        typhus.inPublicPlace();
        sicknesses.add(new Pair<Integer, Sickness>(status.id,typhus));
    }

    /**
     * type is used only for its runtime class: passing any Hernia instance treats the character's
     * Hernia tracker, and the passed instance itself is left untouched.
     */
    public void treatSickness(int statusID, Sickness type)
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            if(sic.first == statusID)
                if(sic.second.getClass() == type.getClass()) {
                    sic.second.treat();
                }
        }
    }

    public void updateDay()
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            sic.second.updateDay();
        }
    }

    public ArrayList<Sickness> getSicknessesById(int statusID)
    {
        ArrayList<Sickness> list = new ArrayList<>();
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            // Inactive trackers are skipped, so an empty result means no current sickness, not
            // that the character was never tracked.
            if(sic.first == statusID && sic.second.isActive)
                list.add(sic.second);
        }

        return list;
    }

    public void updateHour()
    {
        for (Pair<Integer, Sickness> sic : sicknesses)
        {
            sic.second.updateHour();
        }
    }

    public void setContext(Activity context)
    {
        ctx = context;
    }

    /**
     * Runs only when a context exists and GlobalSettings has dialogs enabled. Posting through
     * runOnUiThread lets the view work happen on the UI thread whichever thread calls this.
     */
    public void showDialog(String name, ESicknessKind type)
    {
        if(ctx != null && GlobalSettings.getInstance().isShowDialogs()) {
            ctx.runOnUiThread(() -> {
                final Dialog dialog = new Dialog(ctx, R.style.TransDialog);
                final LayoutInflater inflater = ctx.getLayoutInflater();

                final View rootView = inflater.inflate(R.layout.illness_dialog, null);

                TextView tv = (TextView) rootView.findViewById(R.id.tvName);
                tv.setTextAppearance(ctx, R.style.StyleFontText);
                ImageView iv = (ImageView) rootView.findViewById(R.id.ivIcon);

                tv.setText(name);

                // Alco and Hernia both fall through to the death icon.
                if (type == ESicknessKind.Diarhea)
                    iv.setImageResource(R.drawable.icon_stomach_dark);
                else if (type == ESicknessKind.Coldness)
                    iv.setImageResource(R.drawable.icon_cold_dark);
                else if (type == ESicknessKind.Typhus)
                    iv.setImageResource(R.drawable.icon_virus);
                else if (type == ESicknessKind.Insomnia)
                    iv.setImageResource(R.drawable.icon_sickness);
                else
                    iv.setImageResource(R.drawable.icon_death);

                dialog.setContentView(rootView);
                // A transparent window background means only the inflated layout is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            });
        }
        else
        {
            Log.d("TAG","NO CTX");
        }
    }
}
