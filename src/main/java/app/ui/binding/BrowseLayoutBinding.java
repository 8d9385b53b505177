/*
 * Connects the browse_layout layout to typed references. inflate builds the view tree and then
 * calls bind. bind looks up each required child by id and hands them all to a private constructor
 * that stores them in public final fields. bind either returns a binding with every field set or
 * throws a NullPointerException naming the first id it could not find, so callers never see a
 * partly filled binding. The action bar portion is held as a nested ActionBarBinding built from
 * the included view, and the root view must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.tv.widget.BrowseConstraintLayout;
import com.welsavo.app.brivetec.tv.widget.CenterAlignmentNestedScrollView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds one reference per required view. Every field is set once in the constructor and never
 * reassigned, so a binding stays tied to the view tree it was built from.
 */
public final class BrowseLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView actionBarText;

  @NonNull
  public final BrowseConstraintLayout browseLayout;

  @NonNull
  public final CenterAlignmentNestedScrollView detailScrollView;

  @NonNull
  public final HorizontalGridView gridView1;

  @NonNull
  public final HorizontalGridView gridView2;

  @NonNull
  public final AppCompatTextView gridViewLabel1;

  @NonNull
  public final AppCompatTextView gridViewLabel2;

  /**
   * Not a view but a nested binding over the included action bar, so that layout's children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ActionBarBinding includedLayout;

  @NonNull
  public final MaterialButton movieDetailButton;

  @NonNull
  public final Space padding;

  @NonNull
  public final AppCompatImageView panelImage;

  @NonNull
  public final AppCompatTextView panelInfo;

  @NonNull
  public final ProgressBar panelLoadingBar;

  @NonNull
  public final AppCompatTextView panelSynopsis;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so those views are shown or hidden together.
   */
  @NonNull
  public final Group panelTabBarGroup;

  @NonNull
  public final HorizontalGridView panelTabItemListGrid;

  @NonNull
  public final AppCompatTextView panelTabItemListLabel;

  @NonNull
  public final AppCompatTextView panelTabTitle1;

  @NonNull
  public final Group panelTabTitle1Group;

  @NonNull
  public final HorizontalGridView relatedListGrid;

  @NonNull
  public final AppCompatTextView relatedListLabel;

  @NonNull
  public final AppCompatTextView relatedListTitle;

  @NonNull
  public final MaterialButton userFavoriteButton;

  /**
   * Private, so instances come only from bind, which passes a non-null view found in the same tree
   * for each argument.
   */
  private BrowseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView actionBarText, @NonNull BrowseConstraintLayout browseLayout,
      @NonNull CenterAlignmentNestedScrollView detailScrollView,
      @NonNull HorizontalGridView gridView1, @NonNull HorizontalGridView gridView2,
      @NonNull AppCompatTextView gridViewLabel1, @NonNull AppCompatTextView gridViewLabel2,
      @NonNull ActionBarBinding includedLayout, @NonNull MaterialButton movieDetailButton,
      @NonNull Space padding, @NonNull AppCompatImageView panelImage,
      @NonNull AppCompatTextView panelInfo, @NonNull ProgressBar panelLoadingBar,
      @NonNull AppCompatTextView panelSynopsis, @NonNull Group panelTabBarGroup,
      @NonNull HorizontalGridView panelTabItemListGrid,
      @NonNull AppCompatTextView panelTabItemListLabel, @NonNull AppCompatTextView panelTabTitle1,
      @NonNull Group panelTabTitle1Group, @NonNull HorizontalGridView relatedListGrid,
      @NonNull AppCompatTextView relatedListLabel, @NonNull AppCompatTextView relatedListTitle,
      @NonNull MaterialButton userFavoriteButton) {
    this.rootView = rootView;
    this.actionBarText = actionBarText;
    this.browseLayout = browseLayout;
    this.detailScrollView = detailScrollView;
    this.gridView1 = gridView1;
    this.gridView2 = gridView2;
    this.gridViewLabel1 = gridViewLabel1;
    this.gridViewLabel2 = gridViewLabel2;
    this.includedLayout = includedLayout;
    this.movieDetailButton = movieDetailButton;
    this.padding = padding;
    this.panelImage = panelImage;
    this.panelInfo = panelInfo;
    this.panelLoadingBar = panelLoadingBar;
    this.panelSynopsis = panelSynopsis;
    this.panelTabBarGroup = panelTabBarGroup;
    this.panelTabItemListGrid = panelTabItemListGrid;
    this.panelTabItemListLabel = panelTabItemListLabel;
    this.panelTabTitle1 = panelTabTitle1;
    this.panelTabTitle1Group = panelTabTitle1Group;
    this.relatedListGrid = relatedListGrid;
    this.relatedListLabel = relatedListLabel;
    this.relatedListTitle = relatedListTitle;
    this.userFavoriteButton = userFavoriteButton;
  }

  /**
   * Returns the exact object passed to bind, which is the freshly inflated layout root when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that passes no parent and no attachment, so the root gets no layout
   * params from a container and the caller must add it to one.
   */
  @NonNull
  public static BrowseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent is dereferenced, so it must then be non-null.
   */
  @NonNull
  public static BrowseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because LayoutInflater returns the parent itself when attaching, and bind
    // would then search and cast the wrong view. Passing parent still lets the root take layout
    // params suited to that container.
    View root = inflater.inflate(R.layout.browse_layout, parent, false);
    if (attachToParent) {
      // Adding the root by hand gives the same tree as inflating with attach true, while keeping
      // root as the value handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one created by inflate. The lookup
   * order decides which id is reported when several are missing.
   */
  @NonNull
  public static BrowseLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping
    // construction. Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.action_bar_text;
      // findChildViewById returns null when nothing under rootView has this id. The result is cast
      // to the declared type, so a view of another class under this id throws ClassCastException
      // instead.
      AppCompatTextView actionBarText = ViewBindings.findChildViewById(rootView, id);
      if (actionBarText == null) {
        break missingId;
      }

      id = R.id.browse_layout;
      BrowseConstraintLayout browseLayout = ViewBindings.findChildViewById(rootView, id);
      if (browseLayout == null) {
        break missingId;
      }

      id = R.id.detail_scroll_view;
      CenterAlignmentNestedScrollView detailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = R.id.grid_view_1;
      HorizontalGridView gridView1 = ViewBindings.findChildViewById(rootView, id);
      if (gridView1 == null) {
        break missingId;
      }

      id = R.id.grid_view_2;
      HorizontalGridView gridView2 = ViewBindings.findChildViewById(rootView, id);
      if (gridView2 == null) {
        break missingId;
      }

      id = R.id.grid_view_label_1;
      AppCompatTextView gridViewLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (gridViewLabel1 == null) {
        break missingId;
      }

      id = R.id.grid_view_label_2;
      AppCompatTextView gridViewLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (gridViewLabel2 == null) {
        break missingId;
      }

      id = R.id.browse_included_layout;
      // Fetched as a plain View because it is the root of an included layout, which then gets its
      // own binding.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups run, so it exists even when a later
      // id is missing and this method throws.
      ActionBarBinding binding_includedLayout = ActionBarBinding.bind(includedLayout);

      id = R.id.movie_detail_button;
      MaterialButton movieDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (movieDetailButton == null) {
        break missingId;
      }

      id = R.id.padding;
      Space padding = ViewBindings.findChildViewById(rootView, id);
      if (padding == null) {
        break missingId;
      }

      id = R.id.panel_image;
      AppCompatImageView panelImage = ViewBindings.findChildViewById(rootView, id);
      if (panelImage == null) {
        break missingId;
      }

      id = R.id.panel_info;
      AppCompatTextView panelInfo = ViewBindings.findChildViewById(rootView, id);
      if (panelInfo == null) {
        break missingId;
      }

      id = R.id.panel_loading_bar;
      ProgressBar panelLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (panelLoadingBar == null) {
        break missingId;
      }

      id = R.id.panel_synopsis;
      AppCompatTextView panelSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (panelSynopsis == null) {
        break missingId;
      }

      id = R.id.panel_tab_bar_group;
      Group panelTabBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (panelTabBarGroup == null) {
        break missingId;
      }

      id = R.id.panel_tab_item_list_grid;
      HorizontalGridView panelTabItemListGrid = ViewBindings.findChildViewById(rootView, id);
      if (panelTabItemListGrid == null) {
        break missingId;
      }

      id = R.id.panel_tab_item_list_label;
      AppCompatTextView panelTabItemListLabel = ViewBindings.findChildViewById(rootView, id);
      if (panelTabItemListLabel == null) {
        break missingId;
      }

      id = R.id.panel_tab_title_1;
      AppCompatTextView panelTabTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (panelTabTitle1 == null) {
        break missingId;
      }

      id = R.id.panel_tab_title_1_group;
      Group panelTabTitle1Group = ViewBindings.findChildViewById(rootView, id);
      if (panelTabTitle1Group == null) {
        break missingId;
      }

      id = R.id.related_list_grid;
      HorizontalGridView relatedListGrid = ViewBindings.findChildViewById(rootView, id);
      if (relatedListGrid == null) {
        break missingId;
      }

      id = R.id.related_list_label;
      AppCompatTextView relatedListLabel = ViewBindings.findChildViewById(rootView, id);
      if (relatedListLabel == null) {
        break missingId;
      }

      id = R.id.related_list_title;
      AppCompatTextView relatedListTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedListTitle == null) {
        break missingId;
      }

      id = R.id.user_favorite_button;
      MaterialButton userFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (userFavoriteButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout. Any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new BrowseLayoutBinding((ConstraintLayout) rootView, actionBarText, browseLayout,
          detailScrollView, gridView1, gridView2, gridViewLabel1, gridViewLabel2,
          binding_includedLayout, movieDetailButton, padding, panelImage, panelInfo,
          panelLoadingBar, panelSynopsis, panelTabBarGroup, panelTabItemListGrid,
          panelTabItemListLabel, panelTabTitle1, panelTabTitle1Group, relatedListGrid,
          relatedListLabel, relatedListTitle, userFavoriteButton);
    }
    // Turns the numeric id into its full resource name, so the message names the view, for example
    // the panel_image entry when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
