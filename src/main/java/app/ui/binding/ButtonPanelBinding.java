/*
 * Binds the button_panel layout. inflate creates the view tree, bind finds its required children
 * by id, and the private constructor stores them in public final fields. Several fields expose a
 * view under a name that differs from its layout id, for example the view with id left_button
 * becomes button2 and right_button becomes upgradeRedeemCodeButton, so check the constructor's
 * assignments before matching fields to the layout. The root must be a ConstraintLayout and is
 * exposed both by getRoot and as contentLayout. A missing id stops binding with a
 * NullPointerException that names it.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstOptionTitle;

  @NonNull
  public final AppCompatImageView firstOptionIcon;

  @NonNull
  public final AppCompatTextView secondOptionTitle;

  @NonNull
  public final AppCompatImageView secondOptionIcon;

  @NonNull
  public final AppCompatTextView thirdOptionTitle;

  @NonNull
  public final AppCompatImageView thirdOptionIcon;

  @NonNull
  public final AppCompatTextView fourthOptionTitle;

  @NonNull
  public final AppCompatImageView fourthOptionIcon;

  /**
   * A Guideline positions other views through constraints and draws nothing itself.
   */
  @NonNull
  public final Guideline panelGuideline;

  /**
   * Holds the view found under the left_button id.
   */
  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final AppCompatImageView leftButtonIcon;

  /**
   * Holds the view found under the right_button id.
   */
  @NonNull
  public final MaterialButton upgradeRedeemCodeButton;

  /**
   * Holds the Group found under radio_button_group; its visibility applies to every view it
   * references.
   */
  @NonNull
  public final Group upgradePurchaseGroup;

  /**
   * Holds the text view found under panel_text.
   */
  @NonNull
  public final AppCompatTextView textView8;

  /**
   * Holds the Group found under text_button_group.
   */
  @NonNull
  public final Group upgradePurchasedGroup;

  @NonNull
  public final AppCompatImageView rightButtonIcon;

  /**
   * Holds the view found under text_switch_text.
   */
  @NonNull
  public final AppCompatTextView textView5;

  /**
   * Holds the view found under text_switch_title.
   */
  @NonNull
  public final AppCompatTextView upgradePurchasedName;

  /**
   * Holds the button found under subtitle_button.
   */
  @NonNull
  public final MaterialButton upgradeHatvBindButton;

  /**
   * The same object as rootView, taken from the root cast in bind rather than from a lookup, so it
   * cannot be reported missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView buttonPanelTitle;

  /**
   * Parameters are named after layout ids, while the fields use other names. The assignments below
   * are the only mapping between them, so change a parameter and its assignment together.
   */
  private ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstOptionTitle, @NonNull AppCompatImageView firstOptionIcon,
      @NonNull AppCompatTextView secondOptionTitle, @NonNull AppCompatImageView secondOptionIcon,
      @NonNull AppCompatTextView thirdOptionTitle, @NonNull AppCompatImageView thirdOptionIcon,
      @NonNull AppCompatTextView fourthOptionTitle, @NonNull AppCompatImageView fourthOptionIcon,
      @NonNull Guideline panelGuideline, @NonNull MaterialButton leftButton,
      @NonNull AppCompatImageView leftButtonIcon, @NonNull MaterialButton rightButton,
      @NonNull Group radioButtonGroup, @NonNull AppCompatTextView panelText,
      @NonNull Group textButtonGroup, @NonNull AppCompatImageView rightButtonIcon,
      @NonNull AppCompatTextView textSwitchText, @NonNull AppCompatTextView textSwitchTitle,
      @NonNull MaterialButton subtitleButton, @NonNull ConstraintLayout buttonPanelLayout,
      @NonNull AppCompatTextView buttonPanelTitle) {
    this.rootView = rootView;
    this.firstOptionTitle = firstOptionTitle;
    this.firstOptionIcon = firstOptionIcon;
    this.secondOptionTitle = secondOptionTitle;
    this.secondOptionIcon = secondOptionIcon;
    this.thirdOptionTitle = thirdOptionTitle;
    this.thirdOptionIcon = thirdOptionIcon;
    this.fourthOptionTitle = fourthOptionTitle;
    this.fourthOptionIcon = fourthOptionIcon;
    this.panelGuideline = panelGuideline;
    this.button2 = leftButton;
    this.leftButtonIcon = leftButtonIcon;
    this.upgradeRedeemCodeButton = rightButton;
    this.upgradePurchaseGroup = radioButtonGroup;
    this.textView8 = panelText;
    this.upgradePurchasedGroup = textButtonGroup;
    this.rightButtonIcon = rightButtonIcon;
    this.textView5 = textSwitchText;
    this.upgradePurchasedName = textSwitchTitle;
    this.upgradeHatvBindButton = subtitleButton;
    this.contentLayout = buttonPanelLayout;
    this.buttonPanelTitle = buttonPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so callers always pass a parent and a flag. When
   * attachToParent is true, parent is dereferenced and must be non-null.
   */
  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the panel's own root rather than the parent,
    // which bind needs. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in a fixed order. id tracks the current lookup, so the error names the first
   * missing view, for example left_button even if right_button is also absent.
   */
  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the throw after this block, and the constructor is never
    // reached.
    missingId: {
      id = R.id.first_option_title;
      AppCompatTextView firstOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionTitle == null) {
        break missingId;
      }

      id = R.id.first_option_icon;
      AppCompatImageView firstOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionIcon == null) {
        break missingId;
      }

      id = R.id.second_option_title;
      AppCompatTextView secondOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionTitle == null) {
        break missingId;
      }

      id = R.id.second_option_icon;
      AppCompatImageView secondOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionIcon == null) {
        break missingId;
      }

      id = R.id.third_option_title;
      AppCompatTextView thirdOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionTitle == null) {
        break missingId;
      }

      id = R.id.third_option_icon;
      AppCompatImageView thirdOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionIcon == null) {
        break missingId;
      }

      id = R.id.fourth_option_title;
      AppCompatTextView fourthOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (fourthOptionTitle == null) {
        break missingId;
      }

      id = R.id.fourth_option_icon;
      AppCompatImageView fourthOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthOptionIcon == null) {
        break missingId;
      }

      id = R.id.panel_guideline;
      Guideline panelGuideline = ViewBindings.findChildViewById(rootView, id);
      if (panelGuideline == null) {
        break missingId;
      }

      id = R.id.left_button;
      MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_button_icon;
      AppCompatImageView leftButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonIcon == null) {
        break missingId;
      }

      id = R.id.right_button;
      MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.radio_button_group;
      Group radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      id = R.id.panel_text;
      AppCompatTextView panelText = ViewBindings.findChildViewById(rootView, id);
      if (panelText == null) {
        break missingId;
      }

      id = R.id.text_button_group;
      Group textButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (textButtonGroup == null) {
        break missingId;
      }

      id = R.id.right_button_icon;
      AppCompatImageView rightButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonIcon == null) {
        break missingId;
      }

      id = R.id.text_switch_text;
      AppCompatTextView textSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (textSwitchText == null) {
        break missingId;
      }

      id = R.id.text_switch_title;
      AppCompatTextView textSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSwitchTitle == null) {
        break missingId;
      }

      id = R.id.subtitle_button;
      MaterialButton subtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleButton == null) {
        break missingId;
      }

      // Taken from rootView itself, so it needs no null check. The cast throws ClassCastException
      // when the root is not a ConstraintLayout, before the button_panel_title lookup runs.
      ConstraintLayout buttonPanelLayout = (ConstraintLayout) rootView;

      id = R.id.button_panel_title;
      AppCompatTextView buttonPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanelTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so this argument and buttonPanelLayout are the
      // same object.
      return new ButtonPanelBinding((ConstraintLayout) rootView, firstOptionTitle,
          firstOptionIcon, secondOptionTitle, secondOptionIcon, thirdOptionTitle,
          thirdOptionIcon, fourthOptionTitle, fourthOptionIcon, panelGuideline, leftButton,
          leftButtonIcon, rightButton, radioButtonGroup, panelText, textButtonGroup,
          rightButtonIcon, textSwitchText, textSwitchTitle, subtitleButton, buttonPanelLayout,
          buttonPanelTitle);
    }
    // The full resource name of the first id that was not found, used to build the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
