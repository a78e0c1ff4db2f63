/*
 * Reads and writes two Firestore collections, best_days and records, and exposes them to the UI
 * through three cached LiveData objects on one eagerly created singleton. One best_days query
 * fills both a username-to-value map and a list of BestDayItem. Record reads group Achievement
 * entries by their name field. Writes do not wait for a read-back: addBestDays refetches best days
 * after a successful add, and sendRecord sets a flag so the next getRecords refetches. Deletions
 * query a whole collection and delete the matching documents from the client.
 */
package com.lanvivo.moksha.russianempire.FirebaseTools;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirestoreManager {

    /**
     * Built when the class is first loaded, so the Firestore handle and the empty LiveData posts
     * happen at that moment.
     */
    private static final FirestoreManager ourInstance = new FirestoreManager();

    public static FirestoreManager getInstance() {
        return ourInstance;
    }

    String TAG = "FirestoreManager";
    FirebaseFirestore db;

    /**
     * Maps username to best-day value. When two documents share a username, the later one in query
     * order overwrites the earlier one.
     */
    MutableLiveData<Map<String, Integer>> results;
    /**
     * Holds the same best_days documents as results, as full items, so entries sharing a username
     * are all kept.
     */
    MutableLiveData<List<BestDayItem>> bests;
    /**
     * Maps a record name to its best entries, one for each level and isFree pair.
     */
    MutableLiveData<Map<String, ArrayList<Achievement>>> records;
    /**
     * Set when a record is sent, so the next getRecords fetches the records again.
     */
    boolean recordsSent = false;

    /**
     * postValue is asynchronous, so getValue() stays null until the main thread applies these
     * empty containers. A getter called before then starts a fetch. Once they are applied, the
     * getters return the cached LiveData without fetching, until a life's results are sent.
     */
    private FirestoreManager() {
        this.db = FirebaseFirestore.getInstance();
        this.results = new MutableLiveData<>();
        this.results.postValue(new HashMap<>());

        this.bests = new MutableLiveData<>();
        this.bests.postValue(new ArrayList<>());

        this.records = new MutableLiveData<>();
        this.records.postValue(new HashMap<>());
    }

    /**
     * Reads the whole best_days collection and posts both results and bests from that one
     * snapshot, so the two always come from the same read. On failure neither is changed and only
     * a warning is logged.
     */
    private void requestBestDays(){

        db.collection("best_days").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>(){
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            Map<String,Integer> sender = new HashMap<>();
                            List<BestDayItem> bestsList =new ArrayList<>();

                            // Each document needs username, value, level and isFree fields; a
                            // missing field makes toString or unboxing throw inside this callback.
                            for(QueryDocumentSnapshot document: task.getResult()){
                                // value is parsed from its string form, so a whole number stored
                                // as a number or as a numeric string both work; a stored 12.5 or
                                // 12.0 gives a string Integer.valueOf cannot parse, so it throws.
                                sender.put(document.get("username").toString(), Integer.valueOf(document.get("value").toString()));

                                BestDayItem newBest = new BestDayItem();
                                newBest.isFree = document.getBoolean("isFree");
                                newBest.level = document.getLong("level").intValue();
                                newBest.value = Integer.valueOf(document.get("value").toString());
                                newBest.username = document.getString("username");
                                newBest.date = document.getDate("date");

                                bestsList.add(newBest);
                                Log.d(TAG, document.getId() + " => " + document.getData());
                            }
                            results.postValue(sender);
                            bests.postValue(bestsList);
                        }
                        else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }

    /**
     * Adds one document stamped with the device clock. It does not check for existing entries, so
     * repeated calls add separate documents.
     */
    public void addBestDays(String name, int value, int level, boolean isFree){
        Map<String, Object> dayConsistance = new HashMap<>();
        dayConsistance.put("username", name);
        dayConsistance.put("value", value);
        dayConsistance.put("level", level);
        dayConsistance.put("isFree", isFree);
        dayConsistance.put("date", Calendar.getInstance().getTime());

        db.collection("best_days").add(dayConsistance)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Log.d(TAG, "DocumentSnapshot added with ID: " + documentReference.getId());
                        // Fetched again so that the best days lists show the new entry.
                        requestBestDays();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error adding document", e);
                    }
                });
    }

    /**
     * Deletes stored records that newRecord beats, then adds newRecord. A document is deleted only
     * when its name, isFree and level all match and its value is strictly lower. With newRecord at
     * level 2 and value 70, a stored level-2 entry of 50 is deleted, while one of 70 or 90 stays.
     */
    public void changeRecord(String recordName, Achievement newRecord){
        db.collection("records").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        Map<String, Achievement> cashRecords = new HashMap<>();

                        if(task.isSuccessful()){
                            for(QueryDocumentSnapshot document: task.getResult()){

                                if(document.getString("name").equals(recordName)
                                        && document.getBoolean("isFree") == newRecord.isFree){

                                    int recordLevel = document.getLong("level").intValue();
                                    int recordValue = document.getLong("value").intValue();

                                    if(recordLevel == newRecord.level && recordValue < newRecord.value){
                                        document.getReference().delete();
                                    }
                                }
                            }
                        }
                    }
                });

        // Runs as soon as the query has started, not after it finishes, so the add and the
        // deletions proceed independently. The new document is never deleted by them, because its
        // value is not lower than itself.
        sendRecord(recordName, newRecord);
    }

    public MutableLiveData<Map<String, Integer>> getBestDays(){
        if(this.results == null || this.results.getValue() == null) {
            requestBestDays();
        }
        return results;
    }

    public MutableLiveData<List<BestDayItem>> getBestDaysList(){
        if(this.bests == null || this.bests.getValue() == null) {
            requestBestDays();
        }
        return bests;
    }

    /**
     * Fetches when records has no value yet or a record was sent since the last fetch. Otherwise
     * it returns the cached LiveData without querying.
     */
    public MutableLiveData<Map<String, ArrayList<Achievement>>> getRecords(){
        if(this.records == null || this.records.getValue() == null || recordsSent) {
            // Cleared before the query starts, so a sendRecord during the fetch sets it again and
            // forces the next call to fetch too.
            recordsSent = false;
            db.collection("records").get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {

                            Map<String, ArrayList<Achievement>> cashRecords = new HashMap<>();

                            if(task.isSuccessful()){
                                for(QueryDocumentSnapshot document: task.getResult()){
                                    String currentCategory = document.getString("name");

                                    Achievement newRecord = new Achievement();
                                    newRecord.date = document.getDate("date");
                                    newRecord.isFree = document.getBoolean("isFree");
                                    newRecord.level = document.getLong("level").intValue();
                                    newRecord.value = document.getLong("value").intValue();
                                    newRecord.username = document.getString("username");

                                    // For a category already holding a level 1 free entry of 10, a
                                    // level 1 free document of 15 replaces it in place. A level 1
                                    // free document of 8 is dropped, and a level 1 paid document
                                    // of 5 is appended.
                                    if(cashRecords.containsKey(currentCategory)){
                                        ArrayList<Achievement> currentRecords = cashRecords.get(currentCategory);

                                        boolean isChange = false;

                                        // Keep only the best value per level and free/paid kind
                                        for(int i = 0; i<currentRecords.size(); i++){
                                            if( currentRecords.get(i).level == newRecord.level
                                                    && currentRecords.get(i).isFree == newRecord.isFree){
                                                if(currentRecords.get(i).value<newRecord.value){
                                                    currentRecords.remove(i);
                                                    currentRecords.add(i,newRecord);
                                                }
                                                // Set even when the new value is lower, so a weaker
                                                // entry for an occupied slot is dropped instead of
                                                // appended.
                                                isChange = true;
                                            }
                                        }

                                        if(!isChange){
                                            currentRecords.add(newRecord);
                                        }
                                        cashRecords.put(currentCategory, currentRecords);
                                    }
                                    else{
                                        ArrayList<Achievement> currentRecords = new ArrayList<>();
                                        currentRecords.add(newRecord);
                                        cashRecords.put(currentCategory, currentRecords);
                                    }


                                }
                                // Posts a map rebuilt from scratch, replacing the old one whole.
                                // On failure the previous map stays and only a warning is logged.
                                records.postValue(cashRecords);
                            }
                            else {
                                Log.w(TAG, "Error getting documents.", task.getException());
                            }
                        }
                    });
        }
        return records;
    }

    /**
     * Deletes at most one best_days document: the first in query order whose value is at or below
     * minValue and whose level and isFree match. With minValue 40 at level 3 free, a level-3 free
     * entry of 40 qualifies and 41 does not. results and bests are not refetched afterwards.
     */
    public void removeBestDaysLess(int minValue, int level, boolean isFree){
        db.collection("best_days").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>(){
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){

                            for(QueryDocumentSnapshot document: task.getResult()){
                                int value = Integer.valueOf(document.get("value").toString());
                                int docLevel = Integer.valueOf(document.get("level").toString());
                                boolean docIsFree = document.getBoolean("isFree");
                                if(value <= minValue && isFree == docIsFree && level == docLevel){
                                    document.getReference().delete();
                                    // Stops after the first match, so several qualifying documents
                                    // need as many calls.
                                    break;
                                }
                            }
                        }
                        else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
    }

    /**
     * Adds one records document without waiting for the write. The date comes from newRecord, not
     * the clock as in addBestDays. recordsSent is set straight away, so the next getRecords
     * fetches again even while this write is still pending.
     */
    public void sendRecord(String recordName, Achievement newRecord){
        Map<String, Object> dayConsistance = new HashMap<>();
        dayConsistance.put("name", recordName);
        dayConsistance.put("value", newRecord.value);
        dayConsistance.put("date", newRecord.date);
        dayConsistance.put("username", newRecord.username);
        dayConsistance.put("level", newRecord.level);
        dayConsistance.put("isFree", newRecord.isFree);
        db.collection("records").add(dayConsistance);
        recordsSent = true;
    }

}
