package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import P3.a_2;

public final class PosterImageBinding implements a_2 {
    public final AppCompatImageView posterImage;
    private final AppCompatImageView rootView;

    private PosterImageBinding(AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        this.rootView = appCompatImageView;
        this.posterImage = appCompatImageView2;
    }

    /**
     * The root view is the image itself, so rootView and posterImage are the same object. A null
     * view throws NullPointerException with the message rootView.
     */
    public static PosterImageBinding bind(View view) {
        if (view != null) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) view;
            return new PosterImageBinding(appCompatImageView, appCompatImageView);
        }
        throw new NullPointerException("rootView");
    }
}
