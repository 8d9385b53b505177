/*
 * Gives typed access to a section layout whose ConstraintLayout root holds an icon, a Space, a
 * title text and two nested sections. bind resolves the direct children in order and binds the
 * subtitle bar child through SubtitleBarBinding and the grid child through ChannelGridBinding. The
 * root itself is reused as the content layout. A missing view anywhere in this tree, nested parts
 * included, stops creation with an exception naming the first ID not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

/**
 * Provides access to view-binding fields and utility accessors for SectionHeaderBinding.
 */
public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the child under the icon_image ID.
   */
  @NonNull
  public final AppCompatImageView playerControllerLiveStreamingHeaderIcon;

  @NonNull
  public final Space spacer;

  /**
   * Bound from the child found under subtitle_bar. Its own views are resolved by
   * SubtitleBarBinding.bind, beneath that child.
   */
  @NonNull
  public final SubtitleBarBinding subtitleBar;

  /**
   * Filled from the child under the section_title_text ID.
   */
  @NonNull
  public final AppCompatTextView playerControllerTitle;

  /**
   * The same object as rootView, not a separate child, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound from the child under grid_section, which therefore needs all seven views that
   * ChannelGridBinding.bind requires, or creation fails there.
   */
  @NonNull
  public final ChannelGridBinding gridSection;

  private SectionHeaderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView iconImage, @NonNull final Space spacer,
      @NonNull final SubtitleBarBinding subtitleBar, @NonNull final AppCompatTextView titleText,
      @NonNull final ChannelGridBinding gridSection,
      @NonNull final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.playerControllerLiveStreamingHeaderIcon = iconImage;
    this.spacer = spacer;
    this.subtitleBar = subtitleBar;
    this.playerControllerTitle = titleText;
    this.gridSection = gridSection;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull final View rootView) {
    final AppCompatImageView iconImage;
    final Space spacer;
    final SubtitleBarBinding subtitleBar;
    final AppCompatTextView titleText;
    final ChannelGridBinding gridSection;
    final ConstraintLayout contentLayout;
    int id;
    missingId: {
      id = R.id.icon_image;
      iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.spacer;
      spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subtitle_bar;
      final View subtitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBarView == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there with an inner ID. In that case the
      // title and grid lookups below never run.
      subtitleBar = SubtitleBarBinding.bind(subtitleBarView);

      id = R.id.section_title_text;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.grid_section;
      final View gridSectionView = ViewBindings.findChildViewById(rootView, id);
      if (gridSectionView == null) {
        break missingId;
      }
      // ChannelGridBinding.bind also casts this child to ConstraintLayout, so the grid_section
      // view must itself be a ConstraintLayout.
      gridSection = ChannelGridBinding.bind(gridSectionView);

      // The root view itself serves as the content layout.
      contentLayout = (ConstraintLayout) rootView;

      // rootView is cast twice, once just above for contentLayout and once here. Both refer to the
      // same object, so getRoot() and contentLayout match.
      return new SectionHeaderBinding((ConstraintLayout) rootView, iconImage, spacer, subtitleBar,
          titleText, gridSection, contentLayout);
    }
    // Only direct lookups reach this line. A missing view inside a nested section is reported by
    // that section's own bind instead.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
