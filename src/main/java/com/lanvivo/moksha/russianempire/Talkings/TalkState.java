/*
 * Base for dialogue states: prepare(h) fills the public lists for one human, and entries added
 * together describe one option, with its prompt, next state, reply, animation and, where given, an
 * effect.
 */
package com.lanvivo.moksha.russianempire.Talkings;

import com.lanvivo.moksha.russianempire.Social.Human;
import com.lanvivo.moksha.russianempire.TalkActivity;

import java.util.ArrayList;

public abstract class TalkState {
    public ArrayList<TalkVariant> talkList = new ArrayList<TalkVariant>();
    public ArrayList<String> talks = new ArrayList<String>();
    public ArrayList<TalkState> states = new ArrayList<TalkState>();
    public ArrayList<TCallback> effects = new ArrayList<TCallback>();
    public ArrayList<String> answers = new ArrayList<String>();
    public ArrayList<TalkActivity.Animation> animations = new ArrayList<TalkActivity.Animation>();

    public abstract void prepare(Human h);
}
