/*
 * Keeps each built window in a static map by tag, so any screen can fetch it with get or remove it
 * with destroy without holding a reference. B gathers the view, start position, move type and
 * listener; build hands them to FloatWindowImpl, which owns one LayoutParams that show, updateX,
 * updateY and the drag handler all change. Until shown, the impl listens for activity resumes on
 * the application; the first show attempt, from a resume or a direct call, stops that listening
 * whether or not the permission lets the window appear.
 */
package com.caldavio.smartvm.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating windows over the app and, with desktop show, over other apps: views added to the
 * WindowManager as overlays, kept by tag. A built window shows at the app's next activity resume,
 * or at once through show(); without the overlay permission it does not show and its
 * PermissionListener hears onFail(). Move type 2 lets the user drag it, 3 also slides it to the
 * nearer side when let go.
 */
public class FloatWindow {
    /**
     * One entry per tag; a tag that was never built, or was destroyed, gives null from get.
     */
    private static final Map<String, FloatWindowImpl> WINDOWS = new HashMap<>();

    public static B with(Context context) {
        // Only the application context is kept, because the impl casts it to Application to
        // register lifecycle callbacks.
        return new B(context.getApplicationContext());
    }

    public static IFloatWindow get(String tag) {
        return WINDOWS.get(tag);
    }

    public static void destroy(String tag) {
        FloatWindowImpl window = WINDOWS.remove(tag);
        // Removing the entry and dismissing it takes the view off screen and stops its resume
        // listening; an unknown tag does nothing.
        if (window != null) window.dismiss();
    }

    public static class B {
        private final Context context;
        private View view;
        private int x;
        private int y;
        private int moveType;
        private boolean desktopShow;
        /**
         * Windows built without setTag share this tag, so each such build replaces the one before.
         */
        private String tag = "default_float_window_tag";
        private PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        /**
         * Values below 2 leave the view without a drag handler; 2 allows dragging, and 3 also
         * snaps to an edge on release.
         */
        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setPermissionListener(PermissionListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        /** A window built under a tag in use replaces the earlier one. */
        public void build() {
            // Destroying first removes the earlier view and its callbacks, so one tag holds one
            // window.
            destroy(tag);
            WINDOWS.put(tag, new FloatWindowImpl(this));
        }
    }

    private static class FloatWindowImpl implements IFloatWindow, Application.ActivityLifecycleCallbacks {
        private final B b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private boolean showing;
        private int angle;

        FloatWindowImpl(B b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            // The window wraps its view, is an overlay type, and does not take key focus, so the
            // app beneath keeps its keyboard input.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Top-left gravity makes x and y plain offsets from the screen's left and top edges,
            // which the drag and snap arithmetic relies on.
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = b.x;
            params.y = b.y;
            // The drag handler replaces any touch listener the view already had.
            if (b.moveType >= 2) b.view.setOnTouchListener(new Dragging());
            ((Application) b.context).registerActivityLifecycleCallbacks(this);
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public void show() {
            ((Application) b.context).unregisterActivityLifecycleCallbacks(this);
            if (showing) return;
            // Both this early return and the add below come after unregistering, so a refused
            // permission is not retried on later resumes.
            if (!Settings.canDrawOverlays(b.context)) {
                if (b.permissionListener != null) b.permissionListener.onFail();
                return;
            }
            // The showing flag, checked above, keeps the same view from being added twice.
            windowManager.addView(b.view, params);
            showing = true;
            if (b.permissionListener != null) b.permissionListener.onSuccess();
        }

        void dismiss() {
            ((Application) b.context).unregisterActivityLifecycleCallbacks(this);
            // The view is removed only when it was added, since WindowManager throws for a view it
            // does not hold.
            if (showing) windowManager.removeView(b.view);
            showing = false;
        }

        @Override
        public void setAngle(int angle) {
            this.angle = angle;
        }

        @Override
        public void updateX(int x) {
            // Before show, the new position is only stored and takes effect when the window is
            // added.
            params.x = x;
            if (showing) windowManager.updateViewLayout(b.view, params);
        }

        @Override
        public void updateY(int y) {
            params.y = y;
            if (showing) windowManager.updateViewLayout(b.view, params);
        }

        /**
         * Any activity of the app resuming triggers show, which unregisters this callback, so this
         * happens at most once.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            show();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        private class Dragging implements View.OnTouchListener {
            private float downX;
            private float downY;
            private int startX;
            private int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so the offset stays steady
                        // while the window moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        // Consuming the down lets the following move and up events reach this
                        // listener; it also keeps the view's own click handling from seeing them.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // With the window at x 100 and the finger down at raw 300, moving the
                        // finger to 340 puts x at 140.
                        params.x = startX + (int) (event.getRawX() - downX);
                        params.y = startY + (int) (event.getRawY() - downY);
                        if (showing) windowManager.updateViewLayout(b.view, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (b.moveType == 3) {
                            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                            // Snaps by the view's centre: on a 1080-wide screen a 200-wide view at
                            // x 300 has its centre at 400, below 540, so it goes to 0; at x 500 it
                            // goes to 880.
                            updateX(params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth());
                        }
                        return true;
                    default:
                        return false;
                }
            }
        }
    }
}
