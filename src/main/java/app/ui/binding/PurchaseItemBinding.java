/*
 * Binds a layout whose ConstraintLayout root holds a nested ConstraintLayout, four text views and
 * a StrikeTextView, an image, a Group, two MaterialButtons and two included sub-layouts wrapped by
 * ButtonBarBinding and LottieOverlayBinding. bind makes twelve ordered lookups and either returns
 * a binding with every field set or throws a NullPointerException naming the first missing ID.
 * Nested bindings are built as soon as their view is found, so an exception from one of them ends
 * bind before later IDs are checked. The inflate overloads load the layout and end in the same
 * bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.welsavo.widget.StrikeTextView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurchaseItemBinding implements ViewBinding {
    /**
     * Found by the first lookup, which searches below the root, so this is a child layout and not
     * the object getRoot() returns.
     */
    public final ConstraintLayout purchaseVoucherIapContent;
    public final Group badgeGroup;
    /**
     * Built from the ninth lookup by ButtonBarBinding.bind, which resolves that sub-layout's own
     * children.
     */
    public final ButtonBarBinding footerBinding;
    public final AppCompatTextView bindingCourseItemSubLeftTextview;
    public final MaterialButton primaryButton;
    /**
     * LottieOverlayBinding is also used by TvPlayerScreenBinding and VideoPlayerBinding2, so a
     * change to that class's required views affects all three.
     */
    public final LottieOverlayBinding detailBinding;
    public final AppCompatTextView bindingPlayGamePictureFeatureText;
    public final AppCompatTextView priceText;
    public final AppCompatImageView iconImage;
    public final AppCompatTextView titleText;
    private final ConstraintLayout rootView;
    public final MaterialButton secondaryButton;
    /**
     * Typed as StrikeTextView, so the cast in bind needs that class or a subclass at its ID.
     */
    public final StrikeTextView strikePriceText;

    /**
     * Arguments arrive in lookup order and are stored as given; bind calls this only after every
     * lookup has returned non-null.
     */
    private PurchaseItemBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
            AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2,
            AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView3,
            StrikeTextView strikeTextView, Group group, AppCompatTextView appCompatTextView4,
            ButtonBarBinding buttonBarBinding, LottieOverlayBinding lottieOverlayBinding, MaterialButton materialButton,
            MaterialButton materialButton2) {
        this.rootView = constraintLayout;
        this.purchaseVoucherIapContent = constraintLayout2;
        this.bindingCourseItemSubLeftTextview = appCompatTextView;
        this.bindingPlayGamePictureFeatureText = appCompatTextView2;
        this.iconImage = appCompatImageView;
        this.priceText = appCompatTextView3;
        this.strikePriceText = strikeTextView;
        this.badgeGroup = group;
        this.titleText = appCompatTextView4;
        this.footerBinding = buttonBarBinding;
        this.detailBinding = lottieOverlayBinding;
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
    }

    public static PurchaseItemBinding bind(View view) {
        int i = 2131428470;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
        if (constraintLayout2 != null) {
            i = 2131428471;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = 2131428472;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    i = 2131428473;
                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                    if (appCompatImageView != null) {
                        i = 2131428474;
                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                        if (appCompatTextView3 != null) {
                            i = 2131428475;
                            // A view of any other class at this ID throws ClassCastException from
                            // this cast rather than the missing-view exception.
                            StrikeTextView strikeTextView = (StrikeTextView) ViewBindings.findChildViewById(view, i);
                            if (strikeTextView != null) {
                                i = 2131428476;
                                Group group = (Group) ViewBindings.findChildViewById(view, i);
                                if (group != null) {
                                    i = 2131428477;
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                                    if (appCompatTextView4 != null) {
                                        i = 2131428478;
                                        View buttonBarView = ViewBindings.findChildViewById(view, i);
                                        if (buttonBarView != null) {
                                            // Runs at once, before the buttons are looked up; if
                                            // it throws, that exception leaves this method and the
                                            // remaining IDs are never checked.
                                            ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBarView);
                                            i = 2131428479;
                                            View overlayView = ViewBindings.findChildViewById(view, i);
                                            if (overlayView != null) {
                                                LottieOverlayBinding lottieOverlayBinding = LottieOverlayBinding.bind(
                                                        overlayView);
                                                i = 2131428480;
                                                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                                if (materialButton != null) {
                                                    i = 2131428481;
                                                    MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                                                    if (materialButton2 != null) {
                                                        // The root is cast only here, after all twelve
                                                        // lookups, so a root of the wrong type is detected
                                                        // last.
                                                        return new PurchaseItemBinding((ConstraintLayout) view,
                                                                constraintLayout2, appCompatTextView,
                                                                appCompatTextView2, appCompatImageView,
                                                                appCompatTextView3, strikeTextView, group,
                                                                appCompatTextView4, buttonBarBinding,
                                                                lottieOverlayBinding, materialButton,
                                                                materialButton2);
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
        // Example: if the ninth lookup returns null, i was set to its ID on the line before it and
        // the message names that resource.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static PurchaseItemBinding inflate(LayoutInflater layoutInflater) {
        // Uses no parent and no attach, so the root gets no layout params from a parent.
        return inflate(layoutInflater, null, false);
    }

    public static PurchaseItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater is told not to attach. When z is true the root is added on the next step
        // instead, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131623981, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        // bind runs on the inflated root whether or not it was attached, and may throw after
        // addView has already run.
        return bind(inflate);
    }
}
