/*
 * Checks how TimeoutPolicyParser turns the timeout entry of a feature set into a TimeoutPolicy:
 * the duration is kept as seconds, type LONG sets flags 1 and 2, and a type the parser does not
 * know gives null rather than a policy.
 */
package com.amazon.listrenderer.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.knight.ecs.TimeoutPolicy;
import com.amazon.listrenderer.featureset.FeatureSetConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeoutPolicyParserTest {

    /**
     * Goes through FeatureSetConfig.fromJson, so each case is a whole feature-set JSON string with
     * the timeout object at its top level.
     */
    private static TimeoutPolicy parse(String featureSet) throws Exception {
        return new TimeoutPolicyParser().parseTimeoutPolicy(FeatureSetConfig.fromJson(new JSONObject(featureSet)));
    }

    @Test
    public void longTypeRetainsTaskAndPersistsAndUnknownTypeGivesNoPolicy() throws Exception {
        final TimeoutPolicy policy = parse("{\"timeout\":{\"duration\":60,\"type\":\"LONG\"}}");
        assertEquals(60, policy.getTimeoutSeconds());
        assertTrue(policy.isFlag(2) && policy.isFlag(1));
        // The same duration with an unknown type gives no policy at all, not one with default
        // flags.
        assertNull(parse("{\"timeout\":{\"duration\":60,\"type\":\"forever\"}}"));
    }
}
