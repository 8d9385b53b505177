/*
 * Binds an inflated form layout whose ConstraintLayout root holds two further ConstraintLayouts,
 * an edit text, three text views, a CircleLoadingView and a MaterialButton. inflate produces the
 * tree and passes its root to bind. bind resolves each child by id and stops at the first one
 * missing. The binding only stores references; it sets no text, listeners or visibility, so all
 * behaviour lives with its callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.widget.CircleLoadingView;
import com.google.android.material.button.MaterialButton;

public final class LoadingFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * container and overlay are both ConstraintLayouts found by separate ids. Their order in the
   * constructor call matters, because the compiler cannot tell them apart.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final AppCompatTextView inputLabel;

  @NonNull
  public final ConstraintLayout overlay;

  /**
   * findChildViewById returns its result typed as the variable, so the view under this id must
   * really be a CircleLoadingView; a view of another class makes the assignment throw
   * ClassCastException.
   */
  @NonNull
  public final CircleLoadingView loadingView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView hintText;

  private LoadingFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatEditText input,
      @NonNull AppCompatTextView inputLabel, @NonNull ConstraintLayout overlay,
      @NonNull CircleLoadingView loadingView, @NonNull MaterialButton submitButton,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView hintText) {
    this.rootView = rootView;
    this.container = container;
    this.input = input;
    this.inputLabel = inputLabel;
    this.overlay = overlay;
    this.loadingView = loadingView;
    this.submitButton = submitButton;
    this.statusText = statusText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists for this binding. Pass a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static LoadingFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root for bind; the optional parent only
    // supplies layout params.
    View root = inflater.inflate(2131624061, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Example: with container, input and inputLabel found but overlay missing, id holds the
    // overlay's id when the break runs, and the throw below names it. The loading view, button and
    // texts are then never looked up.
    missingId: {
      id = 2131428496;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131428497;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = 2131428498;
      AppCompatTextView inputLabel = ViewBindings.findChildViewById(rootView, id);
      if (inputLabel == null) {
        break missingId;
      }

      id = 2131428499;
      ConstraintLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131428500;
      CircleLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = 2131428501;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131428502;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131428503;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new LoadingFormBinding((ConstraintLayout) rootView, container, input, inputLabel,
          overlay, loadingView, submitButton, statusText, hintText);
    }
    // Reachable only after a break. The numeric id becomes a resource name so the error points at
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
