/*
 * Wraps a layout whose root is a single AppCompatImageView, so bind does no child lookups and only
 * checks and casts the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class PosterImageBinding implements ViewBinding {
    /**
     * Same object as rootView; bind passes the one cast view for both.
     */
    public final AppCompatImageView posterImage;
    private final AppCompatImageView rootView;

    private PosterImageBinding(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.rootView = appCompatImageView;
        this.posterImage = appCompatImageView2;
    }

    public AppCompatImageView getRoot() {
        return rootView;
    }

    public static PosterImageBinding bind(View view) {
        // A null view throws NullPointerException with the message rootView, and a view of another
        // class throws ClassCastException at the cast.
        if (view != null) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) view;
            return new PosterImageBinding(appCompatImageView, appCompatImageView);
        }
        throw new NullPointerException("rootView");
    }
}
