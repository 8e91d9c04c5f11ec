package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

import device.CameraDevice;

/**
 * Stand-in for BGA QRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-zxing, not served): a view
 * that runs the camera (here the camera stand-in {@link CameraDevice}) and, while spotting, looks
 * for a code in each preview frame; a code found stops the spotting and goes to the delegate:
 * startSpotAndShowRect() opens the camera and spots with the scan box shown, startSpot() spots
 * again, stopCamera() closes the camera, onDestroy() ends the view.
 */
public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final long FRAME_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View scanBox;
    private Delegate delegate;
    private CameraDevice camera;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBox = new View(context);
        scanBox.setBackgroundColor(0x331A6FFF);
        scanBox.setVisibility(GONE);
        int side = (int) (220 * context.getResources().getDisplayMetrics().density);
        addView(scanBox, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera, shows the scan box and spots. */
    public void startSpotAndShowRect() {
        scanBox.setVisibility(VISIBLE);
        startSpot();
    }

    /** Spots in the camera's frames until a code is found. */
    public void startSpot() {
        if (camera == null) {
            try {
                camera = CameraDevice.open();
            } catch (IOException e) {
                if (delegate != null) delegate.onScanQRCodeOpenCameraError();
                return;
            }
        }
        spotting = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void stopCamera() {
        spotting = false;
        handler.removeCallbacks(frame);
        if (camera != null) camera.release();
        camera = null;
        scanBox.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The text of the code in an NV21 frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!spotting || camera == null) return;
            String result;
            try {
                CameraDevice.Frame frame = camera.nextFrame();
                result = processData(frame.nv21, frame.width, frame.height);
            } catch (IOException e) {
                result = null;
            }
            if (result == null) {
                handler.postDelayed(this, FRAME_MILLIS);
                return;
            }
            spotting = false;
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        }
    };
}
