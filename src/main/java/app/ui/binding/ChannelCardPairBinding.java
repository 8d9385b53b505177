/*
 * Wraps an already-inflated ConstraintLayout root that holds two QuavoNiaCardView children, left
 * and right, and gives typed access to both. An instance comes only from bind, which looks up each
 * child by resource ID under the given root and then either returns a fully filled binding or
 * throws naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.tv.widget.QuavoNiaCardView;

/**
 * Provides access to view-binding fields and utility accessors for ChannelCardPairBinding.
 */
public final class ChannelCardPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuavoNiaCardView leftCard;

  @NonNull
  public final QuavoNiaCardView rightCard;

  private ChannelCardPairBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final QuavoNiaCardView leftCard,
      @NonNull final QuavoNiaCardView rightCard) {
    this.rootView = rootView;
    this.leftCard = leftCard;
    this.rightCard = rightCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelCardPairBinding bind(@NonNull final View rootView) {
    final QuavoNiaCardView leftCard;
    final QuavoNiaCardView rightCard;
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view. The left card is checked before the right one.
    missingId: {
      id = R.id.left_card;
      leftCard = ViewBindings.findChildViewById(rootView, id);
      if (leftCard == null) {
        break missingId;
      }
      id = R.id.right_card;
      rightCard = ViewBindings.findChildViewById(rootView, id);
      if (rightCard == null) {
        break missingId;
      }
      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with a ClassCastException rather than a missing-ID error.
      return new ChannelCardPairBinding((ConstraintLayout) rootView, leftCard, rightCard);
    }
    // getResourceName returns the package:type/entry form, so a missing right card gives a message
    // ending in id/right_card.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
