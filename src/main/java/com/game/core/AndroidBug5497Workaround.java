/*
 * Puts one global-layout listener on the content frame's first child, so assistActivity must run
 * after setContentView. On every layout pass that child's height follows the height of the visible
 * window frame.
 */
package com.game.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Keeps the content above the soft keyboard: on each layout the content's child is sized to the visible frame. */
public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                child.getWindowVisibleDisplayFrame(frame);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Skipping equal heights keeps requestLayout from firing this listener again and
                // again, and a zero-height frame is ignored. If the keyboard leaves a
                // 1100-pixel-high frame, the child's height becomes 1100.
                if (frame.height() > 0 && params.height != frame.height()) {
                    params.height = frame.height();
                    child.requestLayout();
                }
            }
        });
    }
}
