/*
 * Wraps an existing LinearLayout and exposes its button, icon and two text views as typed fields;
 * instances are obtained only through bind. bind resolves four children by ID in order and passes
 * them to the private constructor. The constructor stores three of them under field names that
 * differ from their layout IDs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID confirmButton.
   */
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Filled from the view with ID titleText; error2Message below is filled from subtitleText.
   */
  @NonNull
  public final AppCompatTextView errorTitle;

  @NonNull
  public final AppCompatTextView error2Message;

  /**
   * Parameter order must match the call in bind. titleText and subtitleText share a type, so
   * swapping them would still compile and quietly exchange the two texts.
   */
  private ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton confirmButton,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.actionButton = confirmButton;
    this.iconImage = iconImage;
    this.errorTitle = titleText;
    this.error2Message = subtitleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the ID of the first unresolved child to the throw. confirmButton is checked
    // first, so a layout missing both it and iconImage reports confirmButton.
    missingId: {
      id = R.id.confirmButton;
      MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ButtonBarBinding((LinearLayout) rootView, confirmButton, iconImage, titleText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
