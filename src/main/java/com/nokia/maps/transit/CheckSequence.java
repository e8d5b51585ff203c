/*
 * Runs a fixed series of numbered checks one at a time through the application context, then
 * reports either completion or failure. The caller starts the series with checkNext(). Each pass
 * callback posts checkNext() to the task scheduler, so the next check starts from the scheduler
 * and not from inside the callback. The first failure posts onFailure() and stops the series.
 */
package com.nokia.maps.transit;

import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.TaskScheduler;
import com.nokia.maps.annotation.InternalNative;

import java.util.Stack;

public abstract class CheckSequence implements ApplicationContextImpl.CheckListener {

    /**
     * Checks are pushed in array order and popped last-first, so the array {1, 2, 3} is checked as
     * 3, then 2, then 1.
     */
    private Stack<Integer> pendingChecks = new Stack<Integer>();

    public CheckSequence(int[] checks) {
        for (int check : checks) {
            pendingChecks.push(check);
        }
    }

    @InternalNative
    @Override
    public void onCheckPassed() {
        TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                checkNext();
            }
        });
    }

    @InternalNative
    @Override
    public void onCheckFailed() {
        TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                onFailure();
            }
        });
    }

    public void checkNext() {
        // When the stack is empty, the whole series has passed, so completion is reported once and
        // no further check is issued.
        if (pendingChecks.isEmpty()) {
            onComplete();
        } else {
            ApplicationContextImpl.getInstance().check(pendingChecks.pop(), this);
        }
    }

    protected abstract void onComplete();

    protected abstract void onFailure();
}
