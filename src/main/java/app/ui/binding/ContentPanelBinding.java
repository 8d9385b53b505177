/*
 * Binds an already inflated panel view to twenty-one typed children plus its ConstraintLayout
 * root. There is no inflate here, so callers pass a view they created themselves. bind searches
 * for each child by ID in a fixed order and stops at the first missing one, reporting it by
 * resource name. The panel_header child is itself bound by PanelHeaderBinding, so that nested view
 * must also contain header_icon and header_title, or binding fails there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class ContentPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView playerPrelude;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final ComposeView playerNextEpisode;

  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final ComposeView playerSubtitleSettings;

  @NonNull
  public final ComposeView playerSpeed;

  @NonNull
  public final ComposeView playerQuality;

  @NonNull
  public final ComposeView playerReplay;

  @NonNull
  public final ComposeView playerPlayNext;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline endGuide;

  /**
   * Holds a nested binding rather than a view. Its root is the panel_header child found in bind
   * and can be reached through panelHeader.getRoot().
   */
  @NonNull
  public final PanelHeaderBinding panelHeader;

  @NonNull
  public final AppCompatImageView playerTimeBarMovingDownwardIcon;

  @NonNull
  public final AppCompatTextView playerTimeBarMovingDownwardText;

  @NonNull
  public final HorizontalGridView playerTimeBarSeekingThumbnail;

  @NonNull
  public final Space spaceStart;

  @NonNull
  public final Space spaceMiddle;

  @NonNull
  public final Space spaceEnd;

  @NonNull
  public final ComposeView footerCompose;

  /**
   * Parameters arrive in bind's lookup order and are stored under field names unlike the lookup
   * names. headerCompose goes to playerPrelude and topCompose to playerNextEpisode. firstCompose
   * through fifthCompose go, in that order, to playerSubtitleSettings, playerSpeed, playerQuality,
   * playerReplay and playerPlayNext. panelIcon, panelTitle and itemGrid go to the three
   * playerTimeBar fields.
   */
  private ContentPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView headerCompose, @NonNull View divider, @NonNull LinearLayout topRow,
      @NonNull ComposeView topCompose, @NonNull View separator, @NonNull LinearLayout bottomRow,
      @NonNull ComposeView firstCompose, @NonNull ComposeView secondCompose,
      @NonNull ComposeView thirdCompose, @NonNull ComposeView fourthCompose,
      @NonNull ComposeView fifthCompose, @NonNull Guideline startGuide,
      @NonNull Guideline endGuide, @NonNull PanelHeaderBinding panelHeader,
      @NonNull AppCompatImageView panelIcon, @NonNull AppCompatTextView panelTitle,
      @NonNull HorizontalGridView itemGrid, @NonNull Space spaceStart, @NonNull Space spaceMiddle,
      @NonNull Space spaceEnd, @NonNull ComposeView footerCompose) {
    this.rootView = rootView;
    this.playerPrelude = headerCompose;
    this.divider = divider;
    this.topRow = topRow;
    this.playerNextEpisode = topCompose;
    this.separator = separator;
    this.bottomRow = bottomRow;
    this.playerSubtitleSettings = firstCompose;
    this.playerSpeed = secondCompose;
    this.playerQuality = thirdCompose;
    this.playerReplay = fourthCompose;
    this.playerPlayNext = fifthCompose;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.panelHeader = panelHeader;
    this.playerTimeBarMovingDownwardIcon = panelIcon;
    this.playerTimeBarMovingDownwardText = panelTitle;
    this.playerTimeBarSeekingThumbnail = itemGrid;
    this.spaceStart = spaceStart;
    this.spaceMiddle = spaceMiddle;
    this.spaceEnd = spaceEnd;
    this.footerCompose = footerCompose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // All twenty-one lookups share this block. The first null breaks out with id naming that view,
    // so later children are never searched and the reported ID is the earliest absent one in this
    // order.
    missingId: {
      id = R.id.header_compose;
      ComposeView headerCompose = ViewBindings.findChildViewById(rootView, id);
      if (headerCompose == null) {
        break missingId;
      }

      id = R.id.divider;
      // This view is looked up as a plain View, so any widget type with this ID passes. The other
      // lookups assign findChildViewById's generic result to a specific type, so a view of the
      // wrong class there fails with ClassCastException instead of the missing-ID error.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.top_row;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.top_compose;
      ComposeView topCompose = ViewBindings.findChildViewById(rootView, id);
      if (topCompose == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.bottom_row;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.first_compose;
      ComposeView firstCompose = ViewBindings.findChildViewById(rootView, id);
      if (firstCompose == null) {
        break missingId;
      }

      id = R.id.second_compose;
      ComposeView secondCompose = ViewBindings.findChildViewById(rootView, id);
      if (secondCompose == null) {
        break missingId;
      }

      id = R.id.third_compose;
      ComposeView thirdCompose = ViewBindings.findChildViewById(rootView, id);
      if (thirdCompose == null) {
        break missingId;
      }

      id = R.id.fourth_compose;
      ComposeView fourthCompose = ViewBindings.findChildViewById(rootView, id);
      if (fourthCompose == null) {
        break missingId;
      }

      id = R.id.fifth_compose;
      ComposeView fifthCompose = ViewBindings.findChildViewById(rootView, id);
      if (fifthCompose == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.panel_header;
      // The header child is first found as a plain View, so that its absence is reported under
      // this ID. Only then is it handed to PanelHeaderBinding.bind, which throws its own
      // missing-ID error if header_icon or header_title is absent inside it.
      View panel_header = ViewBindings.findChildViewById(rootView, id);
      if (panel_header == null) {
        break missingId;
      }
      PanelHeaderBinding panelHeader = PanelHeaderBinding.bind(panel_header);

      // panel_icon and panel_title are searched from the outer root, so they may sit anywhere
      // below it, not only as direct children.
      id = R.id.panel_icon;
      AppCompatImageView panelIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelIcon == null) {
        break missingId;
      }

      id = R.id.panel_title;
      AppCompatTextView panelTitle = ViewBindings.findChildViewById(rootView, id);
      if (panelTitle == null) {
        break missingId;
      }

      id = R.id.item_grid;
      HorizontalGridView itemGrid = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid == null) {
        break missingId;
      }

      id = R.id.space_start;
      Space spaceStart = ViewBindings.findChildViewById(rootView, id);
      if (spaceStart == null) {
        break missingId;
      }

      id = R.id.space_middle;
      Space spaceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spaceMiddle == null) {
        break missingId;
      }

      id = R.id.space_end;
      Space spaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (spaceEnd == null) {
        break missingId;
      }

      id = R.id.footer_compose;
      ComposeView footerCompose = ViewBindings.findChildViewById(rootView, id);
      if (footerCompose == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup succeeds. A root of another
      // type therefore fails with ClassCastException, not with the missing-ID message.
      return new ContentPanelBinding((ConstraintLayout) rootView, headerCompose, divider, topRow,
          topCompose, separator, bottomRow, firstCompose, secondCompose, thirdCompose,
          fourthCompose, fifthCompose, startGuide, endGuide, panelHeader, panelIcon, panelTitle,
          itemGrid, spaceStart, spaceMiddle, spaceEnd, footerCompose);
    }
    // This is reached only by a break, with id holding the first child not found. The message
    // carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
