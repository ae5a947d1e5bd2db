package com.google.android.material.internal;

import android.os.Handler;
import android.view.View;

import state.StateHolder;

import support.Holder;

import timer.IdleTimer;
import timer.TimerRelay;

/**
 * One Runnable serves four targets, chosen by h. The object in j is cast according to h, and the
 * flag in i is passed to it.
 */
public final class c_2 implements Runnable {
    public final int h;
    public final Object j;
    public final boolean i;

    public c_2(Object target, boolean flag, int type) {
        this.h = type;
        this.j = target;
        this.i = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.h) {
            case 0:
                ViewUtils.a((View) this.j, this.i);
                return;
            case 1:
                ((TimerRelay) this.j).target.setState(this.i);
                return;
            case 2:
                IdleTimer idleTimer = (IdleTimer) ((Holder) this.j).value;
                idleTimer.active = this.i;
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
            default:
                ((StateHolder) this.j).target.setState(this.i);
                return;
        }
    }
}
