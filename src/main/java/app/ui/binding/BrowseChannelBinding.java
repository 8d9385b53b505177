/*
 * Binds the browse_channel layout: inflate builds the view tree, adds it to a parent if asked,
 * then hands the root to bind. bind looks up each required child by ID in a fixed sequence and
 * stops at the first absent one with a NullPointerException naming it. One child is wrapped in a
 * LottieOverlayBinding rather than stored as a raw view. Several public fields have names that
 * differ from the layout IDs they are filled from, so the constructor's parameter order, not the
 * field names, ties each view to its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.tv.widget.BrowseConstraintLayout;
import com.welsavo.app.brivetec.tv.widget.QuavoNiaCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of one browse_channel tree. All fields are final and set
 * once by the private constructor, so a binding stays tied to the tree it was built from.
 */
public final class BrowseChannelBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot; it is the same object as lobbyRoot.
   */
  @NonNull
  private final BrowseConstraintLayout rootView;

  /**
   * Filled from the view with ID actionLayout, not from an ID of its own name.
   */
  @NonNull
  public final ConstraintLayout lobbyMenuQuavoNia;

  /**
   * A child found by the ID browseLayout under the root. It is a separate view from the root even
   * though both are BrowseConstraintLayout.
   */
  @NonNull
  public final BrowseConstraintLayout browseLayout;

  @NonNull
  public final QuavoNiaCardView channelCard;

  @NonNull
  public final AppCompatImageView channelIcon;

  @NonNull
  public final ConstraintLayout channelLayout;

  @NonNull
  public final AppCompatTextView channelText;

  /**
   * Filled from the view with ID detailLayout.
   */
  @NonNull
  public final ConstraintLayout lobbyMenuEc;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView footerIcon;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Not a raw view: bind finds the headerBinding child and wraps it with
   * LottieOverlayBinding.bind, so that child's own views are reached through this object.
   */
  @NonNull
  public final LottieOverlayBinding headerBinding;

  /**
   * Filled from the view with ID badgeImage.
   */
  @NonNull
  public final AppCompatImageView lobbyMenuAccountNotice;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView menuText;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final AppCompatImageView progressIcon;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatImageView posterImage;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView timeIcon;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Filled from the view with ID thumbImage.
   */
  @NonNull
  public final AppCompatImageView lobbyMenuEcNotice;

  /**
   * Set to the root cast to BrowseConstraintLayout, so it and getRoot() return the same view.
   */
  @NonNull
  public final BrowseConstraintLayout lobbyRoot;

  /**
   * Takes arguments in the order bind looks them up, which differs from the field declaration
   * order. The parameters badgeImage, detailLayout, thumbImage and actionLayout are stored under
   * the lobbyMenu fields. Many parameters share a type, so reordering arguments at the call site
   * would still compile and silently swap views.
   */
  private BrowseChannelBinding(@NonNull BrowseConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull BrowseConstraintLayout browseLayout,
      @NonNull LottieOverlayBinding headerBinding, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatImageView coverImage, @NonNull ConstraintLayout titleLayout,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull ConstraintLayout detailLayout,
      @NonNull AppCompatImageView thumbImage, @NonNull AppCompatImageView posterImage,
      @NonNull View divider, @NonNull AppCompatTextView subtitleText,
      @NonNull ConstraintLayout timeLayout, @NonNull AppCompatImageView timeIcon,
      @NonNull AppCompatTextView timeText, @NonNull ConstraintLayout progressLayout,
      @NonNull AppCompatImageView progressIcon, @NonNull AppCompatTextView progressText,
      @NonNull ConstraintLayout channelLayout, @NonNull AppCompatImageView channelIcon,
      @NonNull AppCompatTextView channelText, @NonNull ConstraintLayout statusLayout,
      @NonNull AppCompatImageView statusIcon, @NonNull AppCompatTextView statusText,
      @NonNull ConstraintLayout actionLayout, @NonNull QuavoNiaCardView channelCard,
      @NonNull ConstraintLayout menuLayout, @NonNull AppCompatImageView menuIcon,
      @NonNull AppCompatTextView menuText, @NonNull ConstraintLayout footerLayout,
      @NonNull AppCompatImageView footerIcon, @NonNull AppCompatTextView footerText,
      @NonNull Space spacer, @NonNull BrowseConstraintLayout rootView2) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.browseLayout = browseLayout;
    this.headerBinding = headerBinding;
    this.logoImage = logoImage;
    this.coverImage = coverImage;
    this.titleLayout = titleLayout;
    this.lobbyMenuAccountNotice = badgeImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.lobbyMenuEc = detailLayout;
    this.lobbyMenuEcNotice = thumbImage;
    this.posterImage = posterImage;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.timeLayout = timeLayout;
    this.timeIcon = timeIcon;
    this.timeText = timeText;
    this.progressLayout = progressLayout;
    this.progressIcon = progressIcon;
    this.progressText = progressText;
    this.channelLayout = channelLayout;
    this.channelIcon = channelIcon;
    this.channelText = channelText;
    this.statusLayout = statusLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.lobbyMenuQuavoNia = actionLayout;
    this.channelCard = channelCard;
    this.menuLayout = menuLayout;
    this.menuIcon = menuIcon;
    this.menuText = menuText;
    this.footerLayout = footerLayout;
    this.footerIcon = footerIcon;
    this.footerText = footerText;
    this.spacer = spacer;
    this.lobbyRoot = rootView2;
  }

  @NonNull
  public BrowseConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static BrowseChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with false lets LayoutInflater build layout params suited to parent without
   * adding the view. The view is added afterwards only when attachToParent is true, and then
   * parent must not be null or addView throws a NullPointerException.
   */
  @NonNull
  public static BrowseChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browse_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every child lookup and cast happens in bind, so a layout that lacks a required ID fails here
    // at inflate time, not later on first use.
    return bind(root);
  }

  /**
   * Requires rootView to be a BrowseConstraintLayout that holds every ID below. It returns a fully
   * filled binding or throws.
   */
  @NonNull
  public static BrowseChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves the ID of the first
    // missing view for the message below. For instance, if frameContainer and browseLayout resolve
    // but headerBinding does not, the exception names headerBinding and nothing after it is
    // checked.
    missingId: {
      id = R.id.frameContainer;
      // findChildViewById searches the views under rootView, not rootView itself. The cast throws
      // ClassCastException if the view with this ID has another type.
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.browseLayout;
      BrowseConstraintLayout browseLayout = (BrowseConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (browseLayout == null) {
        break missingId;
      }

      id = R.id.headerBinding;
      // Left as a plain View and passed straight to LottieOverlayBinding.bind. An exception thrown
      // there leaves this method before any later lookup.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      LottieOverlayBinding binding_headerBinding = LottieOverlayBinding.bind(headerBinding);

      id = R.id.logoImage;
      AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.coverImage;
      AppCompatImageView coverImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The view with ID badgeImage ends up in the lobbyMenuAccountNotice field through the
      // constructor.
      id = R.id.badgeImage;
      AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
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

      // Stored as lobbyMenuEc; thumbImage below is stored as lobbyMenuEcNotice.
      id = R.id.detailLayout;
      ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      AppCompatImageView thumbImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.posterImage;
      AppCompatImageView posterImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.divider;
      // Needs no cast because the field type is View, so any view type under this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      AppCompatImageView timeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeText;
      AppCompatTextView timeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progressIcon;
      AppCompatImageView progressIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progressText;
      AppCompatTextView progressText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.channelLayout;
      ConstraintLayout channelLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (channelLayout == null) {
        break missingId;
      }

      id = R.id.channelIcon;
      AppCompatImageView channelIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = R.id.channelText;
      AppCompatTextView channelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (channelText == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Stored as lobbyMenuQuavoNia.
      id = R.id.actionLayout;
      ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.channelCard;
      QuavoNiaCardView channelCard = (QuavoNiaCardView) ViewBindings.findChildViewById(rootView, id);
      if (channelCard == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      ConstraintLayout menuLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuText;
      AppCompatTextView menuText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footerIcon;
      AppCompatImageView footerIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.footerText;
      AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = (Space) ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // The second reference to the root comes from a cast, not a lookup, so it cannot be reported
      // as missing. The cast throws ClassCastException if the root is not a
      // BrowseConstraintLayout.
      BrowseConstraintLayout rootView2 = (BrowseConstraintLayout) rootView;

      // The root cast here and rootView2 are the same object, so getRoot() and lobbyRoot always
      // agree.
      return new BrowseChannelBinding((BrowseConstraintLayout) rootView, frameContainer,
          browseLayout, binding_headerBinding, logoImage, coverImage, titleLayout, badgeImage,
          iconImage, titleText, detailLayout, thumbImage, posterImage, divider, subtitleText,
          timeLayout, timeIcon, timeText, progressLayout, progressIcon, progressText, channelLayout,
          channelIcon, channelText, statusLayout, statusIcon, statusText, actionLayout, channelCard,
          menuLayout, menuIcon, menuText, footerLayout, footerIcon, footerText, spacer, rootView2);
    }
    // Reached only by a break out of the block above. getResourceName turns the stored numeric ID
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
