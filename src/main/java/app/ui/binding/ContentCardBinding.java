/*
 * Inflates or binds a card layout whose ConstraintLayout root holds a LinearLayout container, four
 * image icons and a title and subtitle text. The inflate overloads create the view tree from the
 * content_card layout and pass it to bind. bind resolves each child in a fixed order and fails
 * fast on the first missing one. The resulting binding holds only references to views owned by the
 * inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/**
 * Provides access to view-binding fields and utility accessors for ContentCardBinding.
 */
public final class ContentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView iconFirst;

  @NonNull
  public final AppCompatImageView iconSecond;

  @NonNull
  public final AppCompatImageView iconThird;

  @NonNull
  public final AppCompatImageView iconFourth;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ContentCardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LinearLayout container, @NonNull final AppCompatImageView iconFirst,
      @NonNull final AppCompatImageView iconSecond, @NonNull final AppCompatImageView iconThird,
      @NonNull final AppCompatImageView iconFourth, @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.container = container;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the new root has no parent-derived layout params and is not
   * attached anywhere. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ContentCardBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view. Attachment is then done separately below, so bind always
    // receives the new root itself rather than the parent.
    final View root = inflater.inflate(R.layout.content_card, parent, false);
    // When attachToParent is true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout lacking any expected ID fails at creation time
    // instead of when a field is first used.
    return bind(root);
  }

  @NonNull
  public static ContentCardBinding bind(@NonNull final View rootView) {
    final LinearLayout container;
    final AppCompatImageView iconFirst;
    final AppCompatImageView iconSecond;
    final AppCompatImageView iconThird;
    final AppCompatImageView iconFourth;
    final AppCompatTextView titleText;
    final AppCompatTextView subtitleText;
    int id;
    // The order of the checks sets which ID is reported when several are missing: the container
    // first, then the icons from first to fourth, then the title and subtitle.
    missingId: {
      id = R.id.card_container;
      container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.icon_first;
      iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }
      id = R.id.icon_second;
      iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }
      id = R.id.icon_third;
      iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }
      id = R.id.icon_fourth;
      iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }
      id = R.id.title_text;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.subtitle_text;
      subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // All seven children were found non-null, so every @NonNull field of the new binding is
      // filled. The root cast to ConstraintLayout is the last step that can fail.
      return new ContentCardBinding((ConstraintLayout) rootView, container, iconFirst, iconSecond,
          iconThird, iconFourth, titleText, subtitleText);
    }
    // If, say, only icon_third and subtitle_text are absent, id is R.id.icon_third here. That ID
    // alone is reported, because the lookup stops at the first failure.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
