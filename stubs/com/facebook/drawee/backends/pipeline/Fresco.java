package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for Fresco (its image pipeline needs Fresco's native libraries, which the JVM host does
 * not load): the called members over a plain disk cache, OkHttp and BitmapFactory.
 */
public class Fresco {
    private static ImagePipeline pipeline;

    public static void initialize(Context context) {
        pipeline = new ImagePipeline(context.getApplicationContext());
    }

    public static ImagePipeline getImagePipeline() {
        if (pipeline == null) throw new NullPointerException("Fresco.initialize was not called");
        return pipeline;
    }
}
