/*
 * Holds one AsyncTask and starts it. This base version calls plain execute(), which before
 * Honeycomb already runs tasks on a thread pool.
 */
package com.fendario.android.lib.common.compat;

import android.os.AsyncTask;

public class LegacyAsyncTaskExecutor
{
    private final AsyncTask mTask;

    public LegacyAsyncTaskExecutor(final AsyncTask task)
    {
        mTask = task;
    }

    protected AsyncTask getTask()
    {
        return mTask;
    }

    public void executeOnThreadPool()
    {
        mTask.execute();
    }
}
