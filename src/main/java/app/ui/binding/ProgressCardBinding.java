/*
 * Binds a ConstraintLayout-rooted card layout to twenty children looked up by ID: eleven text
 * views, three image views, an inner ConstraintLayout, a ProgressBar, two MaterialButtons, a
 * ConstraintLayout Group and a plain View. inflate creates the view and delegates to bind, which
 * checks each ID in a fixed order and stops at the first that is not found, throwing a
 * NullPointerException that names its resource. The constructor stores several locals under other
 * field names, so lookup position decides which field each view fills. A returned object therefore
 * always holds all twenty children.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ProgressCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatImageView firstImage;

  /**
   * A ConstraintLayout found beneath the root; it is a separate view from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ProgressBar bindingQrcodeLoading;

  @NonNull
  public final MaterialButton bindingQrcodeRetry;

  /**
   * A ConstraintLayout Group holds no views of its own; changes to its visibility are applied to
   * the views it references in the layout.
   */
  @NonNull
  public final Group bindingQrcodeRetryGroup;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView thirdImage;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView fifthText;

  @NonNull
  public final AppCompatTextView sixthText;

  @NonNull
  public final AppCompatTextView seventhText;

  @NonNull
  public final AppCompatTextView eighthText;

  @NonNull
  public final AppCompatTextView ninthText;

  @NonNull
  public final AppCompatTextView tenthText;

  @NonNull
  public final View view;

  @NonNull
  public final AppCompatTextView eleventhText;

  /**
   * Arguments follow lookup order and some are renamed on storage: secondImage becomes iconView,
   * progressBar bindingQrcodeLoading, firstButton bindingQrcodeRetry, group
   * bindingQrcodeRetryGroup, thirdText titleText and secondButton backButton; the rest keep their
   * names.
   */
  private ProgressCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatImageView firstImage,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatImageView secondImage, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton firstButton, @NonNull Group group,
      @NonNull AppCompatTextView thirdText, @NonNull AppCompatImageView thirdImage,
      @NonNull MaterialButton secondButton, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatTextView fifthText, @NonNull AppCompatTextView sixthText,
      @NonNull AppCompatTextView seventhText, @NonNull AppCompatTextView eighthText,
      @NonNull AppCompatTextView ninthText, @NonNull AppCompatTextView tenthText,
      @NonNull View view, @NonNull AppCompatTextView eleventhText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.firstImage = firstImage;
    this.layout = layout;
    this.secondText = secondText;
    this.iconView = secondImage;
    this.bindingQrcodeLoading = progressBar;
    this.bindingQrcodeRetry = firstButton;
    this.bindingQrcodeRetryGroup = group;
    this.titleText = thirdText;
    this.thirdImage = thirdImage;
    this.backButton = secondButton;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
    this.view = view;
    this.eleventhText = eleventhText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; when attachToParent is true, parent must be non-null
    // because addView is called on it before binding.
    View root = inflater.inflate(2131623966, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // The first null lookup leaves this block with id still set to it, and no later lookup runs;
    // for example a missing ProgressBar exits with the sixth ID and the remaining fourteen lookups
    // are skipped.
    missingId: {
      id = 2131427579;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131427580;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131427581;
      // Because the local's type is ConstraintLayout, the generic lookup casts here; a view of
      // another type under this ID fails with a ClassCastException, not the missing-view message.
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131427582;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131427583;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131427584;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131427585;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427586;
      // A Group is a helper view and is found by ID like the others; it must be present, or
      // binding fails.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131427587;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131427588;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131427589;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131427590;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131427591;
      AppCompatTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131427592;
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131427593;
      AppCompatTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = 2131427594;
      AppCompatTextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = 2131427595;
      AppCompatTextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = 2131427596;
      AppCompatTextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      id = 2131427597;
      // Typed only as View, so this lookup accepts any view class under its ID.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131427598;
      AppCompatTextView eleventhText = ViewBindings.findChildViewById(rootView, id);
      if (eleventhText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all twenty lookups succeed, so a root of
      // another type fails here with a ClassCastException.
      return new ProgressCardBinding((ConstraintLayout) rootView, firstText, firstImage, layout,
          secondText, secondImage, progressBar, firstButton, group, thirdText, thirdImage,
          secondButton, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText,
          tenthText, view, eleventhText);
    }
    // Only reached by a break; getResourceName throws Resources.NotFoundException if the ID is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
