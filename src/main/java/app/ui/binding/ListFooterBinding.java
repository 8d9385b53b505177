/*
 * Binds a ConstraintLayout footer that holds a LinearLayoutCompat list container and a footer
 * text. bind uses the root as container, then requires both children by ID in order. It throws
 * with the resource name of whichever child is missing first. No inflate is provided, so callers
 * bind a view that already exists.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ListFooterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayoutCompat listContainer;

  @NonNull
  public final AppCompatTextView footerText;

  private ListFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayoutCompat listContainer,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.listContainer = listContainer;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // container and rootView end up as the same object, so both fields refer to the root.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131428377;
      // The list container is typed as LinearLayoutCompat. An element of another class with this
      // ID throws ClassCastException rather than being reported as missing.
      LinearLayoutCompat listContainer = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = 2131428378;
      AppCompatTextView footerText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ListFooterBinding((ConstraintLayout) rootView, container, listContainer,
          footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
