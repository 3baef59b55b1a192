package com.amazon.tv.caltrain.model;

import android.content.Context;
import android.support.annotation.NonNull;

import org.apache.commons.lang.Validate;

/**
 * Ratings keyed by their string value. UIUtils lowercases toString() to find resources, e.g. PG13
 * looks up rating_pg13.
 */
public enum VideoItemContentRating {
    /**
     * US Film G Rating
     */
    G("G"),
    /**
     * US Film PG Rating
     */
    PG("PG"),
    /**
     * US Film PG 13 Rating
     */
    PG13("PG13"),
    /**
     * US Film R Rating
     */
    R("R"),
    /**
     * US Film NC 17 Rating
     */
    NC17("NC17"),
    /**
     * Not Rated Content Rating
     */
    NR("NR"),
    /**
     * US TV Y Rating
     */
    TVY("TVY"),
    /**
     * US TV Y7 Rating
     */
    TVY7("TVY7"),
    /**
     * US TV G Rating
     */
    TVG("TVG"),
    /**
     * US TV 14 Rating
     */
    TV14("TV14"),
    /**
     * US TV MA Rating
     */
    TVMA("TVMA"),
    /**
     * US TV PG Rating
     */
    TVPG("TVPG"),
    /**
     * US TV Y7FV Rating
     */
    TVY7FV("TVY7FV"),

    /**
     * German FSK0 Rating
     */
    FSK0("FSK0"),
    /**
     * German FSK6 Rating
     */
    FSK6("FSK6"),
    /**
     * German FSK12 Rating
     */
    FSK12("FSK12"),
    /**
     * German FSK16 Rating
     */
    FSK16("FSK16"),
    /**
     * German FSK18 Rating
     */
    FSK18("FSK18"),

    /**
     * BBFC/UK PG Rating
     */
    BBFCPG("BBFCPG"),
    /**
     * BBFC/UK 12 Rating
     */
    BBFC12("BBFC12"),
    /**
     * BBFC/UK 15 Rating
     */
    BBFC15("BBFC15"),
    /**
     * BBFC/UK 18 Rating
     */
    BBFC18("BBFC18"),
    /**
     * BBFC/UK U Rating
     */
    BBFCU("BBFCU"),

    /**
     * Japan G Rating
     */
    EIRIN_G("EIRIN_G"),
    /**
     * Japan Parental Guidance Strongly Suggested Rating
     */
    EIRIN_PG12("EIRIN_PG12"),
    /**
     * Japan Restricted Audience Rating
     */
    EIRIN_R15("EIRIN_R15"),
    /**
     * Japan Unsuitable for Persons under age 18 Rating
     */
    EIRIN_R18("EIRIN_R18"),

    /**
     * Saudi Arabia All Audiences Rating
     */
    SAMR_ALL("SAMR_ALL"),
    /**
     * Saudi Arabia younger than 7 Age Rating
     */
    SAMR_7("SAMR_7"),
    /**
     * Saudi Arabia younger than 13 Age Rating
     */
    SAMR_13("SAMR_13"),
    /**
     * Saudi Arabia younger than 16 Age Rating
     */
    SAMR_16("SAMR_16"),
    /**
     * Saudi Arabia younger than 18 Age Rating
     */
    SAMR_18("SAMR_18"),
    /**
     * Saudi Arabia Unrated Rating
     */
    SAMR_NR("SAMR_NR");

    /**
     * The raw rating value, returned by toString and inserted into description strings.
     */
    private final String mMbValue;

    VideoItemContentRating(String mbValue) {
        mMbValue = mbValue;
    }

    @Override
    public String toString() {
        return mMbValue;
    }

    /**
     * Builds the spoken description. Throws IllegalArgumentException for a null context.
     */
    public String getContentDescription(@NonNull Context context) {
        Validate.notNull(context, "Cannot get content description with a null context");
        String contentDescription;
        // The match is exact, so SAMR_NR falls to the default branch and reads as rated "SAMR_NR",
        // not as not rated.
        switch (mMbValue) {
            case "NR":
                contentDescription = context.getString(
                        com.amazon.tv.caltrain.R.string.content_rating_not_rated);
                break;
            // NC17 gets the adults-only string; every other value is formatted into the generic
            // rated string.
            case "NC17":
                contentDescription = context.getString(
                        com.amazon.tv.caltrain.R.string.content_rating_adults_only, mMbValue);
                break;
            default:
                contentDescription = context.getString(
                        com.amazon.tv.caltrain.R.string.content_rating_rated, mMbValue);
                break;
        }
        return contentDescription;
    }
}
