package com.facebook.datasource;

/** Stand-in for Fresco (see Fresco): hears a DataSource's result or failure. */
public interface DataSubscriber<T> {
    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
