/*
 * Gives typed access to a menu item layout on a ConstraintLayout root: a title, three icons, a
 * MaterialButton and a subtitle. The inflate overloads create the view from a fixed layout
 * resource, and only the three-argument form can attach it to a parent. Both end in bind. bind
 * checks the six children in order and builds the binding only when all are present, throwing a
 * NullPointerException with the first missing resource name otherwise. Callers can also bind a
 * view they already hold.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ItemMenuBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ItemMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatImageView iconThree,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    // Example: if every child except the subtitle exists, five lookups succeed and id is left at
    // the subtitle's ID. The exception names only that view, and the five views already found are
    // dropped.
    missingId: {
      id = 2131428824;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428825;
      AppCompatImageView iconOne = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131428826;
      AppCompatImageView iconTwo = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131428827;
      AppCompatImageView iconThree = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131428828;
      MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131428829;
      AppCompatTextView subtitleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The constructor receives the views in the same order they were looked up, and that order
      // matches the field order.
      return new ItemMenuBinding((ConstraintLayout) rootView, titleText, iconOne, iconTwo,
          iconThree, actionButton, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root itself, which bind can cast.
    // Attaching happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131623988, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
