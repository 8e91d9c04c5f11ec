/* Stand-in for PictureSelector v2's picker style (see PictureSelector); Android's picker has its own. */
package com.luck.picture.lib.style;

public class PictureParameterStyle {
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureOriginalFontColor;
    public boolean isOpenCheckNumStyle;
    public boolean isOpenCompletedNumStyle;
    public int pictureCheckedStyle;
}
