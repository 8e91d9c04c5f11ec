/* Stand-in for PictureSelector v2's image engine (see PictureSelector): shows a picture in a view. */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
