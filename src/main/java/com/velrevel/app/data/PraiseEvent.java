/*
 * Carries one tid, given when the event is created.
 */
package com.velrevel.app.data;

public class PraiseEvent {
    public String tid;

    public PraiseEvent(String tid) {
        this.tid = tid;
    }
}
