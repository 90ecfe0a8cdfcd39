/*
 * View pager that catches an IllegalArgumentException thrown by the stock pager's touch
 * interception. It then returns false instead of crashing, so that event is not intercepted and
 * stays with the child views.
 */
package com.symenia.octofile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;

public final class PhotoViewPager extends ViewPager {

    public PhotoViewPager(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewPager(@NotNull Context context) {
       super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }
}
