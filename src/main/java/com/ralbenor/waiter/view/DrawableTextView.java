package com.ralbenor.waiter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the renewal row's current price (list_item_renewal, item_price_now); RenewalUI only
 * sets its text, any compound drawable comes from the layout.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three forms only pass through, so the view inflates from XML with or without a default
     * style attribute.
     */
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
