package com.facebook.common.executors;

import java.util.concurrent.Executor;

/** Stand-in for Fresco (see Fresco): runs a callback on the thread that delivers it. */
public class CallerThreadExecutor implements Executor {
    private static final CallerThreadExecutor INSTANCE = new CallerThreadExecutor();

    public static CallerThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
