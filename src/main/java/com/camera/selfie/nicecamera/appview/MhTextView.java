package com.camera.selfie.nicecamera.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the app's dialog buttons.
 */
public class MhTextView extends TextView {
    /**
     * Adds nothing to TextView but the constructors for code and for XML inflation.
     */
    public MhTextView(Context context) {
        super(context);
    }

    public MhTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
