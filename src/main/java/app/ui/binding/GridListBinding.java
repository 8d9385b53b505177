/*
 * Holds typed references to three children of a layout whose root is a ConstraintLayout: a plain
 * divider View, a VerticalGridView and a text view. inflate creates the layout and passes it to
 * bind, which looks each child up by ID in a fixed order inside a labelled block. The first lookup
 * that returns null leaves the block, and the method then throws a NullPointerException naming
 * that ID's resource, so a binding object exists only when all three children were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final VerticalGridView gridView;

  @NonNull
  public final AppCompatTextView text;

  private GridListBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull VerticalGridView gridView, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.divider = view;
    this.gridView = gridView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; if attachToParent is true, parent must be non-null because
    // addView is called on it directly.
    View root = inflater.inflate(2131624068, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridListBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // For example, if the divider and grid are found but the text view is missing, the break
    // happens with id holding the third ID, and only that resource is named in the exception.
    missingId: {
      id = 2131428401;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131428402;
      VerticalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = 2131428403;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of another type with
      // all children present fails with a ClassCastException rather than the missing-view message.
      return new GridListBinding((ConstraintLayout) rootView, view, gridView, text);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the ID,
    // and throws Resources.NotFoundException if those resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
