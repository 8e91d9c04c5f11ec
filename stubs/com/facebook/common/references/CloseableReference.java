package com.facebook.common.references;

/** Stand-in for Fresco (see Fresco): a reference to a pipeline result. */
public class CloseableReference<T> {
    private final T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return new CloseableReference<>(value);
    }

    public T get() {
        return value;
    }
}
