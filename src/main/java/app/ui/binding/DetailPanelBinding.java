/*
 * Binds an already inflated detail panel to ten typed children and its ConstraintLayout root.
 * There is no inflate here, so the caller supplies the view. bind looks up each child by ID in a
 * fixed order. It breaks out on the first null and throws a NullPointerException that names that
 * ID's resource. The public fields expose the found views directly, and getRoot returns the panel
 * itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class DetailPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialButton remindButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatTextView textOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatTextView textTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatTextView textFour;

  /**
   * Parameters follow bind's lookup order. actionButton, found under action_button, is stored as
   * remindButton. titleText, found under detail_title, keeps its name as a field.
   */
  private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView iconOne, @NonNull AppCompatTextView textOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatTextView textTwo,
      @NonNull AppCompatImageView iconThree, @NonNull AppCompatImageView iconFour,
      @NonNull AppCompatTextView textFour) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.remindButton = actionButton;
    this.titleText = titleText;
    this.iconOne = iconOne;
    this.textOne = textOne;
    this.iconTwo = iconTwo;
    this.textTwo = textTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.textFour = textFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks to the throw below, with id left at the view that was
    // not found. Views after it in the sequence are never looked up.
    missingId: {
      id = R.id.guideline;
      // The generic result of findChildViewById is assigned to the declared type. A view with the
      // right ID but a different class therefore fails with ClassCastException rather than the
      // missing-ID message.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.detail_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_one;
      AppCompatImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.text_one;
      AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      AppCompatImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.text_two;
      AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.icon_three;
      AppCompatImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.icon_four;
      AppCompatImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.text_four;
      AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // Every child was found, so the root is cast and all ten views are passed by position. The
      // argument order must match the constructor, since swapping same-typed views such as textOne
      // and textTwo would compile without error.
      return new DetailPanelBinding((ConstraintLayout) rootView, guideline, actionButton, titleText,
          iconOne, textOne, iconTwo, textTwo, iconThree, iconFour, textFour);
    }
    // getResourceName converts the remaining id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
