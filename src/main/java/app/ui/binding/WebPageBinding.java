/*
 * Gives typed access to a page whose ConstraintLayout root holds a nested loading layout and a
 * WebView. The inflate overloads build the tree from the web_page layout and pass it to bind. bind
 * first binds the loading child through LoadingViewBinding and then looks up the WebView. It
 * returns a binding only when both succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/**
 * Provides access to view-binding fields and utility accessors for WebPageBinding.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the child under loading_layout. Its container is that child itself, because
   * LoadingViewBinding reuses the root it is given.
   */
  @NonNull
  public final LoadingViewBinding loadingLayout;

  /**
   * Filled from the child under the web_view ID.
   */
  @NonNull
  public final WebView partnerWebPurchaseWebview;

  private WebPageBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LoadingViewBinding loadingLayout, @NonNull final WebView webView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.partnerWebPurchaseWebview = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens separately so that bind always
    // receives the inflated root.
    final View root = inflater.inflate(R.layout.web_page, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull final View rootView) {
    final LoadingViewBinding loadingLayout;
    final WebView webView;
    int id;
    missingId: {
      id = R.id.loading_layout;
      // The loading child must be a ConstraintLayout. LoadingViewBinding.bind casts it before any
      // of its own lookups, so a different type throws ClassCastException there.
      final View loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutView == null) {
        break missingId;
      }
      loadingLayout = LoadingViewBinding.bind(loadingLayoutView);

      id = R.id.web_view;
      webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only after the loading layout is bound and the WebView is found. The root is then
      // cast to ConstraintLayout.
      return new WebPageBinding((ConstraintLayout) rootView, loadingLayout, webView);
    }
    // If the WebView is missing, id is R.id.web_view here. A fault inside the loading layout is
    // thrown earlier by its own bind.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
