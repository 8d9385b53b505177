/*
 * Resolves the views of a card whose root is a ConstraintLayout: a divider, six text views, two
 * Groups, an image and a CardView. bind checks eleven IDs in a fixed order and stops at the first
 * missing one with a NullPointerException that names it. Otherwise the private constructor just
 * stores the references. Nothing is cached, so binding the same root twice gives two wrappers over
 * the same view objects.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EpisodeCardBinding implements ViewBinding {
    /**
     * This is a ConstraintLayout Group: setting its visibility applies to every view it
     * references, so infoGroup and buttonGroup show or hide whole sets of views at once.
     */
    public final Group buttonGroup;
    public final CardView cardView;
    public final AppCompatImageView collectSharePhotoImageview;
    public final AppCompatTextView collectSharePhotoTextview;
    /**
     * Same object as the root: bind passes the cast root twice, as rootView and as
     * containerLayout.
     */
    public final ConstraintLayout containerLayout;
    /**
     * Typed as plain View and stored without a cast, so any view class at the first ID is accepted
     * here.
     */
    public final View dividerView;
    public final Group infoGroup;
    private final ConstraintLayout rootView;
    public final AppCompatTextView secondaryTextview;
    public final AppCompatTextView shopCourseDescriptionTextview;
    public final AppCompatTextView shopCourseEndTextview;
    public final AppCompatTextView shopCourseNameTextview;
    public final AppCompatTextView shopCoursePriceTextview;

    /**
     * Parameters follow lookup order, not field order. The root arrives first and again third, and
     * the second argument is the divider view.
     */
    private EpisodeCardBinding(ConstraintLayout constraintLayout, View view, ConstraintLayout constraintLayout2,
            AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3,
            AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, Group group, Group group2,
            AppCompatImageView appCompatImageView, CardView cardView,
            AppCompatTextView appCompatTextView6) {
        this.rootView = constraintLayout;
        this.dividerView = view;
        this.containerLayout = constraintLayout2;
        this.shopCourseNameTextview = appCompatTextView;
        this.shopCourseDescriptionTextview = appCompatTextView2;
        this.shopCoursePriceTextview = appCompatTextView3;
        this.shopCourseEndTextview = appCompatTextView4;
        this.collectSharePhotoTextview = appCompatTextView5;
        this.infoGroup = group;
        this.buttonGroup = group2;
        this.collectSharePhotoImageview = appCompatImageView;
        this.cardView = cardView;
        this.secondaryTextview = appCompatTextView6;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EpisodeCardBinding bind(View view) {
        int i = 2131428351;
        // This lookup runs before the root cast on the next step, so a missing first ID is
        // reported by name even if the root is the wrong type. Once the first ID is found, a
        // non-ConstraintLayout root throws ClassCastException instead.
        View a = ViewBindings.findChildViewById(view, i);
        if (a != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = 2131428353;
            // Each cast needs the layout to put exactly this widget class, or a subclass, at the
            // ID; any other class throws ClassCastException rather than the missing-view
            // exception.
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = 2131428354;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    i = 2131428355;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView3 != null) {
                        i = 2131428356;
                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView4 != null) {
                            i = 2131428357;
                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                            if (appCompatTextView5 != null) {
                                i = 2131428358;
                                Group group = (Group) ViewBindings.findChildViewById(view, i);
                                if (group != null) {
                                    i = 2131428359;
                                    Group group2 = (Group) ViewBindings.findChildViewById(view, i);
                                    if (group2 != null) {
                                        i = 2131428360;
                                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                        if (appCompatImageView != null) {
                                            i = 2131428361;
                                            CardView cardView = (CardView) ViewBindings.findChildViewById(view, i);
                                            if (cardView != null) {
                                                i = 2131428362;
                                                AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                                if (appCompatTextView6 != null) {
                                                    return new EpisodeCardBinding(constraintLayout, a, constraintLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, group, group2, appCompatImageView, cardView, appCompatTextView6);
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
        // i still holds the ID whose lookup failed. For example, if the divider and first text
        // view are found but the second text view is not, i was set to that second ID just before
        // its lookup, and getResourceName turns it into the message text.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
