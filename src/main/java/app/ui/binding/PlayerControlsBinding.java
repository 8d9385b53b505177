/*
 * Binds a controls layout under a ConstraintLayout root that holds two buttons, two text views,
 * three image views, a progress bar and an included sub-layout. inflate passes the new tree to
 * bind, which finds each child by id in order. The included child is wrapped by
 * LottieOverlayBinding.bind, so callers reach its views through a nested binding rather than a
 * plain view. The first missing child stops bind with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Holds the binding built from the included view, not the view itself.
   */
  @NonNull
  public final LottieOverlayBinding includedHeader;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  /**
   * Assigned from the constructor's progressBar argument; this is the only field whose name
   * differs from its argument.
   */
  @NonNull
  public final ProgressBar redeemPurchaseQrcodeLoading;

  @NonNull
  public final AppCompatImageView iconClose;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Private constructor. The two MaterialButton arguments and the three AppCompatImageView
   * arguments can be swapped without a compile error, so bind's call must keep this order.
   */
  private PlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton primaryButton, @NonNull AppCompatTextView titleText,
      @NonNull LottieOverlayBinding includedHeader, @NonNull MaterialButton secondaryButton,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView iconClose,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.includedHeader = includedHeader;
    this.secondaryButton = secondaryButton;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.redeemPurchaseQrcodeLoading = progressBar;
    this.iconClose = iconClose;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the layout root comes back. If attaching is requested, parent
    // must be non-null.
    View root = inflater.inflate(2131624062, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = 2131428505;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131428506;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The included layout is first found as a plain View, since only its id is known here. Its
      // presence is checked like any other child before it is bound.
      id = 2131428507;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Binding the included view happens before the remaining lookups, so any exception from that
      // bind surfaces before later missing views are reported.
      LottieOverlayBinding binding_includedHeader = LottieOverlayBinding.bind(includedHeader);

      id = 2131428508;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131428509;
      AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131428510;
      AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131428511;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428512;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = 2131428513;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new PlayerControlsBinding((ConstraintLayout) rootView, primaryButton, titleText,
          binding_includedHeader, secondaryButton, iconLeft, iconRight, progressBar, iconClose,
          subtitleText);
    }
    // Reached only through a break. id holds the value of the lookup that returned null, for
    // example the close icon's id if only iconClose is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
