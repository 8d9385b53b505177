/*
 * Exposes the views of a layout with an image, four text views, a VerticalGridView and a
 * ProgressBar on a ConstraintLayout root. inflate builds the layout without attaching it, adds it
 * to parent if asked, and returns bind(root). bind fetches the seven children by id in a fixed
 * order. It stops at the first one that is absent and reports its resource name; otherwise it
 * returns a binding in which rootView and container are the same root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GridPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the descriptionView argument. The other channelDrama fields likewise take footerView,
   * subtitleView, imageView and titleView.
   */
  @NonNull
  public final AppCompatTextView channelDramaIntro;

  @NonNull
  public final AppCompatTextView channelDramaEpisodeState;

  @NonNull
  public final AppCompatTextView channelDramaUserRating;

  @NonNull
  public final AppCompatImageView channelDramaImage;

  @NonNull
  public final AppCompatTextView channelDramaTitle;

  @NonNull
  public final VerticalGridView channelList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Arguments arrive in the order bind looks them up, and bind passes the same root as both
   * rootView and container.
   */
  private GridPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descriptionView, @NonNull AppCompatTextView footerView,
      @NonNull AppCompatTextView subtitleView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView titleView, @NonNull VerticalGridView gridList,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.channelDramaIntro = descriptionView;
    this.channelDramaEpisodeState = footerView;
    this.channelDramaUserRating = subtitleView;
    this.channelDramaImage = imageView;
    this.channelDramaTitle = titleView;
    this.channelList = gridList;
    this.progressBar = progressBar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the view gets parent's layout params and is
    // added at most once below.
    View root = inflater.inflate(2131624050, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427643;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at this assignment instead of reaching the null check.
      AppCompatTextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = 2131427644;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131427645;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427646;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427647;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427648;
      VerticalGridView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = 2131427649;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast last, after every child is found, so a wrong root type shows up only once the layout
      // is otherwise complete.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new GridPageBinding(container, descriptionView, footerView, subtitleView,
          imageView, titleView, gridList, progressBar, container);
    }
    // For example, when only the progress bar is absent, the six earlier lookups pass and id still
    // holds the progress bar's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
