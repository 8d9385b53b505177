/*
 * Wraps an inflated ConstraintLayout and resolves three required child views. Each child is handed
 * to its own binding class (EpisodeCardBinding, PlayerControlBinding, InfoRowBinding2), whose bind
 * method resolves the views inside it. bind is the only way to get an instance: it either returns
 * one with every field set or throws, so callers never see a partly filled binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ControlBarBinding implements ViewBinding {
    /**
     * Not a separate child: bind passes the cast root as both rootView and containerLayout, so
     * this is the same object getRoot() returns.
     */
    public final ConstraintLayout containerLayout;
    public final InfoRowBinding2 footerBinding;
    public final EpisodeCardBinding headerBinding;
    private final ConstraintLayout rootView;
    public final PlayerControlBinding toolbarBinding;

    private ControlBarBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
            EpisodeCardBinding episodeCardBinding, PlayerControlBinding playerControlBinding,
            InfoRowBinding2 infoRowBinding2) {
        this.rootView = constraintLayout;
        this.containerLayout = constraintLayout2;
        this.headerBinding = episodeCardBinding;
        this.toolbarBinding = playerControlBinding;
        this.footerBinding = infoRowBinding2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ControlBarBinding bind(View view) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException even when all three children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int i = 2131428347;
        // Lookups run in the order header, toolbar, footer. i is reassigned just before each one,
        // so if any lookup returns null the message below names exactly that ID.
        View a = ViewBindings.findChildViewById(view, i);
        if (a != null) {
            EpisodeCardBinding bind = EpisodeCardBinding.bind(a);
            i = 2131428348;
            View a2 = ViewBindings.findChildViewById(view, i);
            if (a2 != null) {
                PlayerControlBinding bind2 = PlayerControlBinding.bind(a2);
                i = 2131428349;
                View a3 = ViewBindings.findChildViewById(view, i);
                if (a3 != null) {
                    InfoRowBinding2 bind3 = InfoRowBinding2.bind(a3);
                    return new ControlBarBinding(constraintLayout, constraintLayout, bind, bind2, bind3);
                }
            }
        }
        // Reached only when a lookup returned null; an exception thrown inside a nested bind
        // propagates from that call and never gets here.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
