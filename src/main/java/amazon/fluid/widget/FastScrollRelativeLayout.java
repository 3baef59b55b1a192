/*
 * A RelativeLayout that adds no behaviour. Each constructor passes straight to the matching
 * RelativeLayout constructor, so it measures and lays out exactly like one; only its class
 * differs.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The relative layout of a list item with a fast-scroll view and a single-item view, which its
 * proto tags as such for the fast-scroll transitions.
 */
public class FastScrollRelativeLayout extends RelativeLayout {

    public FastScrollRelativeLayout(Context context) {
        super(context);
    }

    public FastScrollRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21 onwards.
     */
    public FastScrollRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
