/*
 * Binds a ConstraintLayout-rooted list row to ten children looked up by ID: a plain divider View,
 * six text views and three image views, with image lookups interleaved among the text lookups.
 * inflate creates the view and delegates to bind, which checks each ID in a fixed order and stops
 * at the first that is not found, throwing a NullPointerException that names its resource. The
 * constructor then stores the locals under the field names declared here, so the position of a
 * lookup in bind, not its local name, decides which field it fills.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView playerSubtitleSettingsSizeListItemLarge;

  @NonNull
  public final AppCompatTextView playerSubtitleSettingsSizeListItemLargeLabel;

  @NonNull
  public final AppCompatImageView playerSubtitleSettingsSizeListItemLargeSelected;

  @NonNull
  public final AppCompatTextView playerSubtitleSettingsSizeListItemMedium;

  @NonNull
  public final AppCompatImageView playerSubtitleSettingsSizeListItemMediumSelected;

  @NonNull
  public final AppCompatTextView playerSubtitleSettingsSizeListItemSmall;

  @NonNull
  public final AppCompatTextView playerSubtitleSettingsSizeListItemSmallLabel;

  @NonNull
  public final AppCompatImageView playerSubtitleSettingsSizeListItemSmallSelected;

  @NonNull
  public final AppCompatTextView sixthText;

  /**
   * Arguments arrive in lookup order and are renamed on storage: firstText, secondText and
   * firstImage become the three ...Large fields, thirdText and secondImage the two ...Medium
   * fields, fourthText, fifthText and thirdImage the three ...Small fields; sixthText keeps its
   * name.
   */
  private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatTextView thirdText,
      @NonNull AppCompatImageView secondImage, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatTextView fifthText, @NonNull AppCompatImageView thirdImage,
      @NonNull AppCompatTextView sixthText) {
    this.rootView = rootView;
    this.divider = view;
    this.playerSubtitleSettingsSizeListItemLarge = firstText;
    this.playerSubtitleSettingsSizeListItemLargeLabel = secondText;
    this.playerSubtitleSettingsSizeListItemLargeSelected = firstImage;
    this.playerSubtitleSettingsSizeListItemMedium = thirdText;
    this.playerSubtitleSettingsSizeListItemMediumSelected = secondImage;
    this.playerSubtitleSettingsSizeListItemSmall = fourthText;
    this.playerSubtitleSettingsSizeListItemSmallLabel = fifthText;
    this.playerSubtitleSettingsSizeListItemSmallSelected = thirdImage;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true, parent must be non-null since
    // addView is called on it before binding.
    View root = inflater.inflate(2131624070, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // When a lookup fails, the break leaves id holding that ID; for example a missing second image
    // exits with the sixth ID, and the last four lookups are skipped.
    missingId: {
      id = 2131428409;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131428410;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428411;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131428412;
      // findChildViewById is generic, so the cast to the local's type happens at this assignment;
      // if the view under this ID were a text view instead of an image view, bind would fail with
      // a ClassCastException rather than the missing-view message.
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131428413;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131428414;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131428415;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131428416;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131428417;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131428418;
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all ten children are found, so a root of
      // another type fails here with a ClassCastException.
      return new ListItemBinding((ConstraintLayout) rootView, view, firstText, secondText,
          firstImage, thirdText, secondImage, fourthText, fifthText, thirdImage, sixthText);
    }
    // Only reached by a break; getResourceName throws Resources.NotFoundException if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
