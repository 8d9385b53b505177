/*
 * Binds a layout whose ConstraintLayout root holds a VideoSurfaceView, a ComposeView, a
 * FrameLayout, a KeyEventInterceptLayout, an inner ConstraintLayout, an image, two text views and
 * seven included sub-layouts wrapped by nested binding classes. bind walks fifteen IDs in a fixed
 * order and stops at the first miss with a NullPointerException naming it. On success the private
 * constructor stores everything and then binds two further sub-layouts by searching the root
 * itself. The inflate overloads load the layout, attach it only on request and pass the root to
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VideoSurfaceView;

import com.welsavo.app.brivetec.tv.R;
import com.welsavo.app.brivetec.tv.widget.KeyEventInterceptLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TvPlayerScreenBinding implements ViewBinding {
    public final ActionBarBinding bottomBinding;
    public final ComposeRowBinding channelBinding;
    public final ConstraintLayout theaterRoot;
    /**
     * Same binding type as leftBinding but built from a different view. errorBinding comes from
     * the lookup just before progressBinding, and leftBinding from the one just after it.
     */
    public final LottieOverlayBinding errorBinding;
    public final FrameLayout theaterV3ExtraContainer;
    public final ConstraintLayout inputLayout;
    public final AppCompatImageView playerControllerTips;
    public final ComposeView theaterV3Subtitle;
    public final LottieOverlayBinding leftBinding;
    public final KeyEventInterceptLayout theaterV3KeyContainer;
    public final OverlayPanelBinding overlayPanelBinding;
    public final ChannelCardPairBinding progressBinding;
    private final ConstraintLayout rootView;
    public final SectionHeaderBinding seekBarBinding;
    public final TextView theaterV3UserDebugTextView;
    public final TextView titleText;
    public final VideoSurfaceView theaterV3Surface;
    /**
     * Unlike the other nested bindings, this one and subtitleBinding are not supplied by bind; the
     * constructor finds their views on the root by ID.
     */
    public final FrameTwoTextBinding navigationBinding;
    public final DialogActionsBinding subtitleBinding;

    /**
     * The parameter named navigationBinding is stored in channelBinding and sidePanelBinding in
     * leftBinding, while the field navigationBinding is set separately below. Follow the
     * assignments rather than the parameter names when changing the call.
     */
    private TvPlayerScreenBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView,
            ConstraintLayout constraintLayout2, SectionHeaderBinding sectionHeaderBinding, TextView textView,
            ActionBarBinding actionBarBinding, ConstraintLayout constraintLayout3,
            KeyEventInterceptLayout keyEventInterceptLayout, LottieOverlayBinding lottieOverlayBinding,
            ChannelCardPairBinding channelCardPairBinding, LottieOverlayBinding sidePanelBinding,
            ComposeRowBinding navigationBinding, OverlayPanelBinding overlayPanelBinding, ComposeView composeView,
            FrameLayout frameLayout, VideoSurfaceView videoSurfaceView, TextView textView2) {
        // The plain assignments come first; the two lookups at the end search the constraintLayout
        // argument directly, not these fields.
        this.rootView = constraintLayout;
        this.playerControllerTips = appCompatImageView;
        this.theaterRoot = constraintLayout2;
        this.seekBarBinding = sectionHeaderBinding;
        this.titleText = textView;
        this.bottomBinding = actionBarBinding;
        this.inputLayout = constraintLayout3;
        this.theaterV3KeyContainer = keyEventInterceptLayout;
        this.errorBinding = lottieOverlayBinding;
        this.progressBinding = channelCardPairBinding;
        this.leftBinding = sidePanelBinding;
        this.channelBinding = navigationBinding;
        this.overlayPanelBinding = overlayPanelBinding;
        this.theaterV3Subtitle = composeView;
        this.theaterV3ExtraContainer = frameLayout;
        this.theaterV3Surface = videoSurfaceView;
        this.theaterV3UserDebugTextView = textView2;
        // These two use View.findViewById on the root, which also matches the root itself, rather
        // than going through bind's ordered chain. A missing view here is therefore not reported
        // by bind's resource-name message; the result goes straight to FrameTwoTextBinding.bind
        // and DialogActionsBinding.bind.
        this.navigationBinding = FrameTwoTextBinding.bind(constraintLayout.findViewById(R.id.navigation_binding));
        this.subtitleBinding = DialogActionsBinding.bind(constraintLayout.findViewById(R.id.subtitle_binding));
    }

    public static TvPlayerScreenBinding bind(View view) {
        int i = 2131428336;
        // i is reassigned before each of the fifteen lookups, so when the chain falls through it
        // holds the ID that came back null.
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            // The root is cast after the first lookup and becomes theaterRoot as well as
            // rootView. A non-ConstraintLayout root fails here with ClassCastException.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = 2131428722;
            View a = ViewBindings.findChildViewById(view, i);
            if (a != null) {
                // Each nested bind runs as soon as its view is found; if it throws, that exception
                // leaves this method before the later IDs are looked up.
                SectionHeaderBinding bind = SectionHeaderBinding.bind(a);
                i = 2131428723;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = 2131428724;
                    View a2 = ViewBindings.findChildViewById(view, i);
                    if (a2 != null) {
                        ActionBarBinding bind2 = ActionBarBinding.bind(a2);
                        i = 2131428725;
                        // inputLayout, unlike theaterRoot, is a looked-up child, so it is a
                        // different view from the root.
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                        if (constraintLayout2 != null) {
                            i = 2131428726;
                            // The cast needs a KeyEventInterceptLayout or a subclass at this ID;
                            // any other view class throws ClassCastException.
                            KeyEventInterceptLayout keyEventInterceptLayout = (KeyEventInterceptLayout) ViewBindings.findChildViewById(view, i);
                            if (keyEventInterceptLayout != null) {
                                i = 2131428727;
                                View a3 = ViewBindings.findChildViewById(view, i);
                                if (a3 != null) {
                                    LottieOverlayBinding bind3 = LottieOverlayBinding.bind(a3);
                                    i = 2131428728;
                                    View a4 = ViewBindings.findChildViewById(view, i);
                                    if (a4 != null) {
                                        ChannelCardPairBinding bind4 = ChannelCardPairBinding.bind(a4);
                                        i = 2131428729;
                                        View a5 = ViewBindings.findChildViewById(view, i);
                                        if (a5 != null) {
                                            // This second LottieOverlayBinding is the one stored
                                            // as leftBinding; bind3 above becomes errorBinding.
                                            LottieOverlayBinding bind5 = LottieOverlayBinding.bind(a5);
                                            i = 2131428730;
                                            View a6 = ViewBindings.findChildViewById(view, i);
                                            if (a6 != null) {
                                                ComposeRowBinding bind6 = ComposeRowBinding.bind(a6);
                                                i = 2131428731;
                                                View a7 = ViewBindings.findChildViewById(view, i);
                                                if (a7 != null) {
                                                    // This is the last included sub-layout; after it
                                                    // only plain widgets remain to be looked up.
                                                    OverlayPanelBinding bind7 = OverlayPanelBinding.bind(a7);
                                                    i = 2131428732;
                                                    // Only the reference is kept; this class sets no
                                                    // Compose content on the view.
                                                    ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(view, i);
                                                    if (composeView != null) {
                                                        i = 2131428733;
                                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                        if (frameLayout != null) {
                                                            i = 2131428734;
                                                            // Typed as the leanback VideoSurfaceView, so the
                                                            // view at this ID must be that class or a subclass.
                                                            VideoSurfaceView videoSurfaceView = (VideoSurfaceView) ViewBindings
                                                                    .findChildViewById(view, i);
                                                            if (videoSurfaceView != null) {
                                                                i = 2131428735;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView2 != null) {
                                                                    // constraintLayout is passed twice, so getRoot() and
                                                                    // theaterRoot return the same object.
                                                                    return new TvPlayerScreenBinding(constraintLayout,
                                                                            appCompatImageView, constraintLayout, bind,
                                                                            textView, bind2, constraintLayout2,
                                                                            keyEventInterceptLayout, bind3, bind4,
                                                                            bind5, bind6, bind7, composeView,
                                                                            frameLayout, videoSurfaceView, textView2);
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
                        }
                    }
                }
            }
        }
        // Worked case: if every lookup up to the FrameLayout succeeds and the VideoSurfaceView is
        // absent, i holds the surface ID and getResourceName turns it into the message text.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TvPlayerScreenBinding inflate(LayoutInflater layoutInflater) {
        // Null parent and false: the root is neither attached nor given layout params from a
        // parent.
        return inflate(layoutInflater, null, false);
    }

    public static TvPlayerScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater never attaches. With z true the root is added on the next step, which
        // requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131623986, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a missing view throws with the root already inside
        // viewGroup.
        return bind(inflate);
    }
}
