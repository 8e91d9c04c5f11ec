/*
 * Declares the page side of a hybrid web screen: access to its activity and context, building its
 * root view from a layout, finding views in it, and hooks for the loader control, the float button
 * and the pause, resume and destroy lifecycle.
 */
package com.quick.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.quick.jsbridge.control.WebLoaderControl;

/** The views of a web page and the lifecycle they follow. */
public interface IHybridPage {
    Activity getActivity();

    Context getContext();

    void setLayout(int layout);

    View createView(LayoutInflater inflater, ViewGroup parent);

    View findViewById(int id);

    void setLoaderControl(WebLoaderControl loaderControl);

    void setFloatButton(CardView floatButton);

    void onPause();

    void onResume();

    void onDestroyView();

    void onDestroy();
}
