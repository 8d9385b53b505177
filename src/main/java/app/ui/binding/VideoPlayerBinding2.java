/*
 * Binds a layout whose ConstraintLayout root holds a SurfaceView, a media3 SubtitleView, a
 * KeyEventInterceptLayout, a child ConstraintLayout and six included sub-layouts; one of them,
 * ControlBarBinding, resolves three more layouts of its own. bind checks ten IDs in order,
 * creating each nested binding as its view is found, and throws a NullPointerException naming the
 * first missing ID. The inflate overloads load the layout, attach it only on request and pass the
 * root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.SubtitleView;

import com.welsavo.app.brivetec.tv.widget.KeyEventInterceptLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding2 implements ViewBinding {
    public final ChannelCardPairBinding channelCardPairBinding;
    /**
     * Found by the first lookup below the root, so unlike ControlBarBinding's field of the same
     * name, this is not the root.
     */
    public final ConstraintLayout containerLayout;
    public final ControlBarBinding controlsBinding;
    public final ActionBarBinding errorBinding;
    /**
     * The root itself: bind passes the cast root as both rootView and inputLayout.
     */
    public final ConstraintLayout inputLayout;
    public final ListFooterBinding listFooterBinding;
    public final LottieOverlayBinding lottieOverlayBinding;
    public final KeyEventInterceptLayout playerLayout;
    /**
     * PosterImageBinding.bind casts the whole included view to AppCompatImageView, so that ID must
     * point at an image view, not a layout.
     */
    public final PosterImageBinding posterBinding;
    private final ConstraintLayout rootView;
    public final SubtitleView subtitleView;
    public final SurfaceView surfaceView;

    private VideoPlayerBinding2(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
            ControlBarBinding controlBarBinding, PosterImageBinding posterImageBinding, ActionBarBinding actionBarBinding,
            ListFooterBinding listFooterBinding, KeyEventInterceptLayout keyEventInterceptLayout,
            LottieOverlayBinding lottieOverlayBinding, ChannelCardPairBinding channelCardPairBinding,
            ConstraintLayout constraintLayout3, SubtitleView subtitleView, SurfaceView surfaceView) {
        this.rootView = constraintLayout;
        this.containerLayout = constraintLayout2;
        this.controlsBinding = controlBarBinding;
        this.posterBinding = posterImageBinding;
        this.errorBinding = actionBarBinding;
        this.listFooterBinding = listFooterBinding;
        this.playerLayout = keyEventInterceptLayout;
        this.lottieOverlayBinding = lottieOverlayBinding;
        this.channelCardPairBinding = channelCardPairBinding;
        this.inputLayout = constraintLayout3;
        this.subtitleView = subtitleView;
        this.surfaceView = surfaceView;
    }

    public static VideoPlayerBinding2 bind(View view) {
        int i = 2131428709;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout != null) {
            i = 2131428710;
            View a = ViewBindings.findChildViewById(view, i);
            if (a != null) {
                // ControlBarBinding.bind needs a ConstraintLayout with its own three children. If
                // one is missing, its exception names that inner ID and propagates from here.
                ControlBarBinding bind = ControlBarBinding.bind(a);
                i = 2131428711;
                View a2 = ViewBindings.findChildViewById(view, i);
                if (a2 != null) {
                    PosterImageBinding bind2 = PosterImageBinding.bind(a2);
                    i = 2131428712;
                    View a3 = ViewBindings.findChildViewById(view, i);
                    if (a3 != null) {
                        ActionBarBinding bind3 = ActionBarBinding.bind(a3);
                        i = 2131428713;
                        View a4 = ViewBindings.findChildViewById(view, i);
                        if (a4 != null) {
                            ListFooterBinding bind4 = ListFooterBinding.bind(a4);
                            i = 2131428714;
                            KeyEventInterceptLayout keyEventInterceptLayout = (KeyEventInterceptLayout) ViewBindings.findChildViewById(view, i);
                            if (keyEventInterceptLayout != null) {
                                i = 2131428715;
                                View a5 = ViewBindings.findChildViewById(view, i);
                                if (a5 != null) {
                                    LottieOverlayBinding bind5 = LottieOverlayBinding.bind(a5);
                                    i = 2131428716;
                                    View a6 = ViewBindings.findChildViewById(view, i);
                                    if (a6 != null) {
                                        ChannelCardPairBinding bind6 = ChannelCardPairBinding.bind(a6);
                                        // The root is cast only after eight lookups succeed; a
                                        // root of another type throws ClassCastException here.
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                                        i = 2131428718;
                                        SubtitleView subtitleView = (SubtitleView) ViewBindings.findChildViewById(view, i);
                                        if (subtitleView != null) {
                                            i = 2131428719;
                                            SurfaceView surfaceView = (SurfaceView) ViewBindings.findChildViewById(view, i);
                                            if (surfaceView != null) {
                                                // Argument order: the cast root first, the looked-up
                                                // child as containerLayout, and the root again as
                                                // inputLayout near the end.
                                                return new VideoPlayerBinding2(constraintLayout2, constraintLayout,
                                                        bind, bind2, bind3, bind4, keyEventInterceptLayout, bind5,
                                                        bind6, constraintLayout2, subtitleView, surfaceView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if all lookups through ChannelCardPairBinding succeed but the SubtitleView
        // is missing, i holds that subtitle ID and the message names it.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static VideoPlayerBinding2 inflate(LayoutInflater layoutInflater) {
        // Null parent and false, so the root is not attached and gets no layout params from a
        // parent.
        return inflate(layoutInflater, null, false);
    }

    public static VideoPlayerBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater never attaches. With z true the root is added on the next step, which
        // requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(2131623985, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind may throw after addView has already put the root inside viewGroup.
        return bind(inflate);
    }
}
