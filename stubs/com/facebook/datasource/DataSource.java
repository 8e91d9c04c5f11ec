package com.facebook.datasource;

import java.util.concurrent.Executor;

/** Stand-in for Fresco (see Fresco): the one result, or failure, of a pipeline request. */
public class DataSource<T> {
    private T result;
    private Throwable failure;
    private boolean finished;
    /**
     * Only one subscriber is kept, and a later subscribe replaces it, unlike Fresco, whose data
     * sources notify every subscriber.
     */
    private DataSubscriber<T> subscriber;
    private Executor executor;

    public synchronized void subscribe(DataSubscriber<T> subscriber, Executor executor) {
        this.subscriber = subscriber;
        this.executor = executor;
        if (finished) deliver();
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized boolean hasFailed() {
        return failure != null;
    }

    public synchronized Throwable getFailureCause() {
        return failure;
    }

    public synchronized void setResult(T value) {
        result = value;
        finished = true;
        deliver();
    }

    public synchronized void setFailure(Throwable cause) {
        failure = cause;
        finished = true;
        deliver();
    }

    private void deliver() {
        DataSubscriber<T> target = subscriber;
        if (target == null) return;
        executor.execute(() -> {
            if (failure != null) target.onFailure(this);
            else target.onNewResult(this);
        });
    }
}
