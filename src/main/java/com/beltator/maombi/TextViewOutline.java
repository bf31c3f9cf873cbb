package com.beltator.maombi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A TextView whose text is drawn with an outline in its shadow colour.
 */
public class TextViewOutline extends TextView {

    boolean drawing=false;

    public TextViewOutline(Context context) {
        super(context);
    }

    //Draws The Outline First, Then The Text Over It; The Colour Swaps Must Not Redraw The View
    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList colors = getTextColors();
        drawing = true;
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(4);
        setTextColor(getShadowColor());
        super.onDraw(canvas);
        getPaint().setStyle(Paint.Style.FILL);
        setTextColor(colors);
        drawing = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if(!drawing){
            super.invalidate();
        }
    }
}
