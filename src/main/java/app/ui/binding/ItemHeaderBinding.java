package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included layout item_header inside ItemDetailBinding. Only its root is bound: nothing reads a
 * child of it.
 */
public final class ItemHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemHeaderBinding(rootView);
  }
}
