// Stand-in for Fabric's AsyncTask; only the static execute(Runnable) is used.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask {

    public static void execute(Runnable runnable) {
        android.os.AsyncTask.execute(runnable);
    }
}
