/*
 * Calls onTick every interval on the Handler created in start, which uses the calling thread's
 * Looper, then calls onFinish once.
 */
package com.android.lib.map.osm.utils;

import android.os.Handler;

public abstract class CountDownTimer {

    private long millisInFuture;
    private long countDownInterval;
    private boolean cancelled;
    private int startCount;

    public CountDownTimer(long millisInFuture, long countDownInterval){
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void start(){
        this.cancelled = false;
        // Restarting bumps the token, so runnables left over from an earlier start stop at their
        // next check.
        final int token = ++this.startCount;

        final Handler handler = new Handler();
        Runnable counter = new Runnable(){
            @Override
            public void run(){
                if (token != startCount){
                    return;
                }
                if (millisInFuture > 0 && ! cancelled){
                    onTick();
                    // The remaining time is never reset, so calling start again continues from
                    // what is left. For 1000 ms at a 250 ms interval, ticks come at 250, 500, 750
                    // and 1000 ms, and onFinish at 1250 ms.
                    millisInFuture -= countDownInterval;
                    handler.postDelayed(this, countDownInterval);
                }else{
                    // cancel also ends up here, so onFinish still runs one interval after
                    // cancelling.
                    onFinish();
                }
            }
        };

        handler.postDelayed(counter, countDownInterval);

    }

    public void cancel(){
        this.cancelled = true;
    }

    public abstract void onTick();

    public abstract void onFinish();
}
