/*
 * Extracts a TimeoutPolicy from the feature-set configuration of a list template, under the
 * "timeout" key. The template overload parses the template's config into a FeatureSetConfig and
 * delegates to the second overload. That overload builds a TimeoutConfig from the feature object
 * and converts it to a policy. Either overload returns null when the template, config or feature
 * is missing or the type is not recognized.
 */
package com.amazon.listrenderer.timeout;

import android.support.annotation.Nullable;

import com.amazon.alexa.pojo.listrenderer.types.ListTemplate;
import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.featureset.FeatureSetConfig;

public class TimeoutPolicyParser {
    static final String FEATURE_KEY = "timeout";

    /**
     * Parses the list template for a timeout policy.
     *
     * @return the timeout policy specified by the list template, or null if the template contains no (valid) timeout
     *      policy.
     */
    @Nullable
    public TimeoutPolicy parseTimeoutPolicy(@Nullable final ListTemplate listTemplate) {
        TimeoutPolicy timeoutPolicy;
        if (listTemplate == null) {
            timeoutPolicy = null;
        } else {
            FeatureSetConfig featureSetConfig = FeatureSetConfig.fromJson(listTemplate.getFeatureSetConfig());
            timeoutPolicy = parseTimeoutPolicy(featureSetConfig);
        }
        return timeoutPolicy;
    }

    @Nullable
    public TimeoutPolicy parseTimeoutPolicy(@Nullable final FeatureSetConfig featureSetConfig) {
        TimeoutPolicy timeoutPolicy = null;
        // The feature object is looked up twice: once to test that it is present and again to
        // build from it.
        if (featureSetConfig != null && featureSetConfig.getFeatureJSONObject(FEATURE_KEY) != null) {
            final TimeoutConfig.Builder timeoutConfigBuilder = TimeoutConfig.Builder.fromJson(
                    featureSetConfig.getFeatureJSONObject(FEATURE_KEY));
            // fromJson returns null only for a null object, and the presence check above already
            // excludes that case.
            if (timeoutConfigBuilder != null) {
                timeoutPolicy = timeoutConfigBuilder.build().toPolicy();
            }
        }
        return timeoutPolicy;
    }
}
