/*
 * Builds the metro-lines icon for a transit stop on a background task and sends the result to a
 * listener on the thread that called getIcon. The constructor adds the task to the
 * ThreadsExecutionManager queue, so creating one is enough to start the work. A static cache holds
 * the last stop that was rendered. A repeat request for the same stopId reuses that stop's image
 * and extra-lines count without drawing again.
 */
package com.fendario.android.lib.cityguide.helpers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fendario.android.lib.cityguide.CGContext;
import com.fendario.android.lib.cityguide.models.MTransitStop;
import com.fendario.android.lib.common.utils.ThreadsExecutionManager;

/**
 * Loads metro icon
 * 
 */

public class MetroIconLoaderHelper extends ThreadsExecutionManager.ThreadTask{
  
  /**
   * Shared by every task. It holds only the last stop that rendered successfully and is written
   * from the worker thread.
   */
  private static MTransitStop mTransitCachedStop;

  public interface IMetroIconGenerator {
    public void onIconLoaded(Bitmap mMetroIcon, int moreLinesCount,
        Object cookie);
  }
  
  private Handler mHandler = null;

  private MTransitStop mTransitStop = null; //current transit stop for which we are loading the lines icon.
  private static final int DID_ERROR = 0;
  private static final int DID_SUCCEED = 1;
  /**
   * pos is passed unchanged to the queue's push call.
   */
  public MetroIconLoaderHelper(Handler handler,MTransitStop transitStop, int pos) {
    super();
    this.mHandler = handler;
    this.mTransitStop = transitStop;
    ThreadsExecutionManager.getInstance().push(this , pos);
  }
  
  /**
   * Loads icon for Metro Stations
   * 
   * @param resource
   * @param cookie
   * @param isSubwayNearMe
   * @param pos
   * @param listener
   */
 public static void getIcon(final MTransitStop resource, final Object cookie, final boolean isSubwayNearMe, final int pos, final IMetroIconGenerator listener) {
   
   // Created with no arguments, so it attaches to the calling thread's Looper. getIcon must
   // therefore be called on a thread that has a Looper, and the listener runs on that same thread.
   Handler handler = new Handler() {
     public void handleMessage(Message msg) { 
       // process incoming messages here 
       switch (msg.what) { 
         // For success, arg1 holds the extra-lines count and obj holds the bitmap.
         case DID_SUCCEED:
           Bitmap mMetroIconBmp = (Bitmap) msg.obj;
           if (listener != null) {
             listener.onIconLoaded(mMetroIconBmp, msg.arg1, cookie);
           }
           break;
         // For failure, the listener gets a null bitmap and a count of 0. The exception attached
         // in obj is not passed on.
         case DID_ERROR:
           if (listener != null) {
             listener.onIconLoaded(null, 0, cookie);
           }
           break;
       }
     }
   };
    
    new MetroIconLoaderHelper(handler, resource, pos);
  } 
  
  @Override
  public void run() {  
    try {
      
      int moreLinesCount = 0;
      // A cache hit is decided by stopId alone. The image and count sent back come from the cached
      // stop object.
      if ( mTransitCachedStop != null && mTransitCachedStop.stopId == mTransitStop.stopId) {
        mHandler.sendMessage(Message.obtain(mHandler, DID_SUCCEED, mTransitCachedStop.mMoreLinesCount, 0, mTransitCachedStop.mLinesImage));
      } else {
        
        // The bitmap sent below is read from the stop's mLinesImage after this call returns.
        moreLinesCount = DrawableHelper.setTransitLinesImage(CGContext.getInstance().mContext, mTransitStop, 0, 0, true);
        Thread.sleep(50);
        // The cache is updated only after a render succeeds, so a failure keeps the previous
        // cached stop.
        mTransitCachedStop = mTransitStop;
        
        mHandler.sendMessage(Message.obtain(mHandler, DID_SUCCEED, moreLinesCount, 0, mTransitStop.mLinesImage));
      }
      
      
    } catch (Exception e) {
      mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));   
    } catch(OutOfMemoryError e) {
      mHandler.sendMessage(Message.obtain(mHandler, DID_ERROR, e));
    }
    
    // Both catch blocks fall through to here, so the queue is told the task is done on success and
    // on either failure.
    ThreadsExecutionManager.getInstance().didComplete(this);
  }
  
}
