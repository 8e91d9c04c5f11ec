/*
 * Hosts a hybrid web page inside a fragment, delegating view creation to an IHybridPage and web
 * loading plus JavaScript calls to a WebLoaderControl. Parameters come from the "bean" argument
 * written by newInstance, falling back to portrait defaults, and the page is built in onCreate.
 * Views are looked up and the loader control is built and initialised only in onActivityCreated,
 * so loader calls depend on that having run. Pause, resume and teardown callbacks are forwarded to
 * both the page and the loader control, and JavaScript calls can be marshalled onto the UI thread.
 */
package com.quick.jsbridge.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import cn.quadato.igs.base.component.BaseFragment;
import cn.quadato.igs.core.R;

import com.quick.jsbridge.IHybridContainer;
import com.quick.jsbridge.IHybridPage;
import com.quick.jsbridge.bridge.HybridParams;
import com.quick.jsbridge.control.WebLoaderControl;
import com.quick.jsbridge.webview.QuickWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.tencent.smtt.sdk.ValueCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SensorsDataIgnoreTrackAppViewScreen
public class HybridFragment extends BaseFragment
        implements IHybridContainer {
    /**
     * Created in onCreate and used by setLayout, createContentView, initViews and every forwarded
     * lifecycle callback.
     */
    public IHybridPage page;
    private QuickWebView webView;
    private ProgressBar progressBar;
    private HybridParams params;
    private CardView floatButton;
    /**
     * Null until initViews runs; callJs, loadUrl, onActivityResult, onPause, onResume and
     * onDestroyView all dereference it.
     */
    private WebLoaderControl loaderControl;

    public static HybridFragment newInstance(HybridParams bean) {
        HybridFragment fragment = new HybridFragment();
        Bundle bundle = new Bundle();
        // The key "bean" must match the key onCreate reads back.
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void callJs(String function_name, String data) {
        getLoaderControl().callJs(function_name, data);
    }

    private void callJsWithCallback(String function_name, String data, ValueCallback callback) {
        getLoaderControl().callJsWithCallback(function_name, data, callback);
    }

    @Override
    public void setHybridParams(HybridParams bean) {
        // Only replaces the field; it reaches the loader control only if set before initViews,
        // which passes the current value on.
        this.params = bean;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(@Nullable String string) {

    }

    public void setLayout(int layout) {
        page.setLayout(layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jsbridge_fragment_hybrid;
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The page inflates the content view; it has received the layout from setLayout in
        // onActivityCreated by the time initViews looks up views.
        return page.createView(inflater, parent);
    }

    @Override
    public QuickWebView getWebView() {
        return this.webView;
    }

    @Override
    public HybridParams getHybridParams() {
        return params;
    }

    @Override
    public IHybridPage getPage() {
        return page;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public WebLoaderControl getLoaderControl() {
        return loaderControl;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.jsbridge_fragment_hybrid);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.loaderControl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("bean")) {
                this.params = (HybridParams) getArguments().getSerializable("bean");
            }
        }
        if (params == null) {
            // Defaults when no arguments were given: empty string, both flags false, portrait
            // orientation.
            this.params = new HybridParams(
                    "",
                    false,
                    false,
                    Configuration.ORIENTATION_PORTRAIT
            );
        }
        // The page receives the params instance current at this point.
        page = new HybridPage(this, this.params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.onDestroy();
        }
        if (webView != null) {
            // The web view is destroyed after the page's own teardown.
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Page and loader control release view-bound resources before the base class tears the
        // view down.
        page.onDestroyView();
        loaderControl.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        page.onPause();
        loaderControl.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        page.onResume();
        loaderControl.onResume();
    }

    public void callJsOnUiThread(String function_name, String data) {
        // When the fragment is not attached there is no activity, so the call is silently dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> HybridFragment.this.callJs(function_name, data));
        }
    }

    public void callJsWithCallbackOnUiThread(String function_name, String data, @NonNull ValueCallback<String> callback) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> HybridFragment.this.callJsWithCallback(function_name, data, callback));
        }
    }

    @Override
    public void onRootViewCreated(@NotNull View view) {
    }

    /**
     * Order matters: the views must be found before the loader control is built with the web view,
     * and the control is handed to the page before init starts loading.
     */
    protected void initViews() {
        progressBar = (ProgressBar) page.findViewById(R.id.pb);
        webView = (QuickWebView) page.findViewById(R.id.wv);
        floatButton = (CardView) page.findViewById(R.id.float_action_button);
        loaderControl = new WebLoaderControl(getActivity(), this, params, webView);
        page.setLoaderControl(loaderControl);
        page.setFloatButton(floatButton);
        loaderControl.init();
    }

    public void loadUrl(String url) {
        getLoaderControl().loadUrl(url);
    }

}
