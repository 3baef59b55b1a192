package amazon.fluid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows where the list is as "ordinal / total", e.g. "3 / 12". With animation enabled a new
 * ordinal rolls up into place. The texts take the {@code android:textAppearance} of the
 * odometer's attributes or style.
 */
public class Odometer extends RelativeLayout {

    private static final String SEPARATOR = " / ";
    private static final int[] ATTRS = {android.R.attr.textAppearance};

    private final TextView mOrdinal;
    private final TextView mSeparator;
    private final TextView mTotalCount;
    private boolean mAnimationEnabled;

    public Odometer(Context context) {
        this(context, null);
    }

    public Odometer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Odometer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Odometer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        final int textAppearance;
        try {
            textAppearance = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        mOrdinal = addText(context, textAppearance, null);
        mSeparator = addText(context, textAppearance, mOrdinal);
        mTotalCount = addText(context, textAppearance, mSeparator);
        mSeparator.setText(SEPARATOR);
    }

    /**
     * Adds a one-line text, centred vertically, right of the given view (or at the start).
     */
    private TextView addText(Context context, int textAppearance, @Nullable View after) {
        final TextView text = new TextView(context);
        text.setId(View.generateViewId());
        text.setSingleLine();
        text.setGravity(Gravity.CENTER_VERTICAL);
        if (textAppearance != 0) {
            text.setTextAppearance(textAppearance);
        }
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        if (after != null) {
            params.addRule(RIGHT_OF, after.getId());
        }
        addView(text, params);
        return text;
    }

    public void setOrdinalText(String ordinalText) {
        if (TextUtils.equals(mOrdinal.getText(), ordinalText)) {
            return;
        }
        mOrdinal.setText(ordinalText);
        if (mAnimationEnabled && mOrdinal.getHeight() > 0) {
            // The new number comes up from below while it fades in.
            mOrdinal.animate().cancel();
            mOrdinal.setTranslationY(mOrdinal.getHeight());
            mOrdinal.setAlpha(0f);
            mOrdinal.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .start();
        }
    }

    public void setTotalCountText(String totalCountText) {
        mTotalCount.setText(totalCountText);
    }

    public void setAnimationEnabled(boolean enableAnimation) {
        mAnimationEnabled = enableAnimation;
    }
}
