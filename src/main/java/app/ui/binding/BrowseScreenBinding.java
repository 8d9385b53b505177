/*
 * Wraps one inflated screen layout and keeps typed references to its required child views, so
 * callers reach them without repeated lookups. inflate turns a layout resource into a view tree
 * and hands its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when every one is present. The root must be a BrowseConstraintLayout; it is kept
 * privately for getRoot and also exposed as browseRoot, and both refer to the same instance. All
 * fields are final and set once, so a binding always reflects the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.tv.widget.BrowseConstraintLayout;

public final class BrowseScreenBinding implements ViewBinding {
  /**
   * getRoot returns this with its narrower type, so callers get the custom layout's own methods
   * without casting.
   */
  @NonNull
  private final BrowseConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the constructor's toolbarLayout argument. Several fields take their values from
   * arguments with different names, such as searchChannelGroup from groupTop, searchEmptyGroup
   * from groupSearch, searchRecommendationGroup from groupFilter and searchResultGroup from
   * groupGrid.
   */
  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final Group searchChannelGroup;

  @NonNull
  public final HorizontalGridView searchChannelList;

  @NonNull
  public final AppCompatTextView rowTitle;

  @NonNull
  public final SearchEditText searchInput;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final Group searchEmptyGroup;

  @NonNull
  public final AppCompatImageView filterIcon;

  @NonNull
  public final AppCompatTextView filterText;

  @NonNull
  public final Group searchRecommendationGroup;

  @NonNull
  public final HorizontalGridView secondRowList;

  @NonNull
  public final AppCompatTextView secondTitle;

  @NonNull
  public final VerticalGridView gridList;

  @NonNull
  public final Group searchResultGroup;

  @NonNull
  public final AppCompatTextView emptyText;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final BrowseConstraintLayout browseRoot;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final View spacerView;

  @NonNull
  public final AppCompatImageView overlayIcon;

  /**
   * Private, so instances come only from bind after every argument was found. Arguments are
   * positional and many share a type (four Group, two HorizontalGridView, four AppCompatTextView,
   * three AppCompatImageView), so reordering them would still compile but wire fields to the wrong
   * views.
   */
  private BrowseScreenBinding(@NonNull BrowseConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RelativeLayout toolbarLayout,
      @NonNull Group groupTop, @NonNull HorizontalGridView rowList,
      @NonNull AppCompatTextView rowTitle, @NonNull SearchEditText searchInput,
      @NonNull AppCompatImageView searchIcon, @NonNull Group groupSearch,
      @NonNull AppCompatImageView filterIcon, @NonNull AppCompatTextView filterText,
      @NonNull Group groupFilter, @NonNull HorizontalGridView secondRowList,
      @NonNull AppCompatTextView secondTitle, @NonNull VerticalGridView gridList,
      @NonNull Group groupGrid, @NonNull AppCompatTextView emptyText,
      @NonNull BrowseConstraintLayout browseRoot, @NonNull FrameLayout frameContainer,
      @NonNull View spacerView, @NonNull AppCompatImageView overlayIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.searchBar = toolbarLayout;
    this.searchChannelGroup = groupTop;
    this.searchChannelList = rowList;
    this.rowTitle = rowTitle;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.searchEmptyGroup = groupSearch;
    this.filterIcon = filterIcon;
    this.filterText = filterText;
    this.searchRecommendationGroup = groupFilter;
    this.secondRowList = secondRowList;
    this.secondTitle = secondTitle;
    this.gridList = gridList;
    this.searchResultGroup = groupGrid;
    this.emptyText = emptyText;
    this.browseRoot = browseRoot;
    this.frameContainer = frameContainer;
    this.spacerView = spacerView;
    this.overlayIcon = overlayIcon;
  }

  @Override
  @NonNull
  public BrowseConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it.
   */
  @NonNull
  public static BrowseScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, and that root is the view bind expects. A given parent still lets the inflater build
    // matching layout params, and attaching is done separately below.
    View root = inflater.inflate(2131624063, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, including one inflated elsewhere. Lookups go
   * through ViewBindings.findChildViewById, which searches beneath rootView for each id.
   */
  @NonNull
  public static BrowseScreenBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Each lookup stores its id first, so on a break the variable holds the view that was absent.
    // For example, if the search input lookup returns null, id keeps the value set just before it,
    // and none of the later lookups run. A return from inside the block skips the throw entirely.
    missingId: {
      id = 2131428551;
      // findChildViewById is generic, so its result is cast to the variable's type. A view of
      // another class under this id throws ClassCastException here, not the missing-view message.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428552;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131428554;
      Group groupTop = ViewBindings.findChildViewById(rootView, id);
      if (groupTop == null) {
        break missingId;
      }

      id = 2131428555;
      HorizontalGridView rowList = ViewBindings.findChildViewById(rootView, id);
      if (rowList == null) {
        break missingId;
      }

      id = 2131428556;
      AppCompatTextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      id = 2131428559;
      SearchEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131428560;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = 2131428561;
      Group groupSearch = ViewBindings.findChildViewById(rootView, id);
      if (groupSearch == null) {
        break missingId;
      }

      id = 2131428562;
      AppCompatImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = 2131428563;
      AppCompatTextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = 2131428568;
      Group groupFilter = ViewBindings.findChildViewById(rootView, id);
      if (groupFilter == null) {
        break missingId;
      }

      id = 2131428569;
      HorizontalGridView secondRowList = ViewBindings.findChildViewById(rootView, id);
      if (secondRowList == null) {
        break missingId;
      }

      id = 2131428570;
      AppCompatTextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = 2131428571;
      VerticalGridView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = 2131428572;
      Group groupGrid = ViewBindings.findChildViewById(rootView, id);
      if (groupGrid == null) {
        break missingId;
      }

      id = 2131428573;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast, not searched for, and this happens before the last three lookups. A root
      // of another type therefore fails with ClassCastException even if those views are also
      // missing.
      BrowseConstraintLayout browseRoot = (BrowseConstraintLayout) rootView;

      id = 2131428575;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131428576;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = 2131428577;
      AppCompatImageView overlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (overlayIcon == null) {
        break missingId;
      }

      // The cast here repeats the earlier one on the same object, so rootView and browseRoot end
      // up identical.
      return new BrowseScreenBinding((BrowseConstraintLayout) rootView, contentLayout,
          toolbarLayout, groupTop, rowList, rowTitle, searchInput, searchIcon, groupSearch,
          filterIcon, filterText, groupFilter, secondRowList, secondTitle, gridList, groupGrid,
          emptyText, browseRoot, frameContainer, spacerView, overlayIcon);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
