package com.facebook.imagepipeline.image;

/** Stand-in for Fresco (see Fresco): a decoded image. */
public abstract class CloseableImage {
}
