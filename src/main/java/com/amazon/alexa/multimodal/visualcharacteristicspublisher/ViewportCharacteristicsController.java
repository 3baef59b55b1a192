package com.amazon.alexa.multimodal.visualcharacteristicspublisher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.alexa.multimodal.visualcharacteristicspublisher.publishing.LocalApplicationPublisher;
import com.amazon.alexa.multimodal.visualcharacteristicspublisher.publishing.ViewportCharacteristicsPublisher;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Controller class that is responsible for getting device screen attributes and publishing them via the publisher
 */
public class ViewportCharacteristicsController {
    private static final String TAG = ViewportCharacteristicsController.class.getSimpleName();

    static final String SPOT_ID = "A10A33FOX2NUBK";
    private static ViewportCharacteristicsController sInstance;

    private ViewportCharacteristicsPublisher mPublisher;
    private ViewportCharacteristicsModel mData;

    /**
     * Get an instance of the ViewportCharacteristicsController
     * @return an instance of the ViewportCharacteristicsController
     */
    public static synchronized ViewportCharacteristicsController getInstance() {
        // Created lazily under the class lock, so every caller shares one controller and its
        // publisher.
        if (sInstance == null) {
            sInstance = new ViewportCharacteristicsController(new LocalApplicationPublisher());
        }
        return sInstance;
    }

    /**
     * Constructor for dependency injection of publisher
     * @param publisher
     */
    @VisibleForTesting
    ViewportCharacteristicsController(ViewportCharacteristicsPublisher publisher) {
        mPublisher = publisher;
    }

    /**
     * Populates the information if the viewport is not already populated
     * @param context - the application context
     */
    public void populateIfEmpty(Context context) {
        // Data is captured once; later configuration changes are not picked up unless populate is
        // called directly.
        if (!isPopulated()) {
            populate(context);
        }
    }

    /**
     * Populates the data to be published about the viewport
     * @param context - the application context
     */
    public void populate(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Both the full and the current dimensions come from this one point, so they are always
        // equal.
        Point maxPoint = getFinalPoint(display);

        mData = ViewportCharacteristicsModel
                .builder()
                .withScreenShape(getScreenShape(config))
                .withPixelWidth(maxPoint.x)
                .withPixelHeight(maxPoint.y)
                .withDpi(dm.densityDpi)
                .withCurrentPixelWidth(maxPoint.x)
                .withCurrentPixelHeight(maxPoint.y)
                .withTouch(getTouchProperty(config))
                .withKeyboard(getKeyboardProperty(config))
                .build();
    }

    /**
     * Indicates if the viewport characteristics are already populated
     * @return true if already populated else false
     */
    public boolean isPopulated() {
        return mData != null;
    }

    /**
     * Get the ScreenShape of the device
     * @param config - the configuration of this device
     * @return the ScreenShape of this device
     */
    @VisibleForTesting
    ViewportCharacteristicsModel.ScreenShape getScreenShape(Configuration config) {
        // Configuration.isScreenRound exists from API 23, the first level above LOLLIPOP_MR1; the
        // version check keeps older devices from calling it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && config.isScreenRound()) {
            return ViewportCharacteristicsModel.ScreenShape.ROUND;
        } else {
            // When the configuration does not report a round screen, a config type equal to
            // SPOT_ID still yields ROUND.
            String deviceID = getSystemProperty("ro.product.config.type");

            // getSystemProperty returns null on any failure, so null is checked before equals.
            if (deviceID != null && deviceID.equals(SPOT_ID)) {
                return ViewportCharacteristicsModel.ScreenShape.ROUND;
            }
            return ViewportCharacteristicsModel.ScreenShape.RECTANGLE;
        }
    }

    /**
     * Get the touch property
     * @param config - the configuration of this device
     * @return a list of the supported Touch inputs
     */
    @VisibleForTesting
    List<ViewportCharacteristicsModel.Touch> getTouchProperty(Configuration config) {
        // Only the type bits of uiMode are compared; a television gets no touch input, anything
        // else single touch.
        return Configuration.UI_MODE_TYPE_TELEVISION == (config.uiMode & Configuration.UI_MODE_TYPE_MASK) ? Collections.emptyList() : Collections
                .singletonList(ViewportCharacteristicsModel.Touch.SINGLE);
    }

    /**
     * Get the keyboard property
     * @param config - the configuration of this device
     * @return a list of the supported keyboard inputs
     */
    @VisibleForTesting
    List<ViewportCharacteristicsModel.Keyboard> getKeyboardProperty(Configuration config) {
        // The inverse of getTouchProperty: only a television reports a directional keyboard, so
        // touch and keyboard never both appear.
        return Configuration.UI_MODE_TYPE_TELEVISION == (config.uiMode & Configuration.UI_MODE_TYPE_MASK) ? Collections
                .singletonList(ViewportCharacteristicsModel.Keyboard.DIRECTION) : Collections.emptyList();
    }

    /**
     * Get the Point representing the maximum size of this device, even if there are cutout's on the screen
     * @param display - the display of this device
     * @return a Point representing the maximum size of this device
     */
    @VisibleForTesting
    Point getFinalPoint(Display display) {
        Point outPoint = new Point();
        // getRealSize includes areas covered by system decorations, unlike getSize.
        display.getRealSize(outPoint);
        return outPoint;
    }

    /**
     * Get a system property value
     * @param key - the key for which to find the value
     * @return the value of the key or null if key doesn't exist
     */
    @VisibleForTesting
    String getSystemProperty(String key) {
        try {
            // SystemProperties is reached by reflection because it is not part of the public SDK.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class); // String.class is the default value param
            // The receiver is null because get is static.
            return (String) getMethod.invoke(null, key, null);
        } catch (Exception e) {
            // Any reflection failure is logged and reported as null, the same as an absent key.
            Log.e(TAG, String.format("Could not get system property %s", key), e);
        }
        return null;
    }

    /**
     * Null until populate has run.
     */
    public ViewportCharacteristicsModel getData() {
        return mData;
    }

    /**
     * Publishes the viewport characteristics using the publisher
     * @return true if the publish was successful else false
     */
    public boolean publishViewportCharacteristics(Context context) {
        // mData is handed over as is, so this publishes null if nothing was populated first.
        return mPublisher.publishCharacteristics(mData, context);
    }
}
