package com.amazon.listrenderer.stage;

import android.content.res.Configuration;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used to calculate and evaluate the selector (using metadata of a template to target
 * a specific device or group of devices) in a given device configuration. It does this by assigning
 * "hits" to an objects non-default (more specific) properties based on various criteria.
 *
 */
public class Selector {

    /** The value to return if the tags in <code>matchThis</code> don't match the configuration. */
    public static final int MATCH_FAIL = -1;

    /** The value to give if the device orientation matches the targeted orientation, such as
     * <code>"land"</code> with a device configuration that is in landscape orientation. */
    public static final int MATCH_PRECEDENCE_HIGH = 4;

    /** The value to give if the device ui mode type matches the targeted ui mode, such as
     * <code>"normal"</code> with a <code>UI_MODE_TYPE_NORMAL</code>. */
    public static final int MATCH_PRECEDENCE_MEDIUM = 2;

    /** The value to give for a <code>"vdna"</code> tag, which matches any configuration. */
    public static final int MATCH_PRECEDENCE_LOW = 1;

    /** The <code>Configuration</code> to match with. */
    private Configuration mConfiguration;

    /**
     * Instantiate a new <code>Selector</code> which will match a {@link StageTemplate} to a
     * device configuration.
     * @param sampleConfiguration an <code>android.content.res.Configuration</code> class
     */
    public Selector(Configuration sampleConfiguration) {
        mConfiguration = sampleConfiguration;
    }

    /**
     * Matches some of the metadata in the given template with this <code>Selector</code>'s device
     * configuration.
     *
     * @param matchThis the "-" separated tags against which to match the device configuration
     * @return {@link Selector#MATCH_FAIL } if it contradicts the instance's configuration at all
     *         (meaning it's useless), else an integer such that less specific matches have a lesser
     *         value compared to more specific matches
     */
    public int match(String matchThis) {
        // Tag scores add up. "land-television" on a landscape television scores 4 + 2 = 6, and
        // "vdna" scores 1. A repeated tag counts each time: "land-land" scores 8.
        int score = 0;
        String[] ands = matchThis.split("-");

        int candidateScore;
        for (String s : ands) {
            candidateScore = matchSubstring(s);
            // One unknown or contradicting tag fails the whole string, and later tags are not
            // checked.
            if (candidateScore == MATCH_FAIL) {
                score = MATCH_FAIL;
                break;
            } else {
                score += candidateScore;
            }
        }
        return score;
    }

    /**
     * Returns the score of a single tag against the device configuration, or
     * {@link Selector#MATCH_FAIL} if it doesn't match.
     */
    private int matchSubstring(String s){
        // Unknown tags and mismatches both give MATCH_FAIL.
        int candidateScore = MATCH_FAIL;

        if ("land".equalsIgnoreCase(s)) {
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                candidateScore = MATCH_PRECEDENCE_HIGH;
            }
        } else if ("port".equalsIgnoreCase(s)) {
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                candidateScore = MATCH_PRECEDENCE_HIGH;
            }
        } else {
            // These rely on the hardware configuration.
            int uiMode = mConfiguration.uiMode & Configuration.UI_MODE_TYPE_MASK;

            // uiMode was masked to its type bits, so night-mode bits do not affect these
            // comparisons.
            if ("normal".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_NORMAL) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("desk".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_DESK) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("car".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_CAR) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("television".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("appliance".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_APPLIANCE) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("watch".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_WATCH) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("vrheadset".equalsIgnoreCase(s)) {
                if (uiMode == Configuration.UI_MODE_TYPE_VR_HEADSET) {
                    candidateScore = MATCH_PRECEDENCE_MEDIUM;
                }
            } else if ("vdna".equalsIgnoreCase(s)) {
                // "vdna" matches every configuration.
                candidateScore = MATCH_PRECEDENCE_LOW;
            }
        }

        return candidateScore;
    }

    /**
     * Get the relevant template options for the device configuration represented by this
     * <code>Selector</code>. Templates that are more specific to the device configuration take
     * precedence.
     * @param tag The tag to match for
     * @param candidates The different templates indexed by the selector tag
     * @param defaultTemplate The default tag, if all else fails
     * @return A {@link JSONObject} corresponding to the given <code>tag</code>
     */
    public JSONObject getBestMatch(String tag, Map<String, JSONObject> candidates,
            JSONObject defaultTemplate) {
        // The default's value is the fallback. It is null if the default lacks the tag and no
        // candidate has it.
        JSONObject best = defaultTemplate.optJSONObject(tag);
        JSONObject selectedValue;
        // Starting at MATCH_FAIL means keys that fail never win.
        int bestScore = MATCH_FAIL;

        for (String rawKey : candidates.keySet()) {
            int score = match(rawKey);
            // Strictly greater: on a tie the key met first in keySet order wins, and that order
            // depends on the Map. A candidate without the tag does not raise the bar.
            if (score > bestScore) {
                selectedValue = (candidates.get(rawKey)).optJSONObject(tag);
                if (selectedValue != null) {
                    best = selectedValue;
                    bestScore = score;
                }
            }
        }
        return best;
    }
}
