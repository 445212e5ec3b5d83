package com.tallavia.iris.distance.action;

/**
 * What an action's enter or handleEvent tells the LensCommandQueue: keep waiting for events, done
 * (the next action runs), or failed (every queued action is cancelled). COMPLETE and COMPLETED are
 * one result under two names.
 */
public final class ActionResult {
    public static final int CONTINUE = 0;
    public static final int COMPLETED = 1;
    public static final int COMPLETE = COMPLETED;
    public static final int FAILED = 2;

    private ActionResult() {
    }
}
