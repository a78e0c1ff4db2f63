/*
 * Drives a dialogue as a chain of TalkState objects starting from HelloState: after prepare for
 * the current human, a state offers parallel lists of reply texts, answers, effects, reactions and
 * follow-up states indexed by the choice. chooseVariant takes the entry at the chosen index from
 * each list that is long enough, runs the effect, moves to the next state and prepares it, leaving
 * the answer and reaction for the screen to read back. The static helpers build spoken directions
 * to the nearest local with a church, manor, administration or tavern from World2's search result,
 * and one checks whether a human is a bondman of the player.
 */
package com.lanvivo.moksha.russianempire;

import WelsaVio.BuildingType;

import android.app.Activity;
import android.util.Pair;

import com.lanvivo.moksha.russianempire.DataManagement.DataManager;
import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.Talkings.HelloState;
import com.lanvivo.moksha.russianempire.Talkings.TalkState;
import com.lanvivo.moksha.russianempire.Utils.StaticApplication;

import java.util.ArrayList;

public class TalkManager {
    /**
     * Each manager starts at the greeting state with an empty answer and the STANDARD reaction, so
     * the first screen shows no answer text and no reaction sheet.
     */
    public TalkState state = new HelloState();
    public Human curHuman;
    public String curAnswer = "";
    public TalkActivity.Animation curAnimation = TalkActivity.Animation.STANDARD;

    /**
     * With a null human the fields keep their defaults and the first state is left unprepared.
     */
    public TalkManager(Human human){
        if (human == null){
            return;
        }
        curHuman = human;
        state.prepare(curHuman);
    }

    /**
     * Example: choosing id 2 in a state with three talks but only two animations keeps the
     * previous reaction, while the effect, answer and next state are each used only if their own
     * list has an entry at index 2.
     */
    public String chooseVariant(Activity activity, int id){
        String answer = "";
        // An index beyond the reply texts leaves the state, current answer and reaction untouched
        // and returns an empty string.
        if (id > state.talks.size()-1){
            return answer;
        }
        if (id <= state.animations.size()-1) {
            curAnimation = state.animations.get(id);
        }
        if (state.effects.size() > id){
            // The effect runs before the state switch, so it acts while the chosen state is still
            // current.
            state.effects.get(id).call(activity, curHuman);
        }
        if (state.answers.size() > id){
            answer = state.answers.get(id);
        }
        // Without a follow-up state for this index the same state stays current and is prepared
        // again below.
        if (state.states.size() > id){
            state = state.states.get(id);
        }
        // prepare runs on whichever state is now current on every call, before the screen reads
        // the variants again.
        state.prepare(curHuman);
        // An empty answer stored here makes TalkActivity.updateUI hide its answer field.
        curAnswer = answer;
        return answer;
    }

    public TalkActivity.Animation getAnimation(){
        return curAnimation;
    }

    public String getAnswer(){
        return curAnswer;
    }

    /**
     * Returns the state's own list, not a copy; TalkActivity hands it straight to its adapter.
     */
    public ArrayList<String> getVariants(){
        return state.talks;
    }

    /**
     * Searches for the nearest local with a church from the player's current map position; the
     * first value of the result is the local id, -1 when none is found, and the second value picks
     * the wording.
     */
    public static String getMarket(Human human){
        String result = "";
        World2 world = DataManager.getInstance().world;
        Pair<Integer, Integer> nearestChurch = world.getNearestLocalWithBuild(BuildingType.Church,
                DataManager.getInstance().mapManager.curPosId, true);
        if (nearestChurch.first == -1){
            result = StaticApplication.getStaticResources().getString(R.string.talk_manager_here_is_nothig);
        }
        else{
            // When the second value is 0, someone off the road is told it is here in the named
            // local and someone on the road is told it is near and to go there; 1 or 2 gives the
            // far wording and larger values the very far one, both ending with the ask-there text.
            if (nearestChurch.second == 0){
                if (human.currentLocation != Human.Location.Road) {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_here_in) + " "
                            + world.getLocalStatus(nearestChurch.first) + " " + world.getLocalNameById(nearestChurch.first);
                }
                else {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_near_go_to) + " "
                            + world.getLocalStatus(nearestChurch.first) + " " + world.getLocalNameById(nearestChurch.first);
                }
            }
            else if (nearestChurch.second < 3){
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_far_go_to) + " "
                        + world.getLocalStatus(nearestChurch.first)
                        + " " + world.getLocalNameById(nearestChurch.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
            else{
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_very_far_go_to) + " "
                        + world.getLocalStatus(nearestChurch.first)
                        + " " + world.getLocalNameById(nearestChurch.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
        }
        return result;
    }

    /**
     * Same search for a manor; when the second value is 0 and the human is off the road, only the
     * ask-for-work text is returned, with no place name.
     */
    public static String getWork(Human human){
        String result = "";
        World2 world = DataManager.getInstance().world;
        Pair<Integer, Integer> nearestManor = world.getNearestLocalWithBuild(BuildingType.Manor,
                DataManager.getInstance().mapManager.curPosId, true);
        if (nearestManor.first == -1){
            result = StaticApplication.getStaticResources().getString(R.string.talk_manager_here_is_nothig);
        }
        else{
            if (nearestManor.second == 0){
                if (human.currentLocation != Human.Location.Road) {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_work_on_manor);
                }
                else {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_near_go_to) + " "
                            + world.getLocalStatus(nearestManor.first) + " " + world.getLocalNameById(nearestManor.first) + " " +
                            StaticApplication.getStaticResources().getString(R.string.talk_manager_manor_there);
                }
            }
            else if (nearestManor.second < 3){
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_far_go_to) + " "
                        + world.getLocalStatus(nearestManor.first)
                        + " " + world.getLocalNameById(nearestManor.first) +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
            else{
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_very_far_go_to) + " "
                        + world.getLocalStatus(nearestManor.first)
                        + " " + world.getLocalNameById(nearestManor.first) +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
        }
        return result;
    }

    /**
     * Same branching as getMarket, searching for an administration building.
     */
    public static String getAdmin(Human human){
        String result = "";
        World2 world = DataManager.getInstance().world;
        Pair<Integer, Integer> nearestAdmin = world.getNearestLocalWithBuild(BuildingType.Adminisration,
                DataManager.getInstance().mapManager.curPosId, true);
        if (nearestAdmin.first == -1){
            result = StaticApplication.getStaticResources().getString(R.string.talk_manager_here_is_nothig);
        }
        else{
            if (nearestAdmin.second == 0){
                if (human.currentLocation != Human.Location.Road) {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_here_in) + " "
                            + world.getLocalStatus(nearestAdmin.first) + " " + world.getLocalNameById(nearestAdmin.first);
                }
                else {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_near_go_to) + " "
                            + world.getLocalStatus(nearestAdmin.first) + " " + world.getLocalNameById(nearestAdmin.first);
                }
            }
            else if (nearestAdmin.second < 3){
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_far_go_to) + " "
                        + world.getLocalStatus(nearestAdmin.first)
                        + " " + world.getLocalNameById(nearestAdmin.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
            else{
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_very_far_go_to) + " "
                        + world.getLocalStatus(nearestAdmin.first)
                        + " " + world.getLocalNameById(nearestAdmin.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
        }
        return result;
    }

    /**
     * Same branching as getMarket, searching for a tavern.
     */
    public static String getTavern(Human human){
        String result = "";
        World2 world = DataManager.getInstance().world;
        Pair<Integer, Integer> nearestTavern = world.getNearestLocalWithBuild(BuildingType.Tavern,
                DataManager.getInstance().mapManager.curPosId, true);
        if (nearestTavern.first == -1){
            result = StaticApplication.getStaticResources().getString(R.string.talk_manager_here_is_nothig);
        }
        else{
            if (nearestTavern.second == 0){
                if (human.currentLocation != Human.Location.Road) {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_here_in) + " "
                            + world.getLocalStatus(nearestTavern.first) + " " + world.getLocalNameById(nearestTavern.first) ;
                }
                else {
                    result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_near_go_to) + " "
                            + world.getLocalStatus(nearestTavern.first) + " " + world.getLocalNameById(nearestTavern.first);
                }
            }
            else if (nearestTavern.second < 3){
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_far_go_to) + " "
                        + world.getLocalStatus(nearestTavern.first)
                        + " " + world.getLocalNameById(nearestTavern.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
            else{
                result = StaticApplication.getStaticResources().getString(R.string.talk_manager_it_is_very_far_go_to) + " "
                        + world.getLocalStatus(nearestTavern.first)
                        + " " + world.getLocalNameById(nearestTavern.first) + " " +
                        StaticApplication.getStaticResources().getString(R.string.talk_manager_ask_there);
            }
        }
        return result;
    }

    /**
     * True only when the player holds the Gentleman position, the human is a Bondman, and the
     * human's local id is among the player's own locals; all three must hold.
     */
    public static boolean isPlayersBondman(Human human){
        return Status.getInstance().ownPosition == Human.Position.Gentleman &&
                human.position == Human.Position.Bondman &&
                Status.getInstance().ownLocals.contains(human.local_id);
    }
}
