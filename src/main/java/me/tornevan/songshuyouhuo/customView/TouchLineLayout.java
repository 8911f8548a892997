package me.tornevan.songshuyouhuo.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that takes every touch on it, its icon and text included, so that the row's own touch and
 * click listeners see them.
 */
public class TouchLineLayout extends LinearLayout {
    public TouchLineLayout(Context context) {
        super(context);
    }

    public TouchLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
