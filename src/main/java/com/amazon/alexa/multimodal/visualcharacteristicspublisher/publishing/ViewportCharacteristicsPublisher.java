package com.amazon.alexa.multimodal.visualcharacteristicspublisher.publishing;

import android.content.Context;

import com.amazon.alexa.multimodal.visualcharacteristicspublisher.ViewportCharacteristicsModel;

/**
 * LocalApplicationPublisher returns false, without throwing, when the model is null or publishing
 * fails.
 */
public interface ViewportCharacteristicsPublisher {

    /**
     * Publishes the given viewport characteristics to the underlying viewport system
     *
     * @param viewportCharacteristicsModel - the data to set
     * @param context Android application context.
     */
    boolean publishCharacteristics(ViewportCharacteristicsModel viewportCharacteristicsModel,
                                   Context context);

}
