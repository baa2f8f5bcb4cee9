package com.meltavio.waterpaintcolorsketch.Material;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button, used from layout XML.
 */
public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
