/*
 * Binds a FrameLayout root that must hold a MaterialButton child, and exposes both. Both inflate
 * entry points end in bind, which looks up the button and throws NullPointerException with its
 * resource name when it is absent. A returned binding therefore never holds a null button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  private FrameButtonBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameButtonBinding bind(@NonNull final View rootView) {
    final int id;
    // With a single lookup, id is assigned exactly once before any break, so it can stay final and
    // still name the missing view after the block.
    missingId: {
      final MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id = 2131427512);
      if (button == null) {
        break missingId;
      }

      return new FrameButtonBinding((FrameLayout) rootView, button);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameButtonBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, and
    // nothing is attached.
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static FrameButtonBinding inflateAttached(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624008, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
