/*
 * Gives typed access to an overlay layout in which a ConstraintLayout root holds a container, a
 * plain overlay view, an animation view and a message text. bind checks the four children in order
 * and returns a binding only when all are present. DetailPageBinding and PlayerControlsBinding2
 * call this bind on the view they find under their own overlay IDs. A failure here surfaces as
 * their failure too.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Provides access to view-binding fields and utility accessors for LottieOverlayBinding.
 */
public final class LottieOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed only as View, so callers get no subclass-specific API from this field.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView message;

  private LottieOverlayBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final View overlay,
      @NonNull final LottieAnimationView animation, @NonNull final AppCompatTextView message) {
    this.rootView = rootView;
    this.container = container;
    this.overlay = overlay;
    this.animation = animation;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieOverlayBinding bind(@NonNull final View rootView) {
    final ConstraintLayout container;
    final View overlay;
    final LottieAnimationView animation;
    final AppCompatTextView message;
    int id;
    missingId: {
      // Unlike LoadingViewBinding, the container is searched for among the root's descendants. It
      // is therefore a separate view from the root and must carry the container ID, or bind
      // throws.
      id = R.id.container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The IDs container, overlay, animation and message are searched only under this binding's
      // root. The same names elsewhere in a parent layout do not satisfy the lookup.
      id = R.id.overlay;
      overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      id = R.id.animation;
      animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }
      id = R.id.message;
      message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }
      // Both container and the root are held as ConstraintLayout. Only the root is cast here,
      // while container gets its type from the generic lookup.
      return new LottieOverlayBinding((ConstraintLayout) rootView, container, overlay, animation, message);
    }
    // When this bind runs nested, this exception passes straight up through the outer bind. The
    // reported ID is then one of this overlay's four, not the outer view's ID.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
