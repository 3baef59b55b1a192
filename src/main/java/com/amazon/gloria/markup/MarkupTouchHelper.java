/*
 * Exposes clickable spans and inline image spans inside a TextView as virtual accessibility nodes.
 * The node list is built from the text's spans at construction and rebuilt by reset, and a node's
 * index in that list is its virtual view id. Hit testing, visibility and node bounds all map a
 * span's character range to view coordinates through getBounds. While the view is attached, a
 * scroll listener invalidates every node so accessibility services see the moved bounds. No
 * virtual-view actions are handled.
 */
package com.amazon.gloria.markup;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.amazon.gloria.util.GLog;

import java.util.ArrayList;
import java.util.List;

public class MarkupTouchHelper extends ExploreByTouchHelper {
    private static final String TAG = GLog.applyPrefix(MarkupTouchHelper.class.getSimpleName());
    private static final boolean DEBUG = false;
    /**
     * Pixels trimmed from each side of the text area when deciding whether a node is visible.
     */
    private static final int INSET= 5;

    /**
     * Observer captured at attach time, so detach removes the listener from the same observer.
     */
    private ViewTreeObserver observer;
    private final TextView mTextView;
    private final Rect mTempRect = new Rect();
    /** The list of nodes within the TextView's text. */
    private final List<Object> mNodes = new ArrayList<>();

    private ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // Scrolling moves every span on screen, so all virtual bounds are refreshed.
                    invalidateAll();
                }
            };

    public MarkupTouchHelper(TextView view) {
        super(view);

        mTextView = view;
        mTextView.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        observer = mTextView.getViewTreeObserver();
                        observer.addOnScrollChangedListener(mScrollListener);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        observer.removeOnScrollChangedListener(mScrollListener);
                        observer = null;
                    }
                });

        // Nodes are collected only here and in reset, so text set later needs reset to be exposed.
        initializeNodes();
    }

    private void invalidateAll() {
        invalidateRoot();
        // Virtual ids run from 0 to size-1, matching mNodes positions.
        for (int i=0; i < mNodes.size(); i++) {
            invalidateVirtualView(i);
        }
    }

    /**
     * Triggered when creating this class.
     *
     * <p>We need to fill out our list of virtual views here so that
     * accessibility services know our virtual structure.
     */
    private void initializeNodes() {
        mNodes.clear();

        final CharSequence text = mTextView.getText();
        if (text instanceof Spanned) {
            final Spanned spanned = (Spanned) text;
            // List all the spans of interest.
            final Object[] spans = spanned.getSpans(0, text.length(), Object.class);

            for (int i = 0; i < spans.length; i++) {
                final Object span = spans[i];
                // Only links and inline images become nodes; other spans are dropped.
                if (span instanceof ClickableSpan || span instanceof InlineImageSpan) {
                    mNodes.add(span);
                }
            }
        }
    }

    /**
     * Returns the index of the node under the given point, or INVALID_ID if there is none.
     */
    @Override
    protected int getVirtualViewAt(float x, float y) {
        int result = INVALID_ID;

        final CharSequence text = mTextView.getText();
        if (!(text instanceof Spanned)) {
            return INVALID_ID;
        }
        final Spanned spanned = (Spanned) text;

        // Check the plugin bounds.
        for (int i = 0; i < mNodes.size(); i++) {
            final Object node = mNodes.get(i);
            final int spanStart = spanned.getSpanStart(node);
            final int spanEnd = spanned.getSpanEnd(node);
            if (spanStart == spanEnd) {
                continue; // Invisible span
            }
            // The first matching node wins, so when bounds overlap the lower index is returned.
            getBounds(mTempRect, spanStart, spanEnd);
            // Because we're hovering above the linked node, it returns the node ID.
            if (mTempRect.contains((int) x, (int) y)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Collects the indexes of the nodes that are visible within the TextView.
     */
    @Override
    protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        final CharSequence text = mTextView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        final Spanned spanned = (Spanned) text;
        final Layout layout = mTextView.getLayout();
        if (layout == null) {
            return; //It's possible that the getLayout call returns null if it's not initialized.
        }

        // Visible area, shrunk by INSET on each side.
        final int visibleLeft = mTextView.getCompoundPaddingLeft() + INSET;
        final int visibleTop = mTextView.getCompoundPaddingTop() + INSET;
        final int visibleRight = mTextView.getWidth() - mTextView.getCompoundPaddingRight() - INSET;
        final int visibleBottom = mTextView.getHeight() - mTextView.getCompoundPaddingBottom() - INSET;

        for (int i=0; i < mNodes.size(); i++) {
            final Object node = mNodes.get(i);
            final int spanStart = spanned.getSpanStart(node);
            final int spanEnd = spanned.getSpanEnd(node);

            getBounds(mTempRect, spanStart, spanEnd);
            // Inclusive overlap test: a node touching the inset area counts as visible, e.g. with
            // top padding 10, visibleTop is 15 and a node whose bottom is 15 is included.
            final boolean visible = mTempRect.bottom >= visibleTop && mTempRect.top <= visibleBottom &&
                    mTempRect.right >= visibleLeft && mTempRect.left <= visibleRight;
            if (visible) {
                virtualViewIds.add(i);
            }
        }
    }

    @Override
    protected void onPopulateEventForVirtualView(int index, AccessibilityEvent event) {
        event.setClassName(getClass().getName());
        event.setContentDescription("");
    }

    @Override
    protected void onPopulateNodeForVirtualView(int index, AccessibilityNodeInfoCompat node) {
        node.setClassName(getClass().getName());

        // Assumes the text is still Spanned, as when the nodes were collected.
        final Spanned spanned = (Spanned) mTextView.getText();
        final Object span = mNodes.get(index);
        final int spanStart = spanned.getSpanStart(span);
        final int spanEnd = spanned.getSpanEnd(span);
        final CharSequence text = spanned.subSequence(spanStart, spanEnd);
        node.setText(text);
        // An image with non-empty alt text is described by it; other nodes use the covered text.
        if (span instanceof InlineImageSpan && !TextUtils.isEmpty(((InlineImageSpan)span).getAlt())) {
            node.setContentDescription(((InlineImageSpan)span).getAlt());
        } else {
            node.setContentDescription(text);
        }
        getBounds(mTempRect, spanStart, spanEnd);
        node.setBoundsInParent(mTempRect);
        // Links are clickable and images are not; every node is focusable.
        node.setClickable(!(span instanceof InlineImageSpan));
        node.setFocusable(true);

    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Every action returns false.
        switch (action) {
            default: {
                return false;
            }
        }
    }

    /**
     * Call after the TextView's text changes so ids and bounds match the new spans.
     */
    public void reset() {
        initializeNodes();
        invalidateAll();
    }

    /**
     * Needs a laid-out TextView; getVisibleVirtualViews checks for a null layout before calling,
     * the other callers do not.
     */
    private void getBounds(Rect outRect, int spanStart, int spanEnd) {
        final Layout layout = mTextView.getLayout();
        final float spanStartX = layout.getPrimaryHorizontal(spanStart);
        final float spanEndX = layout.getPrimaryHorizontal(spanEnd);
        final int startLine = layout.getLineForOffset(spanStart);
        final int endLine = layout.getLineForOffset(spanEnd);
        // Starts from the start line's full bounds, which give top, bottom and the line's right
        // edge.
        layout.getLineBounds(startLine, outRect);
        // A one-line span gets its exact horizontal range; a multi-line span covers only its first
        // line from spanStartX to the line's end.
        if (startLine == endLine) {
            outRect.left = (int) spanStartX;
            outRect.right = (int) spanEndX;
        } else {
            // Simply take the rect from spanStartX to the end of the line for the start line.
            outRect.left = (int) spanStartX;
        }
        // Offset from relative to absolute position.
        outRect.offset(mTextView.getCompoundPaddingLeft() - mTextView.getScrollX(),
                mTextView.getCompoundPaddingTop() - mTextView.getScrollY());
    }
}
