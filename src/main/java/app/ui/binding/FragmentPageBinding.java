/*
 * Wraps a page layout in a binding that exposes its header, fragment container, vertical grid and
 * progress bar as non-null fields. inflate creates the view detached, adds it to parent on
 * request, and calls bind. bind first resolves the header include into an ActionBarBinding and
 * then the remaining children, throwing with the resource name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a page holding a header include, a fragment container, a grid and a progress bar.
 * homeContent is the same object as the root.
 */
public final class FragmentPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included header; its child views are reached through it.
   */
  @NonNull
  public final ActionBarBinding headerInclude;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final VerticalGridView homeList;

  @NonNull
  public final ProgressBar homeLoading;

  @NonNull
  public final ConstraintLayout homeContent;

  /**
   * gridList is stored as homeList, progressBar as homeLoading, and container as homeContent.
   */
  private FragmentPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding headerInclude, @NonNull FragmentContainerView fragmentContainer,
      @NonNull VerticalGridView gridList, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.headerInclude = headerInclude;
    this.fragmentContainer = fragmentContainer;
    this.homeList = gridList;
    this.homeLoading = progressBar;
    this.homeContent = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view.
    View root = inflater.inflate(2131624053, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131427972;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // Runs before the other lookups, so an exception from ActionBarBinding.bind propagates
      // before the fragment container, grid and progress bar are checked.
      ActionBarBinding binding_headerInclude = ActionBarBinding.bind(headerInclude);

      id = 2131427983;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131427990;
      VerticalGridView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = 2131427991;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentPageBinding(container, binding_headerInclude, fragmentContainer,
          gridList, progressBar, container);
    }
    // Reached only through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
