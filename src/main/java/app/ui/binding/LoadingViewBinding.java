/*
 * Gives typed access to a loading layout whose ConstraintLayout root holds a text label and a
 * CircleLoadingView. bind treats the root itself as the container and looks up only the label and
 * the loading view. It either returns a complete binding or throws naming the first ID it could
 * not find. WebPageBinding uses this bind for its nested loading layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.widget.CircleLoadingView;

/**
 * Provides access to view-binding fields and utility accessors for LoadingViewBinding.
 */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. No child lookup fills it; it comes from casting the
   * root in bind.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from the child found under the lable ID.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final CircleLoadingView loadingView;

  private LoadingViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatTextView label,
      @NonNull final CircleLoadingView loadingView) {
    this.rootView = rootView;
    this.container = container;
    this.title = label;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull final View rootView) {
    // Unlike the other bindings here, the root is cast before any lookup. A root that is not a
    // ConstraintLayout throws ClassCastException even when both children exist.
    int id;
    missingId: {
      // The root view itself serves as the container.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      // The label is looked up first, so when both children are missing the message names the
      // lable ID rather than loading_view.
      id = R.id.lable;
      final AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loading_view;
      final CircleLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // container and rootView are passed as the same reference, so getRoot() and container always
      // return one object.
      return new LoadingViewBinding((ConstraintLayout) rootView, container, label, loadingView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
