/*
 * Wraps a layout whose root is itself a LeanbackComposeView, so the binding has no children to
 * look up. inflate creates the view from a fixed layout resource, and bind simply casts it. The
 * same object is exposed both through getRoot and as composeView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welsavo.app.brivetec.tv.widget.LeanbackComposeView;

public final class LeanbackComposeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LeanbackComposeView rootView;

  @NonNull
  public final LeanbackComposeView composeView;

  private LeanbackComposeBinding(@NonNull LeanbackComposeView rootView,
      @NonNull LeanbackComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @NonNull
  public LeanbackComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LeanbackComposeBinding bind(@NonNull View rootView) {
    // There is no child ID to report, so a null root gets its own NullPointerException instead of
    // the missing-view message used by the other bindings.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    LeanbackComposeView composeView = (LeanbackComposeView) rootView;

    return new LeanbackComposeBinding((LeanbackComposeView) rootView, composeView);
  }

  @NonNull
  public static LeanbackComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeanbackComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624002, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the detached root, whether or not it was just added to parent.
    return bind(root);
  }
}
