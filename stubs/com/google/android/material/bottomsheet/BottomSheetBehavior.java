package com.google.android.material.bottomsheet;

import android.view.View;

/**
 * Stand-in for Material's BottomSheetBehavior (Google Maven only): no dragging; an expanded
 * sheet is shown, a collapsed one hidden, and the callback hears each state change.
 */
public class BottomSheetBehavior<V extends View> {

    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private final V view;
    private int state = STATE_COLLAPSED;
    private BottomSheetCallback callback;

    private BottomSheetBehavior(V view) {
        this.view = view;
        view.setVisibility(View.GONE);
    }

    /**
     * Makes a new instance on every call and checks nothing, unlike Material, which throws unless
     * the view's CoordinatorLayout params already hold a BottomSheetBehavior.
     */
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<>(view);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        // Replaces any earlier callback, where Material adds each callback to a list.
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        view.setVisibility(state == STATE_EXPANDED ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.onStateChanged(view, state);
        }
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
