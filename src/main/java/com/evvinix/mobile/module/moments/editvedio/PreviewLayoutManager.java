/*
 * A LinearLayoutManager subclass with no behavior of its own; each of its three constructors only
 * passes its arguments to the matching superclass constructor.
 */
package com.evvinix.mobile.module.moments.editvedio;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class PreviewLayoutManager extends LinearLayoutManager {
    public PreviewLayoutManager(Context context) {
        super(context);
    }

    public PreviewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This form lets the superclass read orientation and reverse layout from XML attributes.
     */
    public PreviewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
