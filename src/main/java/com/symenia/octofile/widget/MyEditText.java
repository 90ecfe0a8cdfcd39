package com.symenia.octofile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

@SuppressWarnings("unused")
public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context) {
        super(context);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every cursor move is undone, so editing only ever happens at the end of the text.
        setSelection(getText().length()); // keep the cursor at the end of the text
    }

    /**
     * Time of the last ACTION_DOWN in milliseconds. Starting at 0 lets the first touch through.
     */
    public long lastTime = 0L;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final long currentTime = System.currentTimeMillis();
            // For example, downs at 1000 ms and 1300 ms mean the second is swallowed. The
            // timestamp still updates, so a run of rapid taps keeps being swallowed.
            if (currentTime - lastTime < 500) { // ignore touches within half a second of the previous one
                lastTime = currentTime;
                return true; // returning true here to stop triggering click event
            }
            lastTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
