/*
 * Immutable event holding one of two Event values and an int position.
 */
package com.zalmelia.event;

/**
 * 表情面板事件：选中某个表情或删除
 */
public class EmojiEvent {

    private Event event;
    private int positon;

    /**
     * With this constructor the position stays 0.
     */
    public EmojiEvent(Event event) {
        this.event = event;
    }

    public EmojiEvent(Event event, int positon) {
        this.event = event;
        this.positon = positon;
    }

    public enum Event {
        EMOJI_PNG_CHECK, // 选中表情
        EMOJI_DEL // 删除
    }

    public Event getEvent() {
        return event;
    }

    public int getPositon() {
        return positon;
    }

}
