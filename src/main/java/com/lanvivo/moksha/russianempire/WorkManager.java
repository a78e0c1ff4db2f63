/*
 * Keeps the game's work state in one shared singleton with three lists. One holds one-off manor
 * jobs, one holds the offers listed since the last day change, and one holds agreed contracts.
 * Other managers list offers through addActualWork, and makeContract turns a listed offer into a
 * contract. nextDay ages each contract, pays finished ones through finishContract, clears the
 * offers and then calls the world, construction and building managers' update methods. When the
 * player is the worker, the compass is pointed at the job on signing and reset when it ends. A
 * rewarded-video offer that adds money is also shown here, gated by remote config and a cooldown.
 */
package com.lanvivo.moksha.russianempire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lanvivo.moksha.russianempire.ConstructionManagement.Process;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.FirebaseTools.FirebaseRemoteConfigManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Utils.Config;
import com.lanvivo.moksha.russianempire.Utils.DialogUtil;
import com.lanvivo.moksha.russianempire.Utils.RewardVideoManager;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;
import com.lanvivo.moksha.russianempire.Utils.TextFormatter;
import com.lanvivo.moksha.russianempire.Works.BaseWork;
import com.lanvivo.moksha.russianempire.Works.BuildingWork;
import com.lanvivo.moksha.russianempire.Works.FarmWork;
import com.lanvivo.moksha.russianempire.Works.FieldWork;
import com.lanvivo.moksha.russianempire.Works.ForestWork;
import com.lanvivo.moksha.russianempire.Works.InfoWork;
import com.lanvivo.moksha.russianempire.Works.Work;
import com.lanvivo.moksha.russianempire.Works.WorkContract;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;

public class WorkManager {

    /**
     * Manor jobs added by startWorkOnManor, advanced by doWorkOnManor and removed by finishWork.
     */
    public ArrayList<Work> works = new ArrayList<>();
    /**
     * Agreed contracts, each tying a worker id to an offered work. Entries leave only through
     * breakContract, nextDay or deinit.
     */
    public ArrayList<WorkContract> contracts = new ArrayList<>();
    /**
     * Offers that can still be signed. The list is cleared at the start of each nextDay refresh,
     * and makeContract, getWorkById and getWorksByOwnerId search only this list.
     */
    ArrayList<InfoWork> actualWorks = new ArrayList<>();

    int debug_id = 0;

    /**
     * When this stays null, every toast in this class is skipped and the rest of the logic runs
     * unchanged.
     */
    Context ctx = null;

    public static WorkManager getInstance() {
        return ourInstance;
    }

    /**
     * Created when the class loads; with the private constructor, every caller shares the same
     * lists.
     */
    private static final WorkManager ourInstance = new WorkManager();

    private WorkManager() {
    }

    /**
     * Matches the exact runtime class, so a subclass of any listed type falls through to false.
     * Field and forest works are looked up as resources by their field or forest id; building,
     * process and farm works are looked up as buildings by their building id.
     */
    public static boolean isCompassTarger(WorkContract contract) {
        if (contract.work.getClass() == FieldWork.class) {
            if (DataManager.getInstance().mCompass.isHighlighted(Human.Location.Resource, ((FieldWork)contract.work).field.id)) {
                return true;
            }
        } else if (contract.work.getClass() == BuildingWork.class) {
            if (DataManager.getInstance().mCompass.isHighlighted(Human.Location.Building, ((BuildingWork)contract.work).building_id)) {
                return true;
            }
        } else if (contract.work.getClass() == Process.class) {
            if (DataManager.getInstance().mCompass.isHighlighted(Human.Location.Building, ((Process)contract.work).build_id)) {
                return true;
            }
        } else if (contract.work.getClass() == ForestWork.class) {
            if (DataManager.getInstance().mCompass.isHighlighted(Human.Location.Resource, ((ForestWork)contract.work).forest.id)) {
                return true;
            }
        } else if (contract.work.getClass() == FarmWork.class) {
            if (DataManager.getInstance().mCompass.isHighlighted(Human.Location.Building, ((FarmWork)contract.work).build_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same type-to-location mapping as isCompassTarger; any other work type leaves the
     * compass as it was.
     */
    public static void targetCompass(WorkContract contract) {
        if (contract.work.getClass() == FieldWork.class) {
            DataManager.getInstance().mCompass.setTarget(Human.Location.Resource, ((FieldWork)contract.work).field.id);
        } else if (contract.work.getClass() == BuildingWork.class) {
            DataManager.getInstance().mCompass.setTarget(Human.Location.Building, ((BuildingWork)contract.work).building_id);
        } else if (contract.work.getClass() == Process.class) {
            DataManager.getInstance().mCompass.setTarget(Human.Location.Building, ((Process)contract.work).build_id);
        } else if (contract.work.getClass() == ForestWork.class ) {
            DataManager.getInstance().mCompass.setTarget(Human.Location.Resource, ((ForestWork)contract.work).forest.id);
        } else if (contract.work.getClass() == FarmWork.class) {
            DataManager.getInstance().mCompass.setTarget(Human.Location.Building, ((FarmWork)contract.work).build_id);
        }
    }

    /**
     * Builds a prefix string plus an address. The field and forest prefixes get no space before
     * the address, the others get one. A field or forest work whose target is null falls through
     * to the generic text.
     */
    public static String getWorkDescription(InfoWork work) {
        if (work.getClass() == FieldWork.class) {
            FieldWork fieldWork = (FieldWork) work;
            if (fieldWork != null && fieldWork.field != null) {
                return StaticApplication.getStaticResources().getString(R.string.talks_work_field) +
                        DataManager.getInstance().world.getResourceAddress(fieldWork.field.id, false);
            }
        } else if (work.getClass() == Process.class) {
            Process p = (Process) work;
            return StaticApplication.getStaticResources().getString(R.string.talks_work_construction) + " " +
                    DataManager.getInstance().world.getBuildingAddress(p.build_id);
        } else if (work.getClass() == BuildingWork.class) {
            BuildingWork b = (BuildingWork) work;
            return StaticApplication.getStaticResources().getString(R.string.talks_work_building) + " " +
                    DataManager.getInstance().world.getBuildingAddress(b.building_id);
        } else if (work.getClass() == FarmWork.class) {
            FarmWork f = (FarmWork) work;
            return StaticApplication.getStaticResources().getString(R.string.talks_work_farm) + " " +
                    DataManager.getInstance().world.getBuildingAddress(f.build_id);
        } else if (work.getClass() == ForestWork.class) {
            ForestWork w = (ForestWork) work;
            if (w != null && w.forest != null) {
                return StaticApplication.getStaticResources().getString(R.string.talks_work_forest) +
                        DataManager.getInstance().world.getResourceAddress(w.forest.id, false);
            }
        }
        return StaticApplication.getStaticResources().getString(R.string.talks_work_other);
    }

    /**
     * Duplicates are not checked, so the same offer can be listed twice.
     */
    public void addActualWork(InfoWork work) {
        actualWorks.add(work);
    }

    /**
     * Returns the first contract in insertion order where the id is the worker, or null if there
     * is none; any later contracts of that worker are not seen.
     */
    public WorkContract getContractByWorker(int id) {
        for (WorkContract contr : contracts) {
            if (contr.worker_id == id) {
                return contr;
            }
        }
        return null;
    }

    /**
     * Collects contracts where the id is either the worker or the work's owner. The else branch
     * keeps a contract from being added twice when both match.
     */
    public ArrayList<WorkContract> getAllContractsWithId(int id) {
        ArrayList<WorkContract> allList = new ArrayList<>();
        for (WorkContract contract : contracts) {
            if (contract.worker_id == id) {
                allList.add(contract);
            } else {
                if (contract.work != null && contract.work.owner_id == id) {
                    allList.add(contract);
                }
            }
        }
        return allList;
    }

    /**
     * Pays the worker for a finished or broken contract. If the worker is the player, the money
     * goes to the player's inventory and the compass is cleared if it points at this work. If the
     * worker is another human, the owner pays the worker, and a missing worker is reported without any
     * payment.
     */
    private void finishContract(WorkContract contr) {
        BaseInventory working_inventory = null;
        // The player is paid from the shared Inventory; any other worker is paid into their own
        // inventory and must still exist.
        if (contr.worker_id == Status.getInstance().id) {
            if (WorkManager.isCompassTarger(contr)) {
                DataManager.getInstance().mCompass.resetCompass();
            }
            working_inventory = Inventory.getInstance();
        } else {
            Human worker = SocialManager.getInstance().getHumanById(contr.worker_id);
            Log.d("WorkManager", "contr.worker_id = " + contr.worker_id);
            Log.d("WorkerManager", "society size = " + SocialManager.getInstance().people.size());
            if (worker == null) {
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
                return;
            }
            working_inventory = worker.inventory;
        }

        BaseInventory owner_inventory = null;
        // Assumes contr.work is non-null; nextDay drops contracts with a null work before calling
        // this.
        if (contr.work.owner_id == Status.getInstance().id) {
            owner_inventory = Inventory.getInstance();
        } else {
            Human owner = SocialManager.getInstance().getHumanById(contr.work.owner_id);
            if (owner != null) {
                owner_inventory = owner.inventory;
            } else {
                // The player is paid even when the owner is gone; another worker is not.
                FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
                if (contr.worker_id != Status.getInstance().id)
                    return;
            }
        }

        if (contr.worker_id == Status.getInstance().id) {
            int payMoney;
            // overdue contracts are paid at half price
            if (contr.over_day - 1 > 0) {
                // Integer division: a price of 75 pays 37. With over_day at 1 the test gives 0, so
                // one overdue day still pays in full; only two or more halve the pay.
                payMoney = contr.price / 2;
            } else {
                payMoney = contr.price;
            }
            working_inventory.earnMoney(payMoney);
            Status.getInstance().showWorkCallback(StaticApplication.getStaticResources().getString(R.string.works_manager_player_finish_pre) + " "
                    + SocialManager.getInstance().getHumanFullname(contr.work.owner_id) + " "
                    + StaticApplication.getStaticResources().getString(R.string.works_manager_player_finish_post) +" "
                    + TextFormatter.formatMoneyShort(payMoney));
        } else {
            int payMoney = 0;
            if (contr.over_day - 1 > 0) {
                payMoney = contr.price / 2;
            } else {
                payMoney = contr.price;
            }
            // An owner short of money goes into debt for the gap. For example, money 30 and pay 50
            // add 20 to the loan and set money to 0, and the worker still earns the full 50.
            if (owner_inventory.money >= payMoney) {
                owner_inventory.spendMoney(payMoney);
            } else {
                owner_inventory.loan += payMoney - owner_inventory.money;
                owner_inventory.money = 0;
            }
            working_inventory.earnMoney(payMoney);
            // A bondman is still paid; only the amount is left out of the message.
            Human w = SocialManager.getInstance().getHumanById(contr.worker_id);
            Status.getInstance().showMessage(SocialManager.getInstance().getHumanFullname(contr.worker_id) +
                    " " + StaticApplication.getStaticResources().getString(R.string.works_manager_worker_finish) +
                    " " + ((w.position == Human.Position.Bondman) ? "" : StaticApplication.getStaticResources().getString(R.string.works_manager_worker_payed) + TextFormatter.formatMoneyShort(payMoney)));
        }
    }

    /**
     * Removes every contract with this id through the iterator, so removal during the loop does
     * not break iteration. Only needFullPay pays, through finishContract, which still halves
     * overdue pay; without it the worker gets nothing.
     */
    public void breakContract(int id, boolean needFullPay) {
        Iterator<WorkContract> irtr = contracts.iterator();
        while (irtr.hasNext()) {
            WorkContract next = irtr.next();
            if (next.id == id) {
                if (next.worker_id == Status.getInstance().id && WorkManager.isCompassTarger(next)) {
                    DataManager.getInstance().mCompass.resetCompass();
                }
                if (needFullPay) {
                    finishContract(next);
                }
                irtr.remove();
            }
        }
    }

    /**
     * First contract linking this worker to this owner, or null.
     */
    public WorkContract getContractByIds(int worker_id, int manor_id) {
        for (WorkContract cont : contracts) {
            if (cont.worker_id == worker_id && cont.work.owner_id == manor_id) {
                return cont;
            }
        }
        return null;
    }

    public WorkContract getContractByContractId(int contract_id) {
        for (WorkContract cont : contracts) {
            if (cont.id == contract_id) {
                return cont;
            }
        }
        return null;
    }

    /**
     * Does nothing if the worker already holds a contract for this work id, or if no listed offer
     * has it. Otherwise it creates one contract for every listed offer with that id, so a
     * duplicated offer yields duplicate contracts.
     */
    public void makeContract(int work_id, int id, int price, int days) {
        debug_id = id;
        for (WorkContract cont : contracts) {
            if (cont.worker_id == id && cont.work.work_id == work_id) {
                return;
            }
        }
        for (InfoWork work : actualWorks) {
            if (work.work_id == work_id) {
                WorkContract contr = new WorkContract(work, id, price, days, new ArrayList<>());
                contracts.add(contr);
                if (ctx != null) {
                    Toast.makeText(ctx, StaticApplication.getStaticResources().getString(R.string.work_manager_agreed), Toast.LENGTH_SHORT).show();
                }
                if (id == Status.getInstance().id) {
                    targetCompass(contr);
                }
            }
        }
    }

    /**
     * True only when worker, place and the resource flag all match one manor job.
     */
    public boolean findWork(int worker_id, int parcel_id, boolean isFields) {
        for (Work w : works) {
            if (w.worker_id == worker_id && w.place_id == parcel_id && w.isTypeResource == isFields) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike makeContract, this does not check for an existing job with the same worker and place.
     */
    public void startWorkOnManor(int intent, int id, int price, int days) {
        if (ctx != null)
            Toast.makeText(ctx, StaticApplication.getStaticResources().getString(R.string.work_manager_start_work_on_manor), Toast.LENGTH_SHORT).show();
        Work work = new Work(intent, id, false, price, days, 36);
        works.add(work);
    }

    /**
     * Each successful workHard adds 10 to the progress. The toast shows the value before the
     * increment, so from 0 the first toast reads 0% and progress becomes 10. Ten successful calls
     * reach exactly 100.
     */
    public void doWorkOnManor(int worker_id, int manor_id, Status status, Inventory inventory) {
        for (Work w : works) {
            if (w.place_id == manor_id && w.worker_id == worker_id) {
                if (status.workHard()) {
                    SoundManager.getInstance().playWork();
                    if (ctx != null) {
                        Toast.makeText(ctx, StaticApplication.getStaticResources().getString(R.string.work_manager_work_progress) + " " + String.valueOf(w.progress) + "%", Toast.LENGTH_SHORT).show();
                    }
                    w.progress += 10;
                }
                // Completion needs progress to equal 100, which a job starting from 0 reaches
                // after ten steps.
                if (w.progress == 100) {
                    finishWork(w, inventory);
                    // finishWork removes w from works, so iterating on would throw.
                    break;
                }
            }
        }
    }

    /**
     * Pays the job's price into the given inventory and drops the job from both lists.
     */
    public void finishWork(Work work, Inventory inventory) {
        if (ctx != null)
            Toast.makeText(ctx, StaticApplication.getStaticResources().getString(R.string.work_manager_finish_work), Toast.LENGTH_SHORT).show();
        inventory.earnMoney(work.price);
        works.remove(work);
        actualWorks.remove(work);
    }

    /**
     * Advances every contract by one day, settles the finished ones and then rebuilds the offer
     * list.
     */
    public void nextDay() {
        Iterator<WorkContract> irtr = contracts.iterator();
        while (irtr.hasNext()) {
            WorkContract next = irtr.next();
            // Broken entries are removed and recorded so that the casts below never see them.
            if (next == null) {
                irtr.remove();
                FirebaseCrashlytics.getInstance().recordException(new Exception());
                continue;
            }
            if (next.work == null) {
                irtr.remove();
                FirebaseCrashlytics.getInstance().recordException(new Exception());
                continue;
            }
            // For the player's farm and building contracts, a day counts only if that day's
            // progress reached 100. Progress is reset for the next day; otherwise the day counts
            // as overdue.
            if (next.work.getClass() == FarmWork.class &&
                    next.worker_id == Status.getInstance().id) {
                FarmWork acWork = (FarmWork) next.work;
                if (acWork.progress_day >= 100) {
                    acWork.progress_day = 0;
                    next.term_days -= 1;
                } else {
                    next.over_day++;
                }
            } else if (next.work.getClass() == BuildingWork.class &&
                    next.worker_id == Status.getInstance().id) {
                BuildingWork acWork = (BuildingWork) next.work;
                if (acWork.progress_day >= 100) {
                    acWork.progress_day = 0;
                    next.term_days -= 1;
                } else {
                    next.over_day++;
                }
            } else {
                // Other contracts count down their term and then add an overdue day for each day
                // after it reaches 0.
                if (next.term_days > 0) {
                    next.term_days -= 1;
                } else {
                    next.over_day++;
                }
            }
            // Assumes every contract's work is a BaseWork; any other type throws
            // ClassCastException here.
            BaseWork work = (BaseWork) next.work;
            // A permanent work ends when isFinished reports true; a temporary one ends when its
            // term runs out. Either way the worker is paid and the contract is removed.
            if ((!next.work.isTemporary && work.isFinished())
                    || ((next.work.isTemporary) && (next.term_days <= 0))) {
                finishContract(next);
                irtr.remove();
            } else if (next.work.isTemporary && next.term_days <= 0 && next.over_day > 3) {
                try {
                    irtr.remove();
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        // Offers are cleared before the managers are called, and contracts keep their own work
        // references, so signed jobs survive this step.
        actualWorks.clear();
        DataManager.getInstance().world.updateResourceWorks();
        ConstructionManager.getInstance().updateActualWorks();
        BuildingManager.getInstance().updateAvilableWorks();
    }

    /**
     * A new game starts with no works, contracts or offers of the last one.
     */
    public void deinit() {
        works.clear();
        contracts.clear();
        actualWorks.clear();
    }

    /**
     * Searches only the current offers, so it returns null for a work listed before the last
     * nextDay.
     */
    public InfoWork getWorkById(int id) {
        for (InfoWork work : actualWorks) {
            if (work.work_id == id) {
                return work;
            }
        }
        return null;
    }

    /**
     * The local list shadows the works field; only current offers of this owner are returned.
     */
    public ArrayList<InfoWork> getWorksByOwnerId(int id) {
        ArrayList<InfoWork> works = new ArrayList<>();
        for (InfoWork work : actualWorks) {
            if (work.owner_id == id) {
                works.add(work);
            }
        }
        return works;
    }

    public void removeActualWork(InfoWork work) {
        actualWorks.remove(work);
    }

    /**
     * Stored for toasts and kept for the singleton's lifetime.
     */
    public void setContext(Context applicationContext) {
        ctx = applicationContext;
    }

    /**
     * Only the most recent indicator is kept, so hideIndicatorDialog can dismiss only that one.
     */
    AlertDialog alertDialog;

    void hideIndicatorDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Not cancelable, so it stays up until hideIndicatorDialog runs.
     */
    protected void showIndicatorDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.indicator_reward_dialog);
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    /**
     * Checks run in order: ads switched off, then the remote flag, then a stored time of 0, which
     * allows the ad at once. Otherwise the elapsed milliseconds must exceed the remote cooldown;
     * with a cooldown of 3600000, an offer shown 3600001 ms ago passes.
     */
    boolean isSpecialAdAllowed(Context context) {

        if (Config.isAdsDeactivated(context))
            return false;
        if (!FirebaseRemoteConfigManager.getInstance().getSpecialAdActive())
            return false;

        long lastAdShown = GlobalSettings.getInstance().lastWorkOfferUsed;

        if (lastAdShown == 0)
            return true;

        long currentTime = System.currentTimeMillis();

        return currentTime - lastAdShown > FirebaseRemoteConfigManager.getInstance().getSpecialAdCooldown();
    }
    public void showSpecialWorkAd(Activity activity) {
        if (!isSpecialAdAllowed(activity)) return;

        // The cooldown starts when the offer is shown, so declining it also blocks the next offer
        // until the cooldown passes.
        GlobalSettings.getInstance().lastWorkOfferUsed = System.currentTimeMillis();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.work_offer);
        builder.setNegativeButton(activity.getString(R.string.dialog_disagree), null);
        builder.setPositiveButton(activity.getString(R.string.dialog_agree), (dialog, which) -> {
            showIndicatorDialog(activity);
            // The indicator is dismissed after 5000 ms even if no video result has arrived. A
            // second hide is harmless because hideIndicatorDialog checks isShowing.
            new Handler().postDelayed(() -> {
                hideIndicatorDialog();
            }, 5000);

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            analytics.logEvent("reward_request", null);

            // The first callback grants 50 money to the player's inventory; the second hides the
            // indicator whatever the result.
            RewardVideoManager.getInstance(activity).onShowWithProgress(activity, () -> {
                Inventory.getInstance().earnMoney(50);
            }, result -> {
                hideIndicatorDialog();
            } );

        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Styling is applied after show.
        DialogUtil.styleDialog(dialog);
    }
}
