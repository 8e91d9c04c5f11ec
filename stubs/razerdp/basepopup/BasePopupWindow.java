// Stand-in for razerdp's BasePopup library (io.github.razerdp:BasePopup, not served):
// razerdp.basepopup.BasePopupWindow with the members the meeting screen's operation popup calls,
// over android.widget.PopupWindow: a content view from a layout, shown at the bottom of the
// activity's window, and the listener told when it shows.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    public interface OnPopupWindowShowListener {
        void onShowing();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    private OnPopupWindowShowListener showListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public void setContentView(int layoutResId) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null, false);
        popupWindow.setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public BasePopupWindow setOnPopupWindowShowListener(OnPopupWindowShowListener listener) {
        showListener = listener;
        return this;
    }

    public void showPopupWindow() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // told once the window is up, after the caller's own calls of this turn
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showListener != null && popupWindow.isShowing()) {
                showListener.onShowing();
            }
        });
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
