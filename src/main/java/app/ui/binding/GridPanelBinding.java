/*
 * Binds the grid_panel layout to typed view references. inflate builds the tree, and bind locates
 * each required child by id in a set order and passes them to the private constructor. A lookup
 * that finds nothing ends in a NullPointerException naming that id. Fields carry names that differ
 * from their ids, such as filterConditionArrow for grid_panel_pin and filterDramaList for
 * grid_panel_vertical_grid_view, so the constructor is the map between them. The included action
 * bar is wrapped in its own ActionBarBinding. The root must be a ConstraintLayout and is also
 * exposed as filterRoot.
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
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class GridPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView filterConditionArrow;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final HorizontalGridView horizontalGrid;

  @NonNull
  public final VerticalGridView filterDramaList;

  /**
   * Holds the Group found under grid_panel_group; its visibility applies to the views it
   * references.
   */
  @NonNull
  public final Group filterEmptyGroup;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView filterTitle;

  /**
   * A nested binding over the included action bar rather than a view.
   */
  @NonNull
  public final ActionBarBinding includedLayout;

  @NonNull
  public final ConstraintLayout filterHeader;

  @NonNull
  public final ConstraintLayout filterIndicateHeader;

  @NonNull
  public final ProgressBar filterLoading;

  @NonNull
  public final ConstraintLayout filterRoot;

  /**
   * Holds grid_panel_text_view_1; the field named textView2 below holds grid_panel_text_view_2.
   */
  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView textView2;

  /**
   * The assignments below pair each id-named parameter with a differently named field, for example
   * progressBar into filterLoading.
   */
  private GridPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gridPanelPin, @NonNull AppCompatTextView gridPanelTitleText,
      @NonNull HorizontalGridView horizontalGridView, @NonNull VerticalGridView verticalGridView,
      @NonNull Group group, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView imageViewText, @NonNull ActionBarBinding includedLayout,
      @NonNull ConstraintLayout horizontalGridViewLayout,
      @NonNull ConstraintLayout verticalGridViewLayout, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootContent, @NonNull AppCompatTextView textView1,
      @NonNull AppCompatTextView textView2) {
    this.rootView = rootView;
    this.filterConditionArrow = gridPanelPin;
    this.titleText = gridPanelTitleText;
    this.horizontalGrid = horizontalGridView;
    this.filterDramaList = verticalGridView;
    this.filterEmptyGroup = group;
    this.imageView = imageView;
    this.filterTitle = imageViewText;
    this.includedLayout = includedLayout;
    this.filterHeader = horizontalGridViewLayout;
    this.filterIndicateHeader = verticalGridViewLayout;
    this.filterLoading = progressBar;
    this.filterRoot = rootContent;
    this.textView3 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the caller must later add the root to a container.
   */
  @NonNull
  public static GridPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the panel's own root, not parent. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.grid_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding whose every field is set, or throws naming the first id, in lookup
   * order, that was not found.
   */
  @NonNull
  public static GridPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed.
      id = R.id.grid_panel_pin;
      AppCompatImageView gridPanelPin = ViewBindings.findChildViewById(rootView, id);
      if (gridPanelPin == null) {
        break missingId;
      }

      id = R.id.grid_panel_title_text;
      AppCompatTextView gridPanelTitleText = ViewBindings.findChildViewById(rootView, id);
      if (gridPanelTitleText == null) {
        break missingId;
      }

      id = R.id.grid_panel_horizontal_grid_view;
      HorizontalGridView horizontalGridView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGridView == null) {
        break missingId;
      }

      id = R.id.grid_panel_vertical_grid_view;
      VerticalGridView verticalGridView = ViewBindings.findChildViewById(rootView, id);
      if (verticalGridView == null) {
        break missingId;
      }

      id = R.id.grid_panel_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.grid_panel_image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.grid_panel_image_view_text;
      AppCompatTextView imageViewText = ViewBindings.findChildViewById(rootView, id);
      if (imageViewText == null) {
        break missingId;
      }

      id = R.id.grid_panel_included_layout;
      // Looked up as a plain View because it is the root of an included layout that gets its own
      // binding next.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // Built as soon as the included view is found, before the remaining lookups.
      ActionBarBinding binding_includedLayout = ActionBarBinding.bind(includedLayout);

      id = R.id.grid_panel_horizontal_grid_view_layout;
      ConstraintLayout horizontalGridViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGridViewLayout == null) {
        break missingId;
      }

      id = R.id.grid_panel_vertical_grid_view_layout;
      ConstraintLayout verticalGridViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (verticalGridViewLayout == null) {
        break missingId;
      }

      id = R.id.grid_panel_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself, not a lookup; the cast requires the layout's root to be a
      // ConstraintLayout.
      ConstraintLayout rootContent = (ConstraintLayout) rootView;

      id = R.id.grid_panel_text_view_1;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.grid_panel_text_view_2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // rootView and rootContent are the same object, so getRoot and filterRoot return the same
      // view.
      return new GridPanelBinding((ConstraintLayout) rootView, gridPanelPin, gridPanelTitleText,
          horizontalGridView, verticalGridView, group, imageView, imageViewText,
          binding_includedLayout, horizontalGridViewLayout, verticalGridViewLayout, progressBar,
          rootContent, textView1, textView2);
    }
    // The name of the missing id, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
