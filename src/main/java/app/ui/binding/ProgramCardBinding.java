/*
 * Binds a card whose ConstraintLayout root holds six text views, an image and a leanback
 * HorizontalGridView, and can inflate that card itself. Both inflate overloads load the layout,
 * attach it only on request and then call bind, so every route runs the same eight ordered
 * lookups. bind either returns a binding with every field set or throws a NullPointerException
 * naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgramCardBinding implements ViewBinding {
    /**
     * Only stored here; this class sets no adapter or layout manager on the grid.
     */
    public final HorizontalGridView bindingPlayGameRecyclerView;
    /**
     * The root itself: bind passes the cast root as both rootView and contentLayout, so this
     * equals getRoot().
     */
    public final ConstraintLayout contentLayout;
    public final AppCompatTextView guide1LabelTextview;
    public final AppCompatTextView guide1TimeTextview;
    public final AppCompatTextView guide2LabelTextview;
    public final AppCompatTextView guideInfoTextview;
    public final AppCompatTextView guideNowLabelTextview;
    public final AppCompatTextView guideNowTimeTextview;
    public final AppCompatImageView imageView4;
    private final ConstraintLayout rootView;

    /**
     * Parameter order matches the lookup order in bind, not the field declarations, so a change to
     * either must keep the bind call in step.
     */
    private ProgramCardBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView,
            AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2,
            AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4,
            HorizontalGridView horizontalGridView, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView5,
            AppCompatTextView appCompatTextView6) {
        this.rootView = constraintLayout;
        this.guideInfoTextview = appCompatTextView;
        this.imageView4 = appCompatImageView;
        this.guide1LabelTextview = appCompatTextView2;
        this.guide1TimeTextview = appCompatTextView3;
        this.guideNowLabelTextview = appCompatTextView4;
        this.bindingPlayGameRecyclerView = horizontalGridView;
        this.contentLayout = constraintLayout2;
        this.guideNowTimeTextview = appCompatTextView5;
        this.guide2LabelTextview = appCompatTextView6;
    }

    public static ProgramCardBinding bind(View view) {
        int i = 2131428484;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            i = 2131428485;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = 2131428486;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    i = 2131428487;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView3 != null) {
                        i = 2131428488;
                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView4 != null) {
                            i = 2131428489;
                            HorizontalGridView horizontalGridView = (HorizontalGridView) ViewBindings.findChildViewById(view, i);
                            if (horizontalGridView != null) {
                                // The root is cast only after six child lookups succeed; a root of
                                // another type then throws ClassCastException here rather than the
                                // missing-view exception.
                                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                i = 2131428491;
                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                if (appCompatTextView5 != null) {
                                    i = 2131428492;
                                    AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                    if (appCompatTextView6 != null) {
                                        return new ProgramCardBinding(constraintLayout,
                                                appCompatTextView,
                                                appCompatImageView,
                                                appCompatTextView2,
                                                appCompatTextView3,
                                                appCompatTextView4,
                                                horizontalGridView,
                                                constraintLayout,
                                                appCompatTextView5,
                                                appCompatTextView6);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if the first five lookups succeed and the grid view is missing, i still
        // holds the grid's ID, and getResourceName turns it into the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ProgramCardBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the inflated root gets no layout params from a parent
        // and is not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    public static ProgramCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflation never attaches here. A given parent only supplies layout params for the root,
        // and the root is added to it on the next step only when z is true, which then requires
        // viewGroup to be non-null.
        View inflate = layoutInflater.inflate(2131623982, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a missing required view throws while the root is already
        // inside viewGroup.
        return bind(inflate);
    }
}
