/*
 * Reads the activity's current configuration to pick a light or dark mode, and maps that mode to
 * one of two theme style resources.
 */
package amazon.fluid.util;

import amazon.fluid.alexa.R;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.StyleRes;

/**
 * Recommends the Fluid theme for an activity from the device's UI mode: the dark theme at night
 * and on a television, the light theme otherwise.
 */
public class ThemeManager {

    /**
     * The brightness of the theme recommended.
     */
    public enum Mode {
        LIGHT,
        DARK
    }

    private final Activity mActivity;

    public ThemeManager(Activity activity) {
        mActivity = activity;
    }

    public Mode getMode() {
        // The configuration is read on every call, so the result follows the activity's current
        // resources.
        final int uiMode = mActivity.getResources().getConfiguration().uiMode;
        final int night = uiMode & Configuration.UI_MODE_NIGHT_MASK;
        final boolean television = (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        // An explicit night setting wins either way, and only when it is neither yes nor no does a
        // television fall back to dark. For example, a television with night mode off gets LIGHT,
        // and a phone with night mode undefined gets LIGHT.
        if (night == Configuration.UI_MODE_NIGHT_YES
                || (night != Configuration.UI_MODE_NIGHT_NO && television)) {
            return Mode.DARK;
        }
        return Mode.LIGHT;
    }

    @StyleRes
    public int getRecommendedTheme() {
        return getMode() == Mode.DARK ? R.style.Theme_Fluid_Dark : R.style.Theme_Fluid_Light;
    }
}
