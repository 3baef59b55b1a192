/*
 * Positions and fades the rows of a vertical row container as selection moves, so rows slide up
 * over the title and the previous row, and the row just below the selected one fades and drops
 * away while the container sits at its selected level. For each row view it reads the row's inner
 * grid LayoutTransform and derives translation limits from that grid's vertical scale factor. It
 * then pushes the row's clamped distance into that transform's state and makes this transform's
 * state its parent. Calls share mLayoutState: each call writes a cumulative row catch-up that the
 * next call reads back, so the order in which rows are transformed matters. Expand and collapse
 * events animate the collapsed level, which fades row headers out and tightens row spacing.
 */
package com.amazon.tv.leanback.scrolling;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.view.View;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.widget.ItemBridgeAdapter;
import com.amazon.tv.leanback.widget.ListRowPresenter;
import com.amazon.tv.leanback.widget.VerticalGridView;

public class FireTvVerticalScrollingLayoutTransform extends CollapsibleTransform {
    private static final String TAG = FireTvVerticalScrollingLayoutTransform.class.getSimpleName();
    private final float ROW_HEIGHT = 189;
    private final float BORDER = 10;

    private final float FADE_AWAY_ROW_TRANSLATE_RATIO = 0.8f;
    private static final float SCALED_MARGIN_CATCHUP_PX = 3;

    public final static String VERTICAL_GRIDVIEW_EXPAND_EVENT = "VerticalGridViewExpand";
    public final static String VERTICAL_GRIDVIEW_COLLAPSE_EVENT = "VerticalGridViewCollapse";
    private static final int EXPAND_GRID_VIEW_ANIMATION_MS = 500;
    private static final float ROW_CONTAINER_HARDWARE_ACCELERATION_BOTTOM_MARGIN = 18;

    private float mMaxTranslationToTitle;

    //TODO: All of these should not be hardcoded here, since dimensions should be left for layoutXML
    private static final float ROW_HEADER_COLLAPSE_TRANSLATION = -20;
    private static final float AD_ROW_HEADER_TOP_MARGIN = 4;
    private static final float AD_ROW_HEADER_BOTTOM_MARGIN = 6;
    /**
     * Set once in the constructor; it is the extra upward catch-up applied to a row when the
     * layout is fully collapsed.
     */
    private float mHeaderTopMarginToDesiredRowSpacingCatchup = 0;
    private float mExpandedRowHeaderBottomMargin = 0;

    private final boolean mUseAlphaAnimation = true;

    private final VerticalGridView mVerticalGridView;

    /**
     * Drives the collapsed level of the layout state while the grid expands or collapses.
     */
    private final ValueAnimator.AnimatorUpdateListener mVerticalGridViewExpandUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated collapsed level, where 0 is expanded and 1 collapsed,
            // and then tells the change listener.
            mLayoutState.setCollapsedLevel((Float) animation.getAnimatedValue());
            notifyListener();
        }
    };

    /**
     * Default range runs from 1 to 0 over 500 ms; shouldAnimate skips the run whenever the layout
     * state is missing or not collapsible.
     */
    private final LayoutValueAnimator mExpandAnimator = new LayoutValueAnimator(LayoutTransform.UNSELECTED_TRANSFORM_VALUE,
            LayoutTransform.SELECTED_TRANSFORM_VALUE, EXPAND_GRID_VIEW_ANIMATION_MS, mVerticalGridViewExpandUpdateListener) {
        protected boolean shouldAnimate() {
            return mLayoutState != null && mLayoutState.isCollapsible();
        };
    };

    public FireTvVerticalScrollingLayoutTransform(@Nullable VerticalGridView verticalGridView, boolean collapsible, GridState state) {
        super(collapsible, state);
        mVerticalGridView = verticalGridView;

        int [] attrs = new int[]{
                R.attr.rowHeaderMarginTop,
                R.attr.rowHeaderMarginBottom};
        TypedArray ta = mVerticalGridView.getContext().obtainStyledAttributes(attrs);
        float expandedRowHeaderTopMargin = ta.getDimensionPixelSize(0, 0);
        mExpandedRowHeaderBottomMargin = ta.getDimensionPixelSize(1, 0);

        ta = mVerticalGridView.getContext().obtainStyledAttributes(R.styleable.lbVerticalGridView);
        float defaultRowSpacingCollapsed = mVerticalGridView.getContext().getResources().getDimension(
                R.dimen.lb_vertical_grid_view_row_margin);
        int collapsedRowSpacing = (int) ta.getDimension(R.styleable.lbVerticalGridView_rowMargin, defaultRowSpacingCollapsed);

        // Example: a header top margin of 20 px and a row spacing of 8 px give 12 px of extra
        // catch-up at full collapse.
        mHeaderTopMarginToDesiredRowSpacingCatchup = expandedRowHeaderTopMargin - collapsedRowSpacing;
    }

    public FireTvVerticalScrollingLayoutTransform(@Nullable VerticalGridView verticalGridView, boolean collapsible, boolean collapsed) {
        // The GridState gets distance 1 (unselected) and, as its second value, 1 when collapsed
        // and 0 otherwise.
        this(verticalGridView, collapsible, new GridState(LayoutTransform.UNSELECTED_TRANSFORM_VALUE, collapsed ? LayoutTransform.UNSELECTED_TRANSFORM_VALUE : LayoutTransform.SELECTED_TRANSFORM_VALUE));
    }

    @Override
    public void transformItemView(View view, float center, float itemDistanceToSelected, int logical) {
        super.transformItemView(view, center, itemDistanceToSelected, logical);

        ItemBridgeAdapter.ViewHolder child = (ItemBridgeAdapter.ViewHolder) mVerticalGridView
                .getChildViewHolder(view);
        ListRowPresenter gridPresenter = (ListRowPresenter) child.getPresenter();
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) gridPresenter.getRowViewHolder(child
                .getViewHolder());

        float rowScaleUp = 0.0f;

        LayoutTransform transform = rowViewHolder.getGridView().getLayoutTransform();
        if (transform != null) {
            rowScaleUp = transform.getVerticalScaleFactor() - 1.0f;
        }
        // Example: a scale factor of 1.2 gives rowScaleUp 0.2, so 189 × 0.2 / 2 + 10 − 3 = 25.9
        // px.
        mMaxTranslationToTitle = ROW_HEIGHT * rowScaleUp / 2 + BORDER -  SCALED_MARGIN_CATCHUP_PX;

        // With the example above this is 25.9 + 18 − 3 = 40.9 px.
        float maxTranslationToPrevRow = mMaxTranslationToTitle + ROW_CONTAINER_HARDWARE_ACCELERATION_BOTTOM_MARGIN - SCALED_MARGIN_CATCHUP_PX;

        //TODO: All of this calculations might encapsulate into a external class
        float currentItemDistanceToSelection = Math.abs(itemDistanceToSelected);
        // Clamped to [0, 1], so rows two or more steps away behave like rows exactly one step
        // away.
        currentItemDistanceToSelection = Math.min(currentItemDistanceToSelection, 1f);

        // True when the container's own distance is within 2/255 of the selected value 0.
        boolean isViewGoingToTopSlowly = sameVicinity(mLayoutState.getDistanceToSelected(), 0f);
        // The larger of the two distances wins. For example, a layout distance of 0.3 and an item
        // distance of 0.5 give unselection 0.5 and selection 0.5.
        float itemAndLayoutUnselection = Math.max(mLayoutState.getDistanceToSelected(), currentItemDistanceToSelection);
        float itemAndLayoutSelection = 1f - itemAndLayoutUnselection;

        // A row whose inner grid has no transform, or whose transform scales by exactly 1, counts
        // as an ad row.
        boolean isAdView = rowScaleUp == 0f;

        // Only rows below the selected one, less than two steps away, take this branch, and only
        // while the container is selected and the row has an inner transform.
        if (itemDistanceToSelected > 0 && itemDistanceToSelected < 2 && isViewGoingToTopSlowly && transform != null) {
            /*
             * While approaching screen's top edge every row's child which belongs to
             * next row will be faded away and vanished.
             */
            if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                /* The GridState always starts from position 1. But when scrolls on top mode needs to matches pixels, hence
                 * the GridState is only set again just when no more animation will be executed
                 */
                if (transform != null) {
                    // The hardware layer type doubles as a one-time flag, so the inner state is
                    // reset to selected only on the first frame this row enters the branch.
                    LayoutState layoutState = transform.getLayoutState();
                    layoutState.setDistanceToSelected(LayoutTransform.SELECTED_TRANSFORM_VALUE);
                    transform.setLayoutState(layoutState);
                }
                rowViewHolder.view.setTranslationY(-calculateTranslationToTitle(1f, isAdView));

                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            // Example: a distance of 0.25 gives alpha 0.75 and moves the view down by 0.2 of its
            // height; any distance from 1 up to 2 gives alpha 0.
            view.setAlpha(1f - currentItemDistanceToSelection);

            view.setTranslationY(view.getHeight() * FADE_AWAY_ROW_TRANSLATE_RATIO * currentItemDistanceToSelection);

            if (!isAdView) {
                // The catch-up left for the next row shrinks to 0 as this row moves away from
                // selection.
                mLayoutState.setCumulativeRowCatchup(ROW_CONTAINER_HARDWARE_ACCELERATION_BOTTOM_MARGIN * itemAndLayoutSelection);
            } else {
                mLayoutState.setCumulativeRowCatchup((mExpandedRowHeaderBottomMargin - BORDER - SCALED_MARGIN_CATCHUP_PX) * itemAndLayoutSelection);
            }
        } else {
            // Drops the hardware layer set in the fade branch, which also re-arms that branch's
            // one-time reset.
            if (view.getLayerType() != View.LAYER_TYPE_NONE) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            view.setAlpha(1f);

            float rowTranslationToTitle = calculateTranslationToTitle(itemAndLayoutSelection, isAdView);

            /* Set this ScrollableRow offset. At top of screen this row will overlap previous row until reaches top edge of screen.
             * For other rows will overlap only margin top */
            if (transform != null) {
                // The inner grid gets the row's clamped distance and this container's state as its
                // parent, so its items can take both levels into account.
                LayoutState layoutState = transform.getLayoutState();
                layoutState.setDistanceToSelected(currentItemDistanceToSelection);
                transform.setLayoutState(layoutState);
                transform.setParentLayoutState(mLayoutState);
            }

            // Read before it is overwritten below, so this is the value left by the previously
            // transformed row.
            float headerTopMarginToDesiredRowSpacingCatchup = mLayoutState.getCumulativeRowCatchup();
            float rowCatchUp;

            if (isAdView) {
                rowCatchUp = -BORDER * (itemAndLayoutSelection);
            } else {
                // At full selection this is just the 18 px margin; at full unselection it is
                // maxTranslationToPrevRow.
                rowCatchUp = maxTranslationToPrevRow * (itemAndLayoutUnselection) + ROW_CONTAINER_HARDWARE_ACCELERATION_BOTTOM_MARGIN * itemAndLayoutSelection;
            }

            if (mLayoutState != null && mLayoutState.isCollapsible()) {
                float collapseLevel = mLayoutState.getCollapsedLevel();

                View headerView = rowViewHolder.getHeaderViewHolder() == null ? null : rowViewHolder.getHeaderViewHolder().view;
                if (headerView != null) {
                    int headerHeight = headerView.getHeight();

                    // At collapse level 1 the row content moves up by the whole header height.
                    rowTranslationToTitle += headerHeight * collapseLevel;

                    float bottomMarginPlusTopMarginCollapse = collapseLevel *
                            ((isAdView ? AD_ROW_HEADER_TOP_MARGIN : 0) + mHeaderTopMarginToDesiredRowSpacingCatchup);
                    rowCatchUp += bottomMarginPlusTopMarginCollapse;

                    // Squaring makes the header fade faster than it moves: a collapse level of 0.5
                    // gives alpha 0.25.
                    rowViewHolder.getHeaderViewHolder().view.setAlpha((1 - collapseLevel) * (1 - collapseLevel));
                    rowViewHolder.getHeaderViewHolder().view.setTranslationY(ROW_HEADER_COLLAPSE_TRANSLATION * collapseLevel);
                }
            }

            float translationY = -rowTranslationToTitle;
            rowViewHolder.view.setTranslationY(translationY);

            float headerTopMarginCatchUp = -headerTopMarginToDesiredRowSpacingCatchup;
            // The item view moves up by the catch-up inherited from the previous row, while its
            // row content moves up by its own title translation.
            view.setTranslationY(headerTopMarginCatchUp);

            // Stored for the next row, which adds all three amounts as its own upward offset.
            float cumulativeRowCatchUp = headerTopMarginToDesiredRowSpacingCatchup  + rowTranslationToTitle + rowCatchUp;
            mLayoutState.setCumulativeRowCatchup(cumulativeRowCatchUp);
        }
    }

    /**
     * For normal rows the result runs from mMaxTranslationToTitle at selection 0 down to 0 at
     * selection 1. For ad rows it is the header bottom margin minus 6 px, minus a further 7 px
     * scaled by selection.
     */
    private float calculateTranslationToTitle(float itemAndLayoutSelection, boolean isAdView) {
        return isAdView ? (mExpandedRowHeaderBottomMargin - AD_ROW_HEADER_BOTTOM_MARGIN - (BORDER - SCALED_MARGIN_CATCHUP_PX) * (itemAndLayoutSelection)) :
            mMaxTranslationToTitle * (1f - itemAndLayoutSelection);
    }

    @Override
    public void handleEvent(String event) {
        super.handleEvent(event);

        if (mLayoutState != null && mLayoutState.isCollapsible()) {
            if (VERTICAL_GRIDVIEW_EXPAND_EVENT.equals(event)) {
                // Expanding animates the collapsed level from its current value toward 0, and
                // collapsing animates it toward 1; both are ignored while the state is not
                // collapsible.
                mExpandAnimator.animate(mLayoutState.getCollapsedLevel(), LayoutTransform.SELECTED_TRANSFORM_VALUE);
            } else if (VERTICAL_GRIDVIEW_COLLAPSE_EVENT.equals(event)) {
                mExpandAnimator.animate(mLayoutState.getCollapsedLevel(), LayoutTransform.UNSELECTED_TRANSFORM_VALUE);
            }
        }
    }
}
