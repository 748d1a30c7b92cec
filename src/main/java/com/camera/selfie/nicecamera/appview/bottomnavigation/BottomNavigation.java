/*
 * Turns each direct child of this row into a tab by making this view the child's click listener
 * once inflation is done. A click clears the selected state of every child, selects the tapped one
 * and passes its view id to the listener. The selection lives only in the children's selected
 * flags.
 */
package com.camera.selfie.nicecamera.appview.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.camera.selfie.nicecamera.appview.bottomnavigation.listener.OnSelectedItemChangeListener;

/**
 * A row of tabs, its child views. A tapped tab is shown selected and reported by its view id.
 */
public class BottomNavigation extends LinearLayout implements View.OnClickListener {
    private OnSelectedItemChangeListener listener;

    public BottomNavigation(Context context) {
        super(context);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs once the XML children exist, so children added later in code get no click
        // listener.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnSelectedItemChangeListener(OnSelectedItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View tab) {
        resetSelection();
        tab.setSelected(true);
        // The listener is optional. With none set, taps still move the selection.
        if (listener != null) {
            listener.onSelectedItemChanged(tab.getId());
        }
    }

    public void resetSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
