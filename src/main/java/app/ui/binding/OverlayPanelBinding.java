package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included layout overlay_panel inside TvPlayerScreenBinding. Only its root is bound: nothing reads a
 * child of it.
 */
public final class OverlayPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private OverlayPanelBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayPanelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new OverlayPanelBinding(rootView);
  }
}
