/*
 * Sets up a grid view that scrolls horizontally. Every constructor leads into the three-argument
 * one, which runs the base setup, makes the layout manager horizontal and then applies XML
 * attributes. The base grid attributes are read first, then this view's own styled attributes for
 * row height, row count, alignment offset and item margin.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.amazon.tv.leanback.R;

/**
 * A grid that scrolls horizontally, its items laid out in one or more rows.
 */
public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs before initAttributes, so the attribute values are applied to a layout manager
        // that is already horizontal.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        initBaseGridViewAttributes(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbHorizontalGridView);
        // Row height and item margin are only overridden when the attribute is present; the row
        // height also accepts wrap_content.
        if (a.hasValue(R.styleable.lbHorizontalGridView_rowHeight)) {
            mLayoutManager.setRowHeight(a.getLayoutDimension(R.styleable.lbHorizontalGridView_rowHeight, 0));
        }
        // This is always applied: when the attribute is absent, the grid gets a single row.
        mLayoutManager.setNumRows(a.getInt(R.styleable.lbHorizontalGridView_numberOfRows, 1));
        if (a.hasValue(R.styleable.lbHorizontalGridView_windowAlignmentOffset)) {
            setWindowAlignmentOffset(a.getDimensionPixelSize(
                    R.styleable.lbHorizontalGridView_windowAlignmentOffset, 0));
        }
        if (a.hasValue(R.styleable.lbHorizontalGridView_itemMargin)) {
            setItemMargin(a.getDimensionPixelSize(R.styleable.lbHorizontalGridView_itemMargin, 0));
        }
        // This hands the TypedArray back to the framework, so it must not be read after this
        // point.
        a.recycle();
    }
}
