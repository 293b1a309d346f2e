/*
 * Runs the wrapped task on AsyncTask's shared thread pool. From Honeycomb, plain execute() runs
 * tasks one after another, so the pool is named explicitly to let tasks run in parallel.
 */
package com.fendario.android.lib.common.compat;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GbAsyncTaskExecutor extends LegacyAsyncTaskExecutor
{

    public GbAsyncTaskExecutor(final AsyncTask task)
    {
        super(task);
    }

    @Override
    public void executeOnThreadPool()
    {
        getTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
