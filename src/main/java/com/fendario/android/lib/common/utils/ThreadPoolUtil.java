package com.fendario.android.lib.common.utils;

import java.util.LinkedList;

/**
 * A fixed set of workers starts in the constructor. Jobs run newest first, because execute adds at
 * the head and workers take from the head.
 */
public class ThreadPoolUtil
{
    // Our thread pool
    private PoolWorker[] mThreads;

    // list of queued jobs
    private LinkedList<Runnable> mQueue;

    //the number of jobs posted not proceed, 0 for no limit
    private int mLimit = 0;

    /**
     * Creates a pool with no limit on queued jobs.
     * 
     * @param nThreads number of worker threads
     */
    public ThreadPoolUtil(int nThreads)
    {
        init(nThreads);
    }

    /**
     * Creates a pool that drops the oldest queued job once the limit is reached.
     * 
     * @param nThreads number of worker threads
     * @param limitListSize maximum number of queued jobs, 0 for no limit
     */
    public ThreadPoolUtil(int nThreads, int limitListSize)
    {
        mLimit = limitListSize;
        init(nThreads);
    }

    /**
     * Creates the queue and starts the worker threads.
     * 
     * @param nbThreads number of worker threads
     */
    private void init(int nbThreads)
    {
        mQueue = new LinkedList<Runnable>();
        mThreads = new PoolWorker[nbThreads];

        // start worker
        for (int i = 0; i < nbThreads; i++)
        {
            mThreads[i] = new PoolWorker();
            mThreads[i].start();
        }
    }

    /**
     * Interrupts all worker threads.
     */
    public void interruptThreads()
    {
        // A worker running a job keeps going. It stops only when it next waits on an empty queue.
        for (int i = 0; i < mThreads.length; i++)
        {
            mThreads[i].interrupt();
        }
    }

    /**
     * Queues a job to be run next by a worker thread.
     * 
     * @param r job to run
     */
    public void execute(Runnable r)
    {
        synchronized (mQueue)
        {
            // When full, the oldest queued job (the tail) is dropped, never the new one. With
            // limit 2, queue [B, A] plus C gives [C, B].
            if (mLimit > 0 && mQueue.size() >= mLimit)
            {
                mQueue.removeLast();
            }
            mQueue.addFirst(r);
            // One job added, so one waiting worker is woken.
            mQueue.notify();
        }
    }

    private class PoolWorker extends Thread
    {
        public void run()
        {
            Runnable r;
            
            try
            {
                while (true)
                {
                    synchronized (mQueue)
                    {
                        // Rechecked in a loop because another worker may take the job first, or
                        // the wait may end without a notify.
                        while (mQueue.isEmpty())
                            mQueue.wait();
                        r = mQueue.removeFirst();
                    }
    
                    // If we don't catch RuntimeException,
                    // the pool could leak threads
                    try
                    {
                        // RuntimeExceptions are caught so the worker survives. An Error still ends
                        // the thread.
                        r.run();
                    }
                    catch (RuntimeException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch (InterruptedException e)
            {
            }
        }
    }
}
