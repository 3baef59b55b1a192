/*
 * Fills the background view from the list template's payload when the active theme is the
 * background theme. The public constructor builds the TemplatePackager from the activity state and
 * gets the ThemeParser from the feature's ThemeApplier. The package-private constructor takes both
 * directly so tests can supply their own. In onCreate, the theme is parsed and compared with the
 * feature's theme id. Only on a match is the payload's "background" object packaged into the
 * background view, with a listener that wraps the state's image loader.
 */
package com.amazon.listrenderer.backgrounds;

import android.os.Bundle;
import android.util.Log;

import com.amazon.listrenderer.ActivityController;
import com.amazon.listrenderer.ActivityState;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.R;
import com.amazon.listrenderer.ThemeParser;
import com.amazon.listrenderer.packaging.TemplatePackager;
import com.amazon.listrenderer.view.BaseViewFactoryListener;

import org.json.JSONObject;

/**
 * Controller to apply background resources to the background view.
 */
public class BackgroundActivityController extends ActivityController {
    private static final String TAG = LogTag.getTagForClass(BackgroundActivityController.class);
    /**
     * The view the background content is packaged into.
     */
    static final int BACKGROUND_RESOURCE_ID = R.id.background;

    private final ThemeParser mThemeParser;
    private final int mThemeResourceId;
    private final TemplatePackager mPackager;

    public BackgroundActivityController(BackgroundTheme feature,
                                        ActivityState activityState) {
        this(feature, activityState,
                new TemplatePackager(activityState), feature.mThemeApplier.getThemeParser(activityState));
    }

    BackgroundActivityController(BackgroundTheme feature,
                                 ActivityState activityState,
                                 TemplatePackager packager,
                                 ThemeParser themeParser) {

        super(activityState);
        mThemeParser = themeParser;
        // Compared in isBackgroundTheme with the theme the parser reports; this id alone decides
        // whether the background is applied.
        mThemeResourceId = feature.mBackgroundThemeId;
        mPackager = packager;
    }

    @Override
    public void onCreate(Bundle savedStateInstance) {
        if (mState.listTemplate == null) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG,
                    "List template null when attempting to apply background.");
        }
        // Read before the theme check, so the payload is fetched even when the background is not
        // applied.
        JSONObject payload = mState.listTemplate.getPayload();
        BaseViewFactoryListener listener = new BaseViewFactoryListener(mState.imageLoader);
        if (!isBackgroundTheme()) {
            Log.d(TAG, "Not using background theme.");
        } else {
            Log.d(TAG, "Using background theme");
            // optJSONObject gives null when "background" is missing or is not an object, and that
            // null is passed on to the packager as it is.
            mPackager.packageTemplate(BACKGROUND_RESOURCE_ID,
                    payload.optJSONObject("background"), listener);
        }
    }

    protected boolean isBackgroundTheme() {
        // The theme is parsed again on every call. For example, if the feature was built with the
        // same id the parser returns, this gives true and the background is packaged; any other id
        // skips it.
        int parsedThemeResourceId = mThemeParser.parseTheme();
        return mThemeResourceId == parsedThemeResourceId;
    }
}
