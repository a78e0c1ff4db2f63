/*
 * Work on a field resource: hours, availability and completion are read from the field's progress
 * and status and from the current season, and each work step is handed to the world's workField
 * with the field's id and a seed count, 0 in the two-argument form. The status the field had at
 * creation is kept, so any change of status ends the job.
 */
package com.lanvivo.moksha.russianempire.Works;

import com.lanvivo.moksha.russianempire.AI.BaseStatus;
import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.InventoryManagement.BaseInventory;
import com.lanvivo.moksha.russianempire.Nature;
import com.lanvivo.moksha.russianempire.R;
import com.lanvivo.moksha.russianempire.Resources.Field;
import com.lanvivo.moksha.russianempire.Resources.FieldStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

//работа на своем поле
public class FieldWork extends InfoWork implements BaseWork {
    public Field field; // work place
    public FieldStatus initialStatus;
    public int place_id;
    public int progress;

    public FieldWork(Field field, int owner_id){
        super(owner_id, R.drawable.work_field, "FieldWork");

        this.field = field;
        if (this.field != null) {
            place_id = field.id;
            initialStatus = this.field.status;
        }
        else {
            // A null field is reported to Crashlytics rather than thrown; getHours then returns 0,
            // isAvailable returns false and both doWork forms return at once.
            FirebaseCrashlytics.getInstance().recordException(new Exception());
        }
        isTemporary = false;
    }
    public int getHours(){
        if(field == null){
            return 0;
        }
        else {
            // 0.6 hours per remaining progress point, truncated by the cast: progress 40 gives 36,
            // progress 99 gives 0.
            return (int) (0.6f * (100 - field.progress));
        }
    }
    public boolean isAvailable(){
        if(field == null)return  false;
        if (Nature.getInstance().season == 3) return false;
        if(field.status == FieldStatus.Dragged || field.status == FieldStatus.Growing || field.status == FieldStatus.Throwed)
            return false;
        if(Nature.getInstance().season == 2 && field.status != FieldStatus.Ready)
            return false;
        return field.progress >= 100 ? false : true;
    }
    public boolean isFinished(){
        // Counts as done slightly before 100: progress 98 already finishes the job, as does any
        // status change since construction.
        if(field.progress >= 98 || field.status != initialStatus) return true;
        else return false;
    }
    public void doWork(BaseStatus status, BaseInventory inventory){
        if(field == null) return;
        DataManager.getInstance().world.workField(place_id, status, 0);
    }
    public void doWork(BaseStatus status, BaseInventory inventory, int seeds){
        if(field == null) return;
        DataManager.getInstance().world.workField(place_id, status, seeds);
    }
}
