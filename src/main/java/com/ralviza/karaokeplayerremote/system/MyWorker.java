/*
 * A WorkManager worker that only logs a line and reports success, so every scheduled run finishes
 * at once and is never retried.
 */
package com.ralviza.karaokeplayerremote.system;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");

        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success();
    }
}
