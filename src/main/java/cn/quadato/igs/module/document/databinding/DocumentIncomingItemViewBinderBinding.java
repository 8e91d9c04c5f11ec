/*
 * Wraps one inflated row layout and exposes its views as typed, non-null public fields, so callers
 * never look views up themselves. Callers start with inflate, which inflates
 * R.layout.document_incoming_item_view_binder, or with bind, which takes a view that is already
 * inflated. Both end in bind, which looks up every required ID under the root in a fixed order. It
 * builds an instance only when all of them are found; otherwise it throws and names the first ID
 * that is missing. Nothing changes after construction, so every field keeps the view it was given
 * for the life of the binding.
 */
package cn.quadato.igs.module.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.quadato.igs.module.document.R;
import cn.quadato.igs.ui.widget.DrawableCenterTextView;

/**
 * Implements ViewBinding, so code that works with any binding can reach the row through getRoot.
 */
public final class DocumentIncomingItemViewBinderBinding implements ViewBinding {

  /**
   * The same view that was passed to bind, kept as a ConstraintLayout and handed back by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and assigned only in the constructor, and bind rejects a null for
   * each one, so the NonNull annotations hold.
   */
  @NonNull
  public final ConstraintLayout documentIvDocActionLayout;

  @NonNull
  public final AppCompatImageView documentIvDocSummary;

  /**
   * The stems Fwzh, Lwjg, Lwsj, Swjg, Wz and Zt each appear in three fields: a text view, a
   * matching Title text view, and a TitleLayout LinearLayoutCompat, each bound from its own ID.
   */
  @NonNull
  public final AppCompatTextView documentTvDocFwzh;

  @NonNull
  public final AppCompatTextView documentTvDocFwzhTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocFwzhTitleLayout;

  @NonNull
  public final AppCompatTextView documentTvDocListTitle;

  @NonNull
  public final AppCompatTextView documentTvDocLwjg;

  @NonNull
  public final AppCompatTextView documentTvDocLwjgTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocLwjgTitleLayout;

  @NonNull
  public final AppCompatTextView documentTvDocLwsj;

  @NonNull
  public final AppCompatTextView documentTvDocLwsjTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocLwsjTitleLayout;

  @NonNull
  public final AppCompatTextView documentTvDocSwjg;

  @NonNull
  public final AppCompatTextView documentTvDocSwjgTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocSwjgTitleLayout;

  @NonNull
  public final AppCompatTextView documentTvDocWz;

  @NonNull
  public final AppCompatTextView documentTvDocWzTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocWzTitleLayout;

  @NonNull
  public final AppCompatTextView documentTvDocZt;

  @NonNull
  public final AppCompatTextView documentTvDocZtTitle;

  @NonNull
  public final LinearLayoutCompat documentTvDocZtTitleLayout;

  /**
   * Declared as DrawableCenterTextView, so the views with these IDs in the layout must be that
   * type or a subclass.
   */
  @NonNull
  public final DrawableCenterTextView documentTvIncomingQsTitle;

  @NonNull
  public final DrawableCenterTextView documentTvIncomingSwTitle;

  @NonNull
  public final FrameLayout documentTvIncomingTitleLayout;

  /**
   * Typed as plain View because nothing more specific is needed from these two lookups.
   */
  @NonNull
  public final View documentViewIncomingActionLine;

  @NonNull
  public final View documentViewIncomingLine;

  /**
   * Its ID lacks the document_ prefix that the other IDs share, and the field name follows the ID
   * as written.
   */
  @NonNull
  public final AppCompatImageView ivUrgency;

  /**
   * Private, so bind is the only way to create an instance, and each instance therefore holds
   * views that have already been checked as non-null.
   */
  private DocumentIncomingItemViewBinderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout documentIvDocActionLayout,
      @NonNull AppCompatImageView documentIvDocSummary, @NonNull AppCompatTextView documentTvDocFwzh,
      @NonNull AppCompatTextView documentTvDocFwzhTitle,
      @NonNull LinearLayoutCompat documentTvDocFwzhTitleLayout,
      @NonNull AppCompatTextView documentTvDocListTitle,
      @NonNull AppCompatTextView documentTvDocLwjg,
      @NonNull AppCompatTextView documentTvDocLwjgTitle,
      @NonNull LinearLayoutCompat documentTvDocLwjgTitleLayout,
      @NonNull AppCompatTextView documentTvDocLwsj,
      @NonNull AppCompatTextView documentTvDocLwsjTitle,
      @NonNull LinearLayoutCompat documentTvDocLwsjTitleLayout,
      @NonNull AppCompatTextView documentTvDocSwjg,
      @NonNull AppCompatTextView documentTvDocSwjgTitle,
      @NonNull LinearLayoutCompat documentTvDocSwjgTitleLayout,
      @NonNull AppCompatTextView documentTvDocWz, @NonNull AppCompatTextView documentTvDocWzTitle,
      @NonNull LinearLayoutCompat documentTvDocWzTitleLayout,
      @NonNull AppCompatTextView documentTvDocZt, @NonNull AppCompatTextView documentTvDocZtTitle,
      @NonNull LinearLayoutCompat documentTvDocZtTitleLayout,
      @NonNull DrawableCenterTextView documentTvIncomingQsTitle,
      @NonNull DrawableCenterTextView documentTvIncomingSwTitle,
      @NonNull FrameLayout documentTvIncomingTitleLayout,
      @NonNull View documentViewIncomingActionLine, @NonNull View documentViewIncomingLine,
      @NonNull AppCompatImageView ivUrgency) {
    this.rootView = rootView;
    this.documentIvDocActionLayout = documentIvDocActionLayout;
    this.documentIvDocSummary = documentIvDocSummary;
    this.documentTvDocFwzh = documentTvDocFwzh;
    this.documentTvDocFwzhTitle = documentTvDocFwzhTitle;
    this.documentTvDocFwzhTitleLayout = documentTvDocFwzhTitleLayout;
    this.documentTvDocListTitle = documentTvDocListTitle;
    this.documentTvDocLwjg = documentTvDocLwjg;
    this.documentTvDocLwjgTitle = documentTvDocLwjgTitle;
    this.documentTvDocLwjgTitleLayout = documentTvDocLwjgTitleLayout;
    this.documentTvDocLwsj = documentTvDocLwsj;
    this.documentTvDocLwsjTitle = documentTvDocLwsjTitle;
    this.documentTvDocLwsjTitleLayout = documentTvDocLwsjTitleLayout;
    this.documentTvDocSwjg = documentTvDocSwjg;
    this.documentTvDocSwjgTitle = documentTvDocSwjgTitle;
    this.documentTvDocSwjgTitleLayout = documentTvDocSwjgTitleLayout;
    this.documentTvDocWz = documentTvDocWz;
    this.documentTvDocWzTitle = documentTvDocWzTitle;
    this.documentTvDocWzTitleLayout = documentTvDocWzTitleLayout;
    this.documentTvDocZt = documentTvDocZt;
    this.documentTvDocZtTitle = documentTvDocZtTitle;
    this.documentTvDocZtTitleLayout = documentTvDocZtTitleLayout;
    this.documentTvIncomingQsTitle = documentTvIncomingQsTitle;
    this.documentTvIncomingSwTitle = documentTvIncomingSwTitle;
    this.documentTvIncomingTitleLayout = documentTvIncomingTitleLayout;
    this.documentViewIncomingActionLine = documentViewIncomingActionLine;
    this.documentViewIncomingLine = documentViewIncomingLine;
    this.ivUrgency = ivUrgency;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root's layout parameters are not resolved against any
   * container and the view is not attached anywhere.
   */
  @NonNull
  public static DocumentIncomingItemViewBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static DocumentIncomingItemViewBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so LayoutInflater returns the layout root rather
    // than the parent; a non-null parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.document_incoming_item_view_binder, parent, false);
    if (attachToParent) {
      // Adds the view by hand afterwards, so the returned binding still wraps the row root even
      // when the caller asked for attachment.
      parent.addView(root);
    }
    // Both inflate paths end here, so a broken layout fails the same way whichever entry point was
    // used.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so the row can be the root itself.
   * rootView must be a ConstraintLayout, or the cast before construction throws
   * ClassCastException.
   */
  @NonNull
  public static DocumentIncomingItemViewBinderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break out of this labelled block skips the return and falls through to the exception
    // below, with id still holding the ID whose lookup failed.
    missingId: {
      // Lookups run in this order and stop at the first null, so only the earliest missing view is
      // reported, even when several are missing.
      id = R.id.document_iv_doc_action_layout;
      ConstraintLayout documentIvDocActionLayout = rootView.findViewById(id);
      if (documentIvDocActionLayout == null) {
        break missingId;
      }

      id = R.id.document_iv_doc_summary;
      AppCompatImageView documentIvDocSummary = rootView.findViewById(id);
      if (documentIvDocSummary == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_fwzh;
      AppCompatTextView documentTvDocFwzh = rootView.findViewById(id);
      if (documentTvDocFwzh == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_fwzh_title;
      AppCompatTextView documentTvDocFwzhTitle = rootView.findViewById(id);
      if (documentTvDocFwzhTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_fwzh_title_layout;
      LinearLayoutCompat documentTvDocFwzhTitleLayout = rootView.findViewById(id);
      if (documentTvDocFwzhTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_list_title;
      AppCompatTextView documentTvDocListTitle = rootView.findViewById(id);
      if (documentTvDocListTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwjg;
      AppCompatTextView documentTvDocLwjg = rootView.findViewById(id);
      if (documentTvDocLwjg == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwjg_title;
      AppCompatTextView documentTvDocLwjgTitle = rootView.findViewById(id);
      if (documentTvDocLwjgTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwjg_title_layout;
      LinearLayoutCompat documentTvDocLwjgTitleLayout = rootView.findViewById(id);
      if (documentTvDocLwjgTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwsj;
      AppCompatTextView documentTvDocLwsj = rootView.findViewById(id);
      if (documentTvDocLwsj == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwsj_title;
      AppCompatTextView documentTvDocLwsjTitle = rootView.findViewById(id);
      if (documentTvDocLwsjTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_lwsj_title_layout;
      LinearLayoutCompat documentTvDocLwsjTitleLayout = rootView.findViewById(id);
      if (documentTvDocLwsjTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_swjg;
      AppCompatTextView documentTvDocSwjg = rootView.findViewById(id);
      if (documentTvDocSwjg == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_swjg_title;
      AppCompatTextView documentTvDocSwjgTitle = rootView.findViewById(id);
      if (documentTvDocSwjgTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_swjg_title_layout;
      LinearLayoutCompat documentTvDocSwjgTitleLayout = rootView.findViewById(id);
      if (documentTvDocSwjgTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_wz;
      AppCompatTextView documentTvDocWz = rootView.findViewById(id);
      if (documentTvDocWz == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_wz_title;
      AppCompatTextView documentTvDocWzTitle = rootView.findViewById(id);
      if (documentTvDocWzTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_wz_title_layout;
      LinearLayoutCompat documentTvDocWzTitleLayout = rootView.findViewById(id);
      if (documentTvDocWzTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_zt;
      AppCompatTextView documentTvDocZt = rootView.findViewById(id);
      if (documentTvDocZt == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_zt_title;
      AppCompatTextView documentTvDocZtTitle = rootView.findViewById(id);
      if (documentTvDocZtTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_doc_zt_title_layout;
      LinearLayoutCompat documentTvDocZtTitleLayout = rootView.findViewById(id);
      if (documentTvDocZtTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_tv_incoming_qs_title;
      DrawableCenterTextView documentTvIncomingQsTitle = rootView.findViewById(id);
      if (documentTvIncomingQsTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_incoming_sw_title;
      DrawableCenterTextView documentTvIncomingSwTitle = rootView.findViewById(id);
      if (documentTvIncomingSwTitle == null) {
        break missingId;
      }

      id = R.id.document_tv_incoming_title_layout;
      FrameLayout documentTvIncomingTitleLayout = rootView.findViewById(id);
      if (documentTvIncomingTitleLayout == null) {
        break missingId;
      }

      id = R.id.document_view_incoming_action_line;
      View documentViewIncomingActionLine = rootView.findViewById(id);
      if (documentViewIncomingActionLine == null) {
        break missingId;
      }

      id = R.id.document_view_incoming_line;
      View documentViewIncomingLine = rootView.findViewById(id);
      if (documentViewIncomingLine == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means all 27 views were found.
      id = R.id.ivUrgency;
      AppCompatImageView ivUrgency = rootView.findViewById(id);
      if (ivUrgency == null) {
        break missingId;
      }

      // The fields are passed in the same order as the constructor parameters, and the cast
      // succeeds only when the layout root is a ConstraintLayout.
      return new DocumentIncomingItemViewBinderBinding((ConstraintLayout) rootView,
          documentIvDocActionLayout, documentIvDocSummary, documentTvDocFwzh, documentTvDocFwzhTitle,
          documentTvDocFwzhTitleLayout, documentTvDocListTitle, documentTvDocLwjg,
          documentTvDocLwjgTitle, documentTvDocLwjgTitleLayout, documentTvDocLwsj,
          documentTvDocLwsjTitle, documentTvDocLwsjTitleLayout, documentTvDocSwjg,
          documentTvDocSwjgTitle, documentTvDocSwjgTitleLayout, documentTvDocWz,
          documentTvDocWzTitle, documentTvDocWzTitleLayout, documentTvDocZt, documentTvDocZtTitle,
          documentTvDocZtTitleLayout, documentTvIncomingQsTitle, documentTvIncomingSwTitle,
          documentTvIncomingTitleLayout, documentViewIncomingActionLine, documentViewIncomingLine,
          ivUrgency);
    }
    // Only reached through a break. For example, if the first six lookups succeed and
    // document_tv_doc_lwjg is absent, id holds R.id.document_tv_doc_lwjg and its resource name is
    // looked up here.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException whose message carries the resource name of the missing view, which
    // points straight to the layout entry to restore.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
