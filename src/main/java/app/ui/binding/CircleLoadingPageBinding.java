/*
 * Binds a page layout whose parts include a Group, an image, caption, subtitle and title text
 * views, a VerticalGridView, a CircleLoadingView and an included panel bound through
 * DetailPanelBinding. inflate creates the layout unattached, optionally adds it to the parent, and
 * passes it to bind. bind looks each part up by id in order, binds the included panel as its own
 * binding, and builds the object only when every part is found. Both rootView and container refer
 * to the root ConstraintLayout.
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
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.widget.CircleLoadingView;

public final class CircleLoadingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group favoriteEmptyGroup;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView captionView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final VerticalGridView favoriteList;

  @NonNull
  public final CircleLoadingView favoriteLoading;

  /**
   * Nested binding, so the panel's own views are reached through it rather than through fields of
   * this class.
   */
  @NonNull
  public final DetailPanelBinding controlsInclude;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView favoriteTitle;

  /**
   * Parameter names differ from the fields: contentGroup becomes favoriteEmptyGroup, verticalGrid
   * favoriteList, circleLoading favoriteLoading and titleView favoriteTitle.
   */
  private CircleLoadingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contentGroup, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView captionView, @NonNull AppCompatTextView subtitleView,
      @NonNull VerticalGridView verticalGrid, @NonNull CircleLoadingView circleLoading,
      @NonNull DetailPanelBinding controlsInclude, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.favoriteEmptyGroup = contentGroup;
    this.imageView = imageView;
    this.captionView = captionView;
    this.subtitleView = subtitleView;
    this.favoriteList = verticalGrid;
    this.favoriteLoading = circleLoading;
    this.controlsInclude = controlsInclude;
    this.container = container;
    this.favoriteTitle = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleLoadingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added below only when attachToParent is
    // true.
    View root = inflater.inflate(2131624052, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleLoadingPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427885;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = 2131427886;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427887;
      AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131427888;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427889;
      VerticalGridView verticalGrid = ViewBindings.findChildViewById(rootView, id);
      if (verticalGrid == null) {
        break missingId;
      }

      id = 2131427890;
      CircleLoadingView circleLoading = ViewBindings.findChildViewById(rootView, id);
      if (circleLoading == null) {
        break missingId;
      }

      id = 2131427891;
      // Looked up as a plain View because the included layout is handed whole to
      // DetailPanelBinding.bind, which resolves its own children.
      View controlsInclude = ViewBindings.findChildViewById(rootView, id);
      if (controlsInclude == null) {
        break missingId;
      }
      // Any exception from DetailPanelBinding.bind propagates and skips the remaining lookups.
      DetailPanelBinding binding_controlsInclude = DetailPanelBinding.bind(controlsInclude);

      // The root itself serves as the container. This cast runs before the title lookup, so a root
      // that is not a ConstraintLayout throws ClassCastException even if the title would have been
      // missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131427893;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // container is passed twice, as the root and as the container field, so both fields hold the
      // same object.
      return new CircleLoadingPageBinding(container, contentGroup, imageView, captionView,
          subtitleView, verticalGrid, circleLoading, binding_controlsInclude, container,
          titleView);
    }
    // id holds the last id assigned, which is the one whose lookup returned null. For example, a
    // missing title leaves id at the title's value, because the nested bind step does not change
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
