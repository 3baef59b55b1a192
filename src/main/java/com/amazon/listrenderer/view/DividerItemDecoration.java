package com.amazon.listrenderer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Renders dividers in the recycler-view's item roughly like the behavior of
 * the {@link android.R.attr#dividerVertical} attribute.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private Drawable mDivider;
  private boolean mHorizontal;

  /**
   * Divider thickness in pixels: the drawable's width for horizontal lists, its height for
   * vertical ones.
   */
  private int mSize;
  /**
   * Insets along the divider's length: from the top for horizontal lists, from the left for
   * vertical ones.
   */
  private int mPaddingStart;
  private int mPaddingEnd;

  /**
   * If the dividerMode is empty or set to "OFF",
   * no dividers will be drawn in between items.
   *
   * @param context The current context.
   * @param dividerMode The dividerMode of the divider.
   * @param horizontal Horizontal or vertical direction.
   * @param paddingStart The padding size at the start of the line.
   * @param paddingEnd The padding size at the end of the line.
   */
  public void configure(Context context, String dividerMode, boolean horizontal,
                        int paddingStart, int paddingEnd) {
    mHorizontal = horizontal;
    mPaddingStart = paddingStart;
    mPaddingEnd = paddingEnd;
    // The match is case-insensitive. Any other non-empty mode uses the theme's dividerVertical
    // drawable, whatever its value.
    if (TextUtils.isEmpty(dividerMode) || "off".equalsIgnoreCase(dividerMode)) {
      mDivider = null;
    } else {
      final int[] attrs = new int[] { android.R.attr.dividerVertical };
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs);
      mDivider = a.getDrawable(0);
      mSize = horizontal ? mDivider.getIntrinsicWidth() : mDivider.getIntrinsicHeight();
      a.recycle();
    }
  }

  /**
   * @return Whether the ItemDecoration is going to render dividers.
   */
  public boolean hasDivider() {
    return mDivider != null;
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Draws dividers roughly like the way it would look with
    // the android:divider attribute set in a LinearLayout.
    // Particularly notable difference: only visible child views get dividers,
    // and none is drawn after the last child.

    if (null != mDivider) {
      // One less than the child count, so the last child gets no divider. With zero or one child
      // nothing is drawn.
      int childCount = parent.getChildCount() - 1;
      if (mHorizontal) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
          final View child = parent.getChildAt(i);
          if (child.getVisibility() == View.VISIBLE) {
            final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits just inside the child's right edge plus its margin, following
            // translation. Example: right 300, margin 8, translationX 2.4 gives right 310 and left
            // 310 - mSize.
            final int right = child.getRight() + params.rightMargin
                + Math.round(child.getTranslationX());
            final int left = right - mSize;
            int TranslationY = (int) child.getTranslationY();
            // Maps alpha 0..1 to 0..255, so a fading child fades its divider. The one drawable is
            // reset for each child.
            int alpha = (int) (child.getAlpha() * 255);

            mDivider.setAlpha(alpha);
            // Shifts with the child's vertical translation, truncated rather than rounded.
            mDivider.setBounds(left, top + mPaddingStart + TranslationY, right, bottom - mPaddingEnd + TranslationY);
            mDivider.draw(c);
          }
        }
      } else {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
          final View child = parent.getChildAt(i);
          if (child.getVisibility() == View.VISIBLE) {
            final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same rule along the bottom edge. Example: bottom 500, margin 0, translationY -3.6
            // gives bottom 496 and top 496 - mSize.
            final int bottom = child.getBottom() + params.bottomMargin +
                Math.round(child.getTranslationY());
            final int top = bottom - mSize;
            int TranslationX = (int) child.getTranslationX();
            int alpha = (int) (child.getAlpha() * 255);

            mDivider.setAlpha(alpha);
            mDivider.setBounds(left + mPaddingStart + TranslationX, top, right -mPaddingEnd + TranslationX, bottom);
            mDivider.draw(c);
          }
        }
      }
    }
  }
}
