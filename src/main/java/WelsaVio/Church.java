/*
 * A church building that records visits and worship services by in-game date and turns visits into
 * luck. startWorship records a new service once the clock has moved past the last start, and
 * isWorshipNow reports whether the owner's current service is less than an hour old. visitWorship
 * rolls luck from the visitor's count of recorded visits against the number of recorded services.
 * On success it pays out the stored energy, and the visit is logged after the roll. updateVisits
 * and updateWorships drop entries from earlier days, which shrinks both counts.
 */
package WelsaVio;

import android.util.Pair;

import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.NatureManagement.EmpireDate;
import com.lanvivo.moksha.russianempire.Status;

import java.util.ArrayList;
import java.util.Random;

public class Church extends Building {

    public String name = "";
    /**
     * Energy granted as luck on a successful roll; increaseEnergy keeps cur_enegry at or below
     * this cap.
     */
    public int max_energy = 10;
    public int cur_enegry = 0;
    public EmpireDate worshipStart;
    /**
     * Each pair holds a visitor's id and the time of that visit.
     */
    public ArrayList<Pair<Integer,EmpireDate>> visitors;
    public ArrayList<EmpireDate> worships;

    public Church (String nname, boolean nprivate, int _owner_id, BuildingType _type,  int _local_id,  int _position, boolean _sideLeft, float _rich)
    {
        super(nprivate, _owner_id, _type, _local_id,_position, _sideLeft, _rich);
        name = nname;
        visitors = new ArrayList<Pair<Integer, EmpireDate>>();
        worships = new ArrayList<EmpireDate>();
    }

    /**
     * Counts the visitor's recorded visits as res and keeps the latest one found. If that visit
     * falls in the current hour, day, season and year, nothing is granted. Otherwise the chance
     * out of ten is res divided by the number of worships, times ten, truncated: 1 visit over 4
     * worships gives 2.5, so chance 2 and a 20% roll. A win pays the whole cur_enegry.
     */
    public int getLuck(int id)
    {
        int res = 0;
        EmpireDate fast = new EmpireDate();
        for (Pair<Integer, EmpireDate> pair: visitors
             ) {
            if (pair.first == id)
            {
                if (pair.second.day > fast.day || pair.second.hour > fast.hour)
                {
                    fast = pair.second;
                }
                res++;
            }
        }

        EmpireDate Temp = EmpireDate.currentTime();
        if(fast.hour == Temp.hour && fast.day == Temp.day && fast.season == Temp.season && fast.year == Temp.year)
        {
            return 0;

        }
        else
        {
            // Float division: with no worships, a positive res gives infinity, which casts to
            // Integer.MAX_VALUE and always wins, while zero res gives NaN, which casts to 0 and
            // always loses.
            int chance = (int) ((float)res / worships.size() * 10);
            Random rand = new Random();
            boolean victory = rand.nextInt(10) < chance;

            if (victory)
            {
                return  cur_enegry;
            }
        }

        return 0;
    }

    /**
     * Adds n but clamps at max_energy: with 8 stored, max 10 and n 5, the result is 10.
     */
    public void increaseEnergy(int n)
    {
        if (cur_enegry + n <= max_energy)
        {
            cur_enegry+=n;

        }
        else
        {
            cur_enegry = max_energy;
        }
    }

    /**
     * True only for the player's own church, when the current time is in the start hour, or in the
     * next hour at an earlier moment than the start, on the same day and season; the year is not
     * compared.
     */
    public boolean isWorshipNow()
    {
        if (worshipStart == null) { return false; }

        if (owner_id == Status.getInstance().id)
        {
            EmpireDate curTime = EmpireDate.currentTime();
            if (worshipStart.hour == curTime.hour || (worshipStart.hour + 1 == curTime.hour && worshipStart.moment > curTime.moment))
            {
                if (worshipStart.day == curTime.day && worshipStart.season == curTime.season)
                {
                    return  true;
                }
            }
        }

        return false;

    }


    /**
     * Starts a new service when the current hour, day or season is greater than that of the last
     * start, storing the start and adding it to worships; otherwise returns false. worshipStart is
     * read directly, so it must be set before this is called.
     */
    public boolean startWorship()
    {
        if (Nature.getInstance().hour > worshipStart.hour || Nature.getInstance().day > worshipStart.day || Nature.getInstance().season > worshipStart.season)
        {
            worshipStart = EmpireDate.currentTime();

            worships.add(EmpireDate.currentTime());
            return true;
        }

        return false;
    }

    /**
     * A visit or worship is dropped when its year or season is earlier, or its day is earlier in
     * the same season.
     */
    private static boolean isEarlierDay(EmpireDate v, EmpireDate cur)
    {
        // Compares year, then season, then day: a visit on day 3 of the same season and year as
        // current day 5 counts as earlier.
        return v.year < cur.year || (v.year == cur.year && (v.season < cur.season
                || (v.season == cur.season && v.day < cur.day)));
    }

    public void updateVisits()
    {
        ArrayList<Integer> arr = new ArrayList<>();
        EmpireDate cur = EmpireDate.currentTime();
        // Indices are gathered first so the list is not changed while it is being scanned.
        for (int i = 0; i < visitors.size(); i++)
        {
            Pair<Integer, EmpireDate> pair = visitors.get(i);
            if (isEarlierDay(pair.second, cur))
            {
                arr.add(i);
            }
        }

        // remove by index, from the back so earlier indices stay valid
        for (int j = arr.size() - 1; j >= 0; j--) {
            // The int cast selects removal by index rather than removal of an element equal to the
            // Integer.
            visitors.remove((int) arr.get(j));
        }
    }

    public void updateWorships()
    {
        ArrayList<Integer> arr = new ArrayList<>();
        EmpireDate cur = EmpireDate.currentTime();
        for (int i = 0; i < worships.size(); i++)
        {
            if (isEarlierDay(worships.get(i), cur))
            {
                arr.add(i);
            }
        }

        // remove by index, from the back so earlier indices stay valid
        for (int j = arr.size() - 1; j >= 0; j--) {
            // Same removal by index as in updateVisits.
            worships.remove((int) arr.get(j));
        }
    }

    public void visitWorship(Status status)
    {
        // The luck roll happens before the visit is recorded, so this visit does not count toward res.
        int luck = getLuck(status.id);
        visitors.add(new Pair<Integer, EmpireDate>(status.id, EmpireDate.currentTime()));
        // luck is zero when the roll fails or the visitor already came in the current hour.
        status.increaseLuck(luck);
    }

    /**
     * Uses the minimal Building constructor, so name stays empty, owner_id is 0 and worshipStart
     * is null until it is set.
     */
    public Church()
    {
        super(BuildingType.Church);
        visitors = new ArrayList<Pair<Integer, EmpireDate>>();
        worships = new ArrayList<EmpireDate>();
    }

}
