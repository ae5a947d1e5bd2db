/*
 * Runs a deferred boolean update on one of four targets picked by kind. Kind 0 passes the flag to
 * ViewUtils.showKeyboard for a view. Kinds 1 and 3 and above pass it to the setState of the object
 * behind a TimerRelay or a StateHolder. Kind 2 marks an IdleTimer active and restarts its timeout.
 * The target and the flag are fixed at construction, so a posted instance replays the same update
 * on every run.
 */
package com.google.android.material.internal;

import android.os.Handler;
import android.view.View;

import state.StateHolder;

import support.Holder;

import timer.IdleTimer;
import timer.TimerRelay;

/**
 * One Runnable serves four targets, chosen by kind. The target is cast according to kind, and
 * the flag is passed to it.
 */
public final class FlagRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * The arguments come in the order target, flag, type; the type argument becomes kind.
     */
    public FlagRunnable(Object target, boolean flag, int type) {
        this.kind = type;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ViewUtils.showKeyboard((View) this.target, this.flag);
                return;
            case 1:
                ((TimerRelay) this.target).target.setState(this.flag);
                return;
            case 2:
                // The target must be a Holder whose value is an IdleTimer; otherwise a cast fails
                // here.
                IdleTimer idleTimer = (IdleTimer) ((Holder) this.target).value;
                // Stored before the enabled check, so a disabled timer still records the flag
                // while its handler is left untouched.
                idleTimer.active = this.flag;
                if (idleTimer.enabled) {
                    Handler handler = idleTimer.handler;
                    // Clearing every pending callback first means each run restarts the countdown
                    // instead of adding a second one.
                    handler.removeCallbacksAndMessages(null);
                    if (idleTimer.active) {
                        // 300000 ms is five minutes. The timeout is only rearmed while the timer
                        // is both enabled and active.
                        handler.postDelayed(idleTimer.timeoutTask, 300000L);
                        return;
                    }
                    return;
                }
                return;
            // Every kind other than 0, 1 and 2 lands here, so the target must then be a
            // StateHolder.
            default:
                ((StateHolder) this.target).target.setState(this.flag);
                return;
        }
    }
}
