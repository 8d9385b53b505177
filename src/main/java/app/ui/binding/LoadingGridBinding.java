/*
 * Binds the loading_grid layout. bind looks up each required child by id, wraps the included panel
 * in a DetailPanelBinding, and stores everything through the private constructor; inflate only
 * inflates and then calls bind. Fields use names other than their ids, for example watchRecordList
 * holds vertical_grid_view and watchRecordLoading holds loadingView. The root must be a
 * ConstraintLayout and is exposed both by getRoot and as contentLayout.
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

import com.welsavo.app.brivetec.R;
import com.welsavo.widget.CircleLoadingView;

public final class LoadingGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the Group found under the group id; its visibility applies to the views it references.
   */
  @NonNull
  public final Group watchRecordEmptyGroup;

  /**
   * Typed as an image view, so the view under textView_placeHolder must be an AppCompatImageView
   * or the cast in bind fails.
   */
  @NonNull
  public final AppCompatImageView textViewPlaceHolder;

  @NonNull
  public final AppCompatTextView textViewVerticalButton;

  @NonNull
  public final AppCompatTextView watchRecordTitle;

  @NonNull
  public final VerticalGridView watchRecordList;

  @NonNull
  public final CircleLoadingView watchRecordLoading;

  /**
   * A nested DetailPanelBinding built from the view found under tv_loading_panel_layout.
   */
  @NonNull
  public final DetailPanelBinding includedPanel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView tvLoadingVerticalPin;

  /**
   * Maps id-named parameters to differently named fields, for example textViewVerticalTitle into
   * watchRecordTitle.
   */
  private LoadingGridBinding(@NonNull ConstraintLayout rootView, @NonNull Group group1,
      @NonNull AppCompatImageView textViewPlaceHolder,
      @NonNull AppCompatTextView textViewVerticalButton, @NonNull AppCompatTextView textViewVerticalTitle,
      @NonNull VerticalGridView verticalGridView, @NonNull CircleLoadingView loadingView,
      @NonNull DetailPanelBinding tvLoadingPanelLayout,
      @NonNull ConstraintLayout tvLoadingRootLayout,
      @NonNull AppCompatTextView tvLoadingVerticalPin) {
    this.rootView = rootView;
    this.watchRecordEmptyGroup = group1;
    this.textViewPlaceHolder = textViewPlaceHolder;
    this.textViewVerticalButton = textViewVerticalButton;
    this.watchRecordTitle = textViewVerticalTitle;
    this.watchRecordList = verticalGridView;
    this.watchRecordLoading = loadingView;
    this.includedPanel = tvLoadingPanelLayout;
    this.contentLayout = tvLoadingRootLayout;
    this.tvLoadingVerticalPin = tvLoadingVerticalPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent is dereferenced and must be non-null.
   */
  @NonNull
  public static LoadingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root rather than the parent; the root is
    // added by hand below.
    View root = inflater.inflate(R.layout.loading_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and breaks to the throw on the first null, so only the
   * first missing id is reported.
   */
  @NonNull
  public static LoadingGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.textView_placeHolder;
      AppCompatImageView textViewPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceHolder == null) {
        break missingId;
      }

      id = R.id.textView_VerticalButton;
      AppCompatTextView textViewVerticalButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerticalButton == null) {
        break missingId;
      }

      id = R.id.textView_VerticalTitle;
      AppCompatTextView textViewVerticalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewVerticalTitle == null) {
        break missingId;
      }

      id = R.id.vertical_grid_view;
      VerticalGridView verticalGridView = ViewBindings.findChildViewById(rootView, id);
      if (verticalGridView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      CircleLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_loading_panel_layout;
      // Fetched as a plain View because it is the root of an included layout, bound next by its
      // own binding.
      View tvLoadingPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingPanelLayout == null) {
        break missingId;
      }
      DetailPanelBinding binding_tvLoadingPanelLayout = DetailPanelBinding.bind(tvLoadingPanelLayout);

      // The root itself, needing no lookup; the cast requires a ConstraintLayout root.
      ConstraintLayout tvLoadingRootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_loading_vertical_pin;
      AppCompatTextView tvLoadingVerticalPin = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingVerticalPin == null) {
        break missingId;
      }

      return new LoadingGridBinding((ConstraintLayout) rootView, group1, textViewPlaceHolder,
          textViewVerticalButton, textViewVerticalTitle, verticalGridView, loadingView,
          binding_tvLoadingPanelLayout, tvLoadingRootLayout, tvLoadingVerticalPin);
    }
    // The resource name of the id that failed, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
