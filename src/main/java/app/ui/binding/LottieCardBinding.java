/*
 * Binds the lottie_card layout. inflate creates it detached, optionally adds it to the parent and
 * passes it to bind. bind finds an image, an inner container, a Lottie animation view and a text
 * view by ID, throwing on the first one missing. It stores the root ConstraintLayout both as
 * rootView and as footer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public final class LottieCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView adapterFastImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LottieAnimationView adapterFastLive;

  @NonNull
  public final AppCompatTextView adapterFastProgramName;

  @NonNull
  public final ConstraintLayout footer;

  /**
   * Parameter names differ from the fields: imageView is stored as adapterFastImage, animationView
   * as adapterFastLive and messageText as adapterFastProgramName.
   */
  private LottieCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull ConstraintLayout container,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView messageText,
      @NonNull ConstraintLayout footer) {
    this.rootView = rootView;
    this.adapterFastImage = imageView;
    this.container = container;
    this.adapterFastLive = animationView;
    this.adapterFastProgramName = messageText;
    this.footer = footer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps the returned root
    // as the card itself. bind needs that, because it casts the root to ConstraintLayout.
    View root = inflater.inflate(R.layout.lottie_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // There are four lookups, and a null from any one of them breaks out with id still set to that
    // view's ID.
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // footer is the root itself, not a looked-up child, so it cannot cause the missing-ID error.
      ConstraintLayout footer = (ConstraintLayout) rootView;

      return new LottieCardBinding((ConstraintLayout) rootView, imageView, container, animationView,
          messageText, footer);
    }
    // This is reached only via a break. The message carries the resource name of the first missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
