/*
 * A ConstraintLayout that lets callers attach three optional hooks: one for unhandled key events,
 * one for picking the next focus target, and one for focus requests and focus changes among its
 * children. Each hook runs only when set. The key hook runs after the default handling. The focus
 * hooks run before the default handling and can replace it.
 */
package com.welsavo.app.brivetec.tv.widget;

import app.tv.widget.FocusNavigator;
import app.tv.widget.FocusSearchHandler;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BrowseConstraintLayout extends ConstraintLayout {

    // =====================
    // Events
    // =====================

    private FocusSearchHandler onChildFocusListener;
    /**
     * Asked first on each focusSearch; a null answer falls back to the default search.
     */
    private FocusNavigator onFocusSearchListener;
    /**
     * Sees only key events that super.dispatchKeyEvent left unhandled.
     */
    private OnKeyListener onDispatchKeyListener;

    // =====================
    // Lifecycle
    // =====================

    public BrowseConstraintLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseConstraintLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    // =====================
    // KeyEvents
    // =====================

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = super.dispatchKeyEvent(event);
        if (onDispatchKeyListener != null && !handled) {
            // The listener gets the root view, not this layout, and its return value becomes the
            // dispatch result.
            return onDispatchKeyListener.onKey(getRootView(), event.getKeyCode(), event);
        }
        return handled;
    }

    // =====================
    // FocusEvents
    // =====================

    @Override
    protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect) {
        // If the handler reports that it placed focus itself, the default search among descendants
        // is skipped.
        if (onChildFocusListener != null && onChildFocusListener.onRequestFocus(direction, previouslyFocusedRect)) {
            return true;
        } else {
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = null;
        if (onFocusSearchListener != null) {
            view = onFocusSearchListener.findNextFocus(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(final View child, final View focused) {
        // The handler is told before super passes the focus change up to the parent.
        if (onChildFocusListener != null) {
            onChildFocusListener.onFocusChanged(child, focused);
        }
        super.requestChildFocus(child, focused);
    }



    public FocusSearchHandler getOnChildFocusListener() {
        return onChildFocusListener;
    }


    public FocusNavigator getOnFocusSearchListener() {
        return onFocusSearchListener;
    }

    /**
     * Passing null removes the hook and restores default focus requests and child-focus handling.
     */
    public void setOnChildFocusListener(final FocusSearchHandler onChildFocusListener) {
        this.onChildFocusListener = onChildFocusListener;
    }



    public void setOnDispatchKeyListener(final OnKeyListener onDispatchKeyListener) {
        this.onDispatchKeyListener = onDispatchKeyListener;
    }

    public void setOnFocusSearchListener(final FocusNavigator onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }
}
