package com.caldavio.smartvm.floatwindow;

/** One floating window, kept by FloatWindow under its tag. */
public interface IFloatWindow {
    boolean isShowing();

    void show();

    /** The display rotation (0, 90, 180, 270) the window is laid out for. */
    void setAngle(int angle);

    void updateX(int x);

    void updateY(int y);
}
