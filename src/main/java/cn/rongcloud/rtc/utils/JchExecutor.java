/*
 * Runs tasks on one named HandlerThread. The constructor only creates the thread; start() launches
 * it and binds a Handler to its looper; execute() runs or posts tasks; quit() or stopSafely() end
 * it and drop the thread and handler. Before start(), and after either stop call, execute() logs
 * and discards each task instead of running it.
 */
package cn.rongcloud.rtc.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.Executor;

public class JchExecutor implements Executor {

    private static final String tag = JchExecutor.class.getSimpleName();

    private HandlerThread thread;

    private Handler handler;

    private boolean shutdown;

    public JchExecutor(String name) {
        thread = new HandlerThread(name);
        // Begins shut down, so execute() refuses tasks until start() has created the handler.
        shutdown = true;
    }

    public synchronized void quit() {
        if (thread != null) {
            thread.quit();
            shutdown = true;
            thread = null;
            handler = null;
        }
    }

    public synchronized void stopSafely() {
        if (thread != null) {
            // Unlike quit(), quitSafely lets messages that are already due run before the looper
            // stops.
            thread.quitSafely();
            thread = null;
            shutdown = true;
            handler = null;
        }
    }

    public synchronized void start() {
        if (thread != null) {
            thread.start();
            // getLooper() waits until the new thread has prepared its looper, so the handler is
            // always bound to that thread.
            handler = new Handler(thread.getLooper());
            shutdown = false;
        } else {
            Log.w(tag, "start: start failed");
        }
    }

    @Override
    public synchronized void execute(Runnable task) {
        if (shutdown) {
            Log.e(tag, "execute: executor is running");
            return;
        }
        // Run inline when already on the handler thread, otherwise post to it
        if (Thread.currentThread().getId() != thread.getId()) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    public boolean isShutdown() {
        return shutdown;
    }
}
