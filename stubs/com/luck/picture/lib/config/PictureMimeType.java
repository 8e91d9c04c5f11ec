/* Stand-in for PictureSelector v2's media kinds (see PictureSelector). */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
