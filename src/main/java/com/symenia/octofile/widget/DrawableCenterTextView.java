/*
 * Shifts the canvas before the normal text drawing. The left compound drawable, its padding and
 * the text then sit as one block in the middle of the view's width.
 */
package com.symenia.octofile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Centers the left compound drawable together with the text
 */
@SuppressWarnings("unused")
public class DrawableCenterTextView extends AppCompatTextView {
	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				// The whole text is measured as one unbroken run. Example: width 200, text 80,
				// drawable 24 and padding 8 give a body of 112 and a shift of (200-112)/2 = 44.
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding  = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
