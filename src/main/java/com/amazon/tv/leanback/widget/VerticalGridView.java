package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.CollapsibleTransform;
import com.amazon.tv.leanback.scrolling.FireTvVerticalScrollingLayoutTransform;
import com.amazon.tv.leanback.scrolling.GridState;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

/**
 * A vertical grid view.
 */
public class VerticalGridView extends BaseGridView {
    private final static String TAG = VerticalGridView.class.getSimpleName();

    private static final float CALTRAIN_SCROLL_DURATION_SCALE = 1.0f;
    private static final int CALTRAIN_EXTRA_LAYOUT_SPACE = 400;
    private static final int CALTRAIN_VERTICAL_WINDOW_ALIGNMENT_OFFSET = 0;

    /**
     * -1 means no size was provided, and the theme's header height is used instead.
     */
    private int mProvidedHeaderSizePixels = -1;
    private int mDefaultHeaderHeightPixels = 0;
    private boolean mCollapsible = false;
    private boolean mCollapsed = true;

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // vertical orientation
        mLayoutManager.setOrientation(VERTICAL);
        // Attributes are applied after the orientation is set, because the column settings go to
        // the layout manager.
        initAttributes(context, attrs);
    }

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Overrides the default header size provided by the theme on the item alignment offset.
     */
    public void setHeaderPixelSize(@NonNull int headerPixelSize) {
        // Passing -1 restores the theme default. A 60 px header gives an item alignment offset of
        // -60.
        mProvidedHeaderSizePixels = headerPixelSize;
        // since the item alignment offset is set using an offset from the bottom, negate the pixel count
        setItemAlignmentOffset(mProvidedHeaderSizePixels == -1 ?
                -mDefaultHeaderHeightPixels :
                -mProvidedHeaderSizePixels);
    }

    /**
     * Styles the VerticalGridView as a 2D list: aligns items by the header height, aligns the window at
     * its low edge, installs a collapsible scrolling layout transform, adds extra layout space, sets a
     * custom scroller and disables the item animator.
     */
    public void styleAs2DList() {
            styleAs2DList(mCollapsible, mCollapsed);
    }

    /**
     * Stores the flags so the no-argument styleAs2DList reapplies the last values. The defaults
     * are not collapsible and collapsed.
     */
    public void styleAs2DList(boolean collapsible, boolean collapsed) {
        mCollapsible = collapsible;
        mCollapsed = collapsed;
        // the offset is measured from the header, so negate the header height
        setItemAlignmentOffset(mProvidedHeaderSizePixels == -1 ?
                -mDefaultHeaderHeightPixels :
                -mProvidedHeaderSizePixels);
        setItemAlignmentOffsetPercent(GridLayoutManager.OFFSET_PERCENT_DISABLED);
        setWindowAlignmentOffset(CALTRAIN_VERTICAL_WINDOW_ALIGNMENT_OFFSET);
        setWindowAlignmentOffsetPercent(GridLayoutManager.OFFSET_PERCENT_DISABLED);
        setWindowAlignment(GridLayoutManager.WINDOW_ALIGN_LOW_EDGE);
        LayoutTransform<GridState> gridTransform =
                new FireTvVerticalScrollingLayoutTransform(this, collapsible, collapsed);
        setExtraLayoutSpace(CALTRAIN_EXTRA_LAYOUT_SPACE);
        setLayoutTransform(gridTransform);
        setScroller(new FireTvScroller(getContext(), this, true, 2, 240, 2.0f));
        setItemAnimator(null);
    }

    public void setCollapsed(boolean collapse) {
        mCollapsed = collapse;
        if (getLayoutTransform() != null) {
            // Updates the flag even with no transform installed. The event strings must match
            // those the transform handles.
            getLayoutTransform().handleEvent(collapse ? FireTvVerticalScrollingLayoutTransform.VERTICAL_GRIDVIEW_COLLAPSE_EVENT
                    : FireTvVerticalScrollingLayoutTransform.VERTICAL_GRIDVIEW_EXPAND_EVENT);
        }
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public boolean isCollapsible() {
        return mCollapsible;
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
        LayoutTransform transform = getLayoutTransform();
        // Only a CollapsibleTransform receives the change. Otherwise the flag takes effect at the
        // next styleAs2DList.
        if (transform instanceof CollapsibleTransform) {
            ((CollapsibleTransform) transform).setCollapsible(collapsible);
        }
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        initBaseGridViewAttributes(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbVerticalGridView);

        setColumnWidth(a);
        setNumColumns(a.getInt(R.styleable.lbVerticalGridView_numberOfColumns, 1));

        // Get the standard height of the header text view
        int themeStyles[] = { R.attr.rowHeaderHeightPixels };
        a = context.obtainStyledAttributes(attrs, themeStyles);
        // Index 0 is the first entry of themeStyles. The default is 0 px when the theme does not
        // set it.
        mDefaultHeaderHeightPixels = a.getDimensionPixelSize(0, 0);
    }

    void setColumnWidth(TypedArray a) {
        TypedValue value = a.peekValue(R.styleable.lbVerticalGridView_columnWidth);
        // The column width is only overridden when the attribute is present. getLayoutDimension
        // also accepts match_parent and wrap_content.
        if (value != null) {
            int width = a.getLayoutDimension(R.styleable.lbVerticalGridView_columnWidth, 0);
            setColumnWidth(width);
        }
    }

    public void setNumColumns(int numColumns) {
        // In a vertical grid the layout manager's rows are the columns, so this sets the column
        // count.
        mLayoutManager.setNumRows(numColumns);
        requestLayout();
    }

    public void setColumnWidth(int width) {
        // The layout manager's row height holds the column width in this orientation.
        mLayoutManager.setRowHeight(width);
        requestLayout();
    }

}
