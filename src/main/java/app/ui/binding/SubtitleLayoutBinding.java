/*
 * Binds the subtitle_layout layout, whose root is a RelativeLayout, to typed references. bind
 * looks up four required children in order and wraps the included action bar in an
 * ActionBarBinding. It throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsavo.app.brivetec.R;

public final class SubtitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view found under fps_text.
   */
  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final ActionBarBinding includedLayout;

  @NonNull
  public final AppCompatImageView subtitleBackground;

  /**
   * A media3 SubtitleView, the view that draws the subtitle cues given to it.
   */
  @NonNull
  public final SubtitleView subtitleView;

  private SubtitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView fpsText,
      @NonNull ActionBarBinding includedLayout, @NonNull AppCompatImageView subtitleBackground,
      @NonNull SubtitleView subtitleView) {
    this.rootView = rootView;
    this.debugTextView = fpsText;
    this.includedLayout = includedLayout;
    this.subtitleBackground = subtitleBackground;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout's own root. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.subtitle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fps_text;
      TextView fpsText = ViewBindings.findChildViewById(rootView, id);
      if (fpsText == null) {
        break missingId;
      }

      id = R.id.included_layout;
      // Fetched as a plain View because it roots an included layout that gets its own binding.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      ActionBarBinding binding_includedLayout = ActionBarBinding.bind(includedLayout);

      id = R.id.subtitle_background;
      AppCompatImageView subtitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBackground == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, which also matches getRoot's
      // return type.
      return new SubtitleLayoutBinding((RelativeLayout) rootView, fpsText, binding_includedLayout,
          subtitleBackground, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
