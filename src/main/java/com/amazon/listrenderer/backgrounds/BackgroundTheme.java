package com.amazon.listrenderer.backgrounds;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityFeature;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.ThemeApplier;

/**
 * Feature to apply a background to the template.
 */
public class BackgroundTheme implements ActivityFeature {
    /**
     * Package-private so the controller can read the theme id and applier directly.
     */
    final int mBackgroundThemeId;
    final ThemeApplier mThemeApplier;

    /**
     * Private; instances are made only through forThemes.
     */
    private BackgroundTheme(int backgroundThemeId,
                            ThemeApplier themeApplier) {
        mBackgroundThemeId = backgroundThemeId;
        mThemeApplier = themeApplier;
    }

    /**
     * Gets an instance of the feature to apply the background resource for the selected theme id.
     *
     * @param backgroundThemeId The resource id for the selected theme.
     * @param themeApplier The ThemeApplier to use for accessing the ThemeParser.
     *
     * @return the configured background feature
     */
    public static BackgroundTheme forThemes(int backgroundThemeId, ThemeApplier themeApplier) {
        return new BackgroundTheme(backgroundThemeId, themeApplier);
    }

    @Override
    public ActivityController getLifecycleController(ActivityState activityState) {
        // Each call builds a new controller with its own packager.
        return new BackgroundActivityController(this, activityState);
    }
}
