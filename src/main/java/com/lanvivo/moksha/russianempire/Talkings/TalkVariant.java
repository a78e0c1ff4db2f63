/*
 * Holds one dialogue option: prompt, next state, effect and reply.
 */
package com.lanvivo.moksha.russianempire.Talkings;

public class TalkVariant {
    public String talk;
    public TalkState state;
    public TCallback effect;
    public String answer;
}
