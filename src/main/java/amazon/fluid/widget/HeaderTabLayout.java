/*
 * Builds header tabs from custom views. addTab makes a HeaderTabView tinted with the current tab
 * text colours, and also puts the text, description and tag on the Tab so TabLayout and
 * getHeaderTabText can read them. The interpunct flag is applied to each new tab and, through
 * setShowInterpunct, to all existing ones, always skipping the first. softStagger animates the
 * custom views in tab order.
 */
package amazon.fluid.widget;

import amazon.fluid.motion.SoftStagger;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab layout for the tabs of a header: each tab is a text, with an accessibility label and a
 * tag for its data, optionally set apart from the tab before it by an interpunct (·). The texts
 * take the tab text colours, so the selected one stands out. The tabs can enter with a soft
 * stagger.
 */
public class HeaderTabLayout extends TabLayout {

    /**
     * The trailing space keeps the dot apart from the tab's text.
     */
    private static final String INTERPUNCT = "\u00B7 ";

    /**
     * Remembered so that tabs added later follow the current setting.
     */
    private boolean mShowInterpunct;

    public HeaderTabLayout(Context context) {
        super(context);
    }

    /**
     * Shows or hides the interpunct before every tab but the first.
     */
    public void setShowInterpunct(boolean showInterpunct) {
        mShowInterpunct = showInterpunct;
        // Index 0 never gets the interpunct, as there is no tab before it to set apart.
        for (int i = 0; i < getTabCount(); i++) {
            final View customView = getTabAt(i).getCustomView();
            if (customView instanceof HeaderTabView) {
                ((HeaderTabView) customView).showInterpunct(showInterpunct && i > 0);
            }
        }
    }

    /**
     * Adds a tab at the end.
     *
     * @param text      the tab's text
     * @param a11yLabel what accessibility services read for the tab
     * @param tag       data kept with the tab
     */
    public void addTab(String text, String a11yLabel, Object tag) {
        // Text colours are read once here, so later changes to the tab text colours do not reach
        // tabs already added.
        final HeaderTabView tabView = new HeaderTabView(getContext(), getTabTextColors());
        tabView.mText.setText(text);
        // The count is taken before this tab is added, so > 0 means it is not the first.
        tabView.showInterpunct(mShowInterpunct && getTabCount() > 0);
        // The text also goes on the Tab itself, so getHeaderTabText can read it without the custom
        // view.
        addTab(newTab()
                .setCustomView(tabView)
                .setText(text)
                .setContentDescription(a11yLabel)
                .setTag(tag));
    }

    /**
     * @return the text of a tab, or null
     */
    @Nullable
    public static String getHeaderTabText(TabLayout.Tab tab) {
        // Reads the Tab's own text rather than the custom view, and returns null when the tab has
        // no text.
        final CharSequence text = tab.getText();
        return text == null ? null : text.toString();
    }

    /**
     * @return the text view of the tab at the position, or null when there is no such tab
     */
    @Nullable
    public TextView getTabTextViewAt(int position) {
        final TabLayout.Tab tab = getTabAt(position);
        // Tabs added by other means have no HeaderTabView and give null.
        if (tab != null && tab.getCustomView() instanceof HeaderTabView) {
            return ((HeaderTabView) tab.getCustomView()).mText;
        }
        return null;
    }

    /**
     * Lets the tabs enter one after the other, from the first.
     */
    public void softStagger() {
        final SoftStagger.Builder builder = new SoftStagger.Builder(getContext());
        for (int i = 0; i < getTabCount(); i++) {
            final View customView = getTabAt(i).getCustomView();
            if (customView != null) {
                // The stagger order counts from 1. A tab without a custom view is skipped, but
                // later tabs keep their own index.
                builder.addStaggerItem(customView, i + 1);
            }
        }
        builder.build().enter(SoftStagger.EnterDirection.FROM_BOTTOM).start();
    }

    /**
     * The view of one tab: the interpunct, when shown, and the text.
     */
    private static final class HeaderTabView extends LinearLayout {
        private final TextView mInterpunct;
        private final TextView mText;

        /**
         * With null colours, both texts keep the default TextView colours.
         */
        HeaderTabView(Context context, @Nullable ColorStateList textColors) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mInterpunct = new TextView(context);
            mInterpunct.setText(INTERPUNCT);
            mText = new TextView(context);
            // One line, so a long title cannot wrap and grow the header.
            mText.setSingleLine();
            if (textColors != null) {
                mInterpunct.setTextColor(textColors);
                mText.setTextColor(textColors);
            }
            addView(mInterpunct);
            addView(mText);
        }

        void showInterpunct(boolean show) {
            // GONE rather than invisible, so a hidden interpunct takes no width.
            mInterpunct.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
