/*
 * Stands in for the androidx.viewbinding library (ViewBinding), which Maven Central does not
 * serve. Only what the project's bindings use: the root view of an inflated layout.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A binding of a layout's views; getRoot() gives the layout's outermost view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
