package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the included layout subtitle_bar inside SectionHeaderBinding. Only its root is bound: nothing reads a
 * child of it.
 */
public final class SubtitleBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SubtitleBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SubtitleBarBinding(rootView);
  }
}
