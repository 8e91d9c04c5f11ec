/*
 * Holds the root view and the RecyclerView of layout m_account_me_layout. Create it with inflate,
 * or with bind for a view that is already inflated; either way the RecyclerView is looked up once,
 * in bind.
 */
package cn.quadato.igs.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.quadato.igs.module.account.R;

/** The view binding of layout m_account_me_layout, in the form the build's view binding gives. */
public final class MAccountMeLayoutBinding implements ViewBinding {
  private final View rootView;

  public final RecyclerView recyclerView;

  private MAccountMeLayoutBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static MAccountMeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the view is attached at most once, by addView. parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_account_me_layout, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static MAccountMeLayoutBinding bind(View rootView) {
    // findViewById returns null when the id is missing, and nothing here checks for that.
    return new MAccountMeLayoutBinding(rootView, rootView.findViewById(R.id.recyclerView));
  }
}
