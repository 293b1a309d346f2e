package com.fendario.android.lib.common.utils;

import java.util.Vector;

/**
 * Every task must call didComplete when it finishes. mActive shrinks only there, so a task that
 * never reports keeps its slot and queued tasks wait.
 */
public class ThreadsExecutionManager
{
    private static ThreadsExecutionManager mInstance;
    private Vector<ThreadTask> mActive;
    private Vector<ThreadTask> mQueue;
    public static final int MAX_CONNECTIONS = 2;

    /**
     * Singleton to keep track of and throttle asynchronous requests
     */
    public static ThreadsExecutionManager getInstance()
    {
        if (mInstance == null)
            mInstance = new ThreadsExecutionManager();
        return mInstance;
    }

    public ThreadsExecutionManager()
    {
        mActive = new Vector<ThreadTask>();
        mQueue = new Vector<ThreadTask>();
    }

    /**
     * Push a new runnable to be executed in the current thread pool
     */
    public void push(ThreadTask runnable)
    {
        push(runnable, MAX_CONNECTIONS);
    }

    /**
     * Push a new runnable to be executed in the current thread pool
     */

    public synchronized void push(ThreadTask runnable, int maxCount)
    {
        // The queue is FIFO: popBack takes index 0, the oldest task.
        mQueue.add(runnable);
        // maxCount is checked only here. didComplete starts the next task without checking any
        // limit.
        if (mActive.size() < maxCount)
            startNext();
    }

    /**
     * Starts the next queued task that has not been cancelled
     */
    private void startNext()
    {
        try
        {
            ThreadTask next;
            do
            {
                next = popBack();

            } while (next != null && next.isCancelled());

            if (next == null)
                return;

            mActive.add(next);

            Thread th = new Thread(next);
            th.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes and returns the first queued task, or null if the queue is empty
     */
    private ThreadTask popBack()
    {
        synchronized (this)
        {
            if (mQueue.size() <= 0)
            {
                return null;
            }
            ThreadTask task = mQueue.get(0);
            mQueue.remove(0);
            return task;
        }
    }

    public synchronized void didComplete(Runnable runnable)
    {
        // The task is removed by equality, then exactly one queued task is started.
        mActive.remove(runnable);
        startNext();
    }

    /**
     * Thread task to use with the ThreadsExecutionManager
     */
    public static abstract class ThreadTask implements Runnable
    {
        private boolean mIsCancelled;

        public ThreadTask()
        {
            mIsCancelled = false;
        }

        public void cancel()
        {
            mIsCancelled = true;
        }

        public boolean isCancelled()
        {
            return mIsCancelled;
        }

    }
}
