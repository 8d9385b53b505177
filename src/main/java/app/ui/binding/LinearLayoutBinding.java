/*
 * Binds a ConstraintLayout root holding three AppCompatTextView and two LinearLayoutCompat
 * children, exposing the root both through getRoot() and as contentLayout. bind casts the root
 * first, then looks up the five children in an interleaved order: label, container, label,
 * container, label. It throws NullPointerException with the resource name of the first absent one.
 * inflate supplies the view tree for bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat keypadContainer;

  @NonNull
  public final LinearLayoutCompat pinCodeContainer;

  @NonNull
  public final AppCompatTextView childLockDialogErrorMessage;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView labelTwo;

  /**
   * Parameters map by position, not by name: containerOne becomes keypadContainer, containerTwo
   * becomes pinCodeContainer, and labelOne becomes childLockDialogErrorMessage.
   */
  private LinearLayoutBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout contentLayout,
      @NonNull final LinearLayoutCompat containerOne,
      @NonNull final LinearLayoutCompat containerTwo, @NonNull final AppCompatTextView labelOne,
      @NonNull final AppCompatTextView labelThree, @NonNull final AppCompatTextView labelTwo) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.keypadContainer = containerOne;
    this.pinCodeContainer = containerTwo;
    this.childLockDialogErrorMessage = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBinding bind(@NonNull final View rootView) {
    // Casting before any lookup means a root of the wrong type fails with ClassCastException even
    // when a child is also missing.
    final ConstraintLayout rootView_ = (ConstraintLayout) rootView;

    // Each lookup sets id first, so a break reports the id of the missing view.
    int id;
    missingId: {
      final AppCompatTextView labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427655);
      if (labelOne == null) {
        break missingId;
      }

      final LinearLayoutCompat containerOne = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id = 2131427656);
      if (containerOne == null) {
        break missingId;
      }

      final AppCompatTextView labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427657);
      if (labelTwo == null) {
        break missingId;
      }

      final LinearLayoutCompat containerTwo = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id = 2131427658);
      if (containerTwo == null) {
        break missingId;
      }

      final AppCompatTextView labelThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id = 2131427659);
      if (labelThree == null) {
        break missingId;
      }

      // rootView_ fills both the root and contentLayout slots, so those two fields hold the same
      // view.
      return new LinearLayoutBinding(rootView_, rootView_, containerOne, containerTwo, labelOne,
          labelThree, labelTwo);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LinearLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflated view, not parent, is what gets bound; attachToParent true requires a non-null
    // parent.
    final View root = inflater.inflate(2131624035, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
