/*
 * Binds a small layout with a ConstraintLayout root and four required children: a vertical grid, a
 * linear container, a guideline and a title text. inflate builds the tree and hands it to bind.
 * bind finds each child by id and either returns the binding or throws, naming the first child it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView titleText;

  private GridOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull VerticalGridView gridView,
      @NonNull LinearLayout container, @NonNull Guideline guideline,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.container = container;
    this.guideline = guideline;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree with no parent and no attaching, so the caller adds getRoot to a
   * container later.
   */
  @NonNull
  public static GridOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root that bind needs.
    // Attaching happens afterwards when requested, and then parent must not be null.
    View root = inflater.inflate(2131624060, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridOverlayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // The Guideline is required like any other child. If only it is missing, id holds its value
    // when the break jumps to the throw, and the title text is never searched for.
    missingId: {
      id = 2131428293;
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = 2131428294;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131428295;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131428296;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new GridOverlayBinding((ConstraintLayout) rootView, gridView, container, guideline,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
