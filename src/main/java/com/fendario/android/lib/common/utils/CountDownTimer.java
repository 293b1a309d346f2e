package com.fendario.android.lib.common.utils;

import android.os.Handler;

abstract public class CountDownTimer {
	/**
	* Callback fired on regular interval.
	*/
	public abstract void onTick();

	/**
	* Callback fired when the time is up.
	*/
	public abstract void onFinish();
	
	
	  /**
	   * @param millisInFuture The number of millis in the future from the call
	   *   to {@link #start()} until the countdown is done and {@link #onFinish()}
	   *   is called.
	   * @param countDownInterval The interval along the way to receive
	   *   {@link #onTick()} callbacks.
	   */
	  public CountDownTimer(long millisInFuture, long countDownInterval) {
	     this.millisInFuture = millisInFuture;
	     this.countDownInterval = countDownInterval;
	  }
	   
	   
	  /**
	   * Start the countdown.
	   */
	  public void start() {
	     cancelled = false;
	     final int token = ++startCount;
	     // The Handler binds to the calling thread's Looper, so start must run on a thread that
	     // has one; callbacks run there too.
	     Handler handler = new Handler();
	     Runnable counter = new Runnable(){
	        public void run(){
	           if (token != startCount){
	              return;
	           }
	           if (millisInFuture > 0 && !cancelled){
	              onTick();
	              // The remaining time is used up in place, so calling start again after it ends
	              // calls onFinish after one interval. Example: 1000 ms in steps of 300 ticks at
	              // 300, 600, 900 and 1200, then finishes at 1500.
	              millisInFuture = millisInFuture - countDownInterval;
	              handler.postDelayed(this, countDownInterval);
	           }
	           else{
	              onFinish();
	           }
	        }
	     };
	   
	     handler.postDelayed(counter, countDownInterval);
	  }
	    
	  private long millisInFuture;
	  private long countDownInterval;
	  private boolean cancelled;
	  private int startCount;
	  
	  /** Cancels the countdown timer. */
	  public void cancel() {
	     // Cancelling does not suppress onFinish; it fires at the next scheduled run.
	     cancelled = true;
	  }
}
