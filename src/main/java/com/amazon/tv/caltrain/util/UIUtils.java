/*
 * Static helpers that turn model values into display text, accessibility descriptions and rating
 * badges. Rating drawables and strings are found by building a resource name from the rating's
 * value and resolving it with getIdentifier. Ids that are found go into two per-rating maps shared
 * by all callers, so they are not looked up again. The minutes duration helper converts to seconds
 * and delegates to the seconds variant, which appends into a builder the caller supplies. Other
 * helpers format names, dates and ratings through string and date resources.
 */
package com.amazon.tv.caltrain.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amazon.tv.caltrain.R;
import com.amazon.tv.caltrain.model.VideoItemContentRating;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

/**
 * UI-related utility methods.
 */
public class UIUtils {
    /**
     * Sentinel meaning a rating or count is unknown; getAmazonRatingContentDescription treats it
     * the same as null.
     */
    public static final int UNKNOWN_VALUE = -1;
    /**
     * Cap on how many names createStringFromNamesOfPersons joins.
     */
    private static final int MAX_CAST_SHOWN_DETAILS = 3;
    private static final String TAG = UIUtils.class.getSimpleName();
    /**
     * Caches drawable ids found by getDrawableForRating. Ratings with no drawable are never
     * stored, so their lookup and error log repeat on every call.
     */
    private static final EnumMap<VideoItemContentRating, Integer> mRatingToDrawableId = new
            EnumMap<VideoItemContentRating, Integer>(
            VideoItemContentRating.class);
    /**
     * Caches string ids found by getRatingTextView. As with drawables, misses are not stored and
     * are retried on each call.
     */
    private final static EnumMap<VideoItemContentRating, Integer> mRatingToStringId =
            new EnumMap<VideoItemContentRating, Integer>(
                    VideoItemContentRating.class);
    /**
     * Skeleton passed to getBestDateTimePattern, which reorders and localises it rather than using
     * it as written.
     */
    private static final String EPISODE_AIR_DATE_FORMAT = "MMMM d, yyyy";

    /**
     * Joins at most the first three names with the separator resource. A list of five keeps three,
     * a shorter list keeps all of its names, and an empty list gives an empty string.
     */
    public static String createStringFromNamesOfPersons(Context context, List<String> personNames) {
        return TextUtils.join(context.getText(R.string.name_seperator),
                personNames.subList(0, Math.min(personNames.size(), MAX_CAST_SHOWN_DETAILS)));
    }

    /**
     * Returns true when any track's primary tag equals the default locale's language. If the
     * locale also has a sub-tag, the track's sub-tag must match it too. A null list, or no match,
     * returns false.
     */
    public static boolean hasSubtitleSupport(List<String> availableSubtitleTracks) {
        if (availableSubtitleTracks != null) {

            String selectedLocale = Locale.getDefault().getLanguage();

            /*
             * Because we use the language tag (BCP 47) each subtitle track need to match the
             * complete selected locale.
             *
             *  Selected locale format: primaryTag[-subTag]
             *  Subtitle track format: primaryTag[-_subTag]
             *
             *  Examples:
             *  selected | track
             *  "en"       "en"       match
             *  "en"       "en-US"    match
             *  "en"       "en_GB"    match
             * "en-US"     "en"     no match
             */
            final String selectedLocaleDelimiterRegEx = "-";
            // A limit of 2 splits only at the first hyphen, so the second token holds everything
            // after it.
            final String[] localeTokens = selectedLocale.split(selectedLocaleDelimiterRegEx, 2);
            if (localeTokens != null && localeTokens.length > 0) {

                final String tracksDelimiterRegEx = "[-_]";
                final boolean selectedLocaleHasSubTag = localeTokens.length > 1;
                for (String track : availableSubtitleTracks) {

                    // A track such as en_GB splits into en and GB. A track with no delimiter gives
                    // one token, which still matches a locale without a sub-tag.
                    final String[] tokens = track.split(tracksDelimiterRegEx, 2);
                    if (localeTokens[0].equals(tokens[0])) {

                        if (selectedLocaleHasSubTag) {

                            final boolean trackHasSubTag = tokens.length > 1;
                            if (trackHasSubTag && localeTokens[1].equals(tokens[1])) {
                                return true;
                            }

                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static Drawable getDrawableForRating(final VideoItemContentRating rating, Resources res) {
        Drawable drawable = null;
        if (rating != null) {
            Integer drawableId = mRatingToDrawableId.get(rating);

            if (drawableId == null) {
                // For rating PG13 this builds rating_pg13; Locale.US keeps the lowercasing
                // independent of the device language.
                String icName = "rating_" + rating.toString().toLowerCase(Locale.US);
                // Takes the package of a known rating drawable, so getIdentifier searches the
                // package where the rating drawables live.
                String resourcePackageName = res.getResourcePackageName(R.drawable.rating_g);
                drawableId = res.getIdentifier(icName, "drawable", resourcePackageName);

                // getIdentifier returns 0 when no resource matches, so only positive ids are
                // cached. Otherwise the id is reset to null, no drawable is loaded and the method
                // returns null.
                if (drawableId > 0) {
                    mRatingToDrawableId.put(rating, drawableId);
                } else {
                    Log.e(TAG, "No Drawable for Rating " + rating);
                    drawableId = null;
                }
            }

            if (drawableId != null) {
                drawable = res.getDrawable(drawableId);
            }
        }
        return drawable;
    }

    public static View getRatingTextView(final VideoItemContentRating rating, Context context) {
        View badge = null;
        if (rating != null) {

            Integer stringId = mRatingToStringId.get(rating);
            if (stringId == null) {

                Resources res = context.getResources();
                String resourceName = "rating_" + rating.toString().toLowerCase(Locale.US);
                // Takes the package of a known rating string as the search package for
                // getIdentifier.
                String resourcePackageName = res.getResourcePackageName(R.string.rating_samr_all);
                stringId = res.getIdentifier(resourceName, "string", resourcePackageName);

                if (stringId > 0) {
                    mRatingToStringId.put(rating, stringId);
                } else {
                    Log.e(TAG, "No String for Rating " + rating);
                    stringId = null;
                }
            }

            // Without a string resource, the badge shows the raw rating value, for example NC17.
            String ratingText = stringId == null ? rating.toString() : context.getString(stringId);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the caller must add the returned view to a layout, and
            // the XML root's layout params are not applied.
            TextView ratingTextView = (TextView) inflater.inflate(R.layout.content_rating_text_badge, null);

            ratingTextView.setText(ratingText);
            badge = ratingTextView;
        }
        return badge;
    }

    /**
     * Returns a formatted date time string based on the locale and time format (12 hr/ 24hr).
     * @param context
     * @param date
     * @return string with date time in required format.
     */
    public static CharSequence getDisplayDateTime(Context context,Date date) {
        String format;
        // if device is set to use 24 hour phone calander format, place those rules here
        if (DateFormat.is24HourFormat(context)) {
            // Picks a 24-hour or 12-hour pattern resource by the device setting; DateFormat.format
            // then fills that pattern with the given date.
            format = context.getResources().getString(R.string.datetime_twentyfour_hr);
        } else {
            format = context.getResources().getString(R.string.datetime_tweleve_hr);
        }
        return DateFormat.format(format, date);
    }

    /*
     * Utility to convert an input duration (in minutes) to a UI string.
     */
    public static boolean getDurationString(StringBuilder timeFormat, int durationMinutes, Context context) {
        // Minutes are turned into seconds, and seconds are never shown, so 95 minutes gives the
        // same text as 5700 seconds without seconds.
        return getDurationString(timeFormat, durationMinutes * 60, context, false);
    }

    /*
     * Utility to convert an input duration (in seconds) to a UI string.
     */
    public static boolean getDurationString(StringBuilder timeFormat, int durationSeconds, Context context, boolean includeSeconds) {
        // Zero or negative durations append nothing and return false, so callers can tell the
        // builder was left untouched.
        if (durationSeconds <= 0) {
            return false;
        }
        // Calculate the hours and minutes.
        int minutes = durationSeconds / 60;
        // For 3725 seconds, minutes is first 62, hours becomes 1 and minutes then 2, leaving 5
        // seconds for the optional seconds part.
        int hours = minutes / 60;
        minutes = minutes % 60;

        // Based on amount of time in hours & minutes, create the correct string.
        if (hours > 0) {
            timeFormat.append(hours);
            timeFormat.append(context.getString(R.string.runtime_value_hour_short));
        }

        // When hours is positive, the minutes part is written even if it is 0, so 7200 seconds
        // yields the hour part, a separator, then 0 with the minute suffix.
        if (minutes > 0 || hours > 0) {
            // The separator check looks at the whole builder, so text the caller already put in it
            // also gets a separator before the minutes.
            if (timeFormat.length() > 0) {
                timeFormat.append(context.getString(R.string.runtime_value_whitespace));
            }
            timeFormat.append(minutes);
            timeFormat.append(context.getString(R.string.runtime_value_min_short));
        }

        // Seconds are written whenever requested, even as 0. For example, 3600 seconds gives
        // hours, 0 minutes and 0 seconds, while 45 seconds into an empty builder gives only the
        // seconds part.
        if (includeSeconds) {
            int seconds = durationSeconds % 60;
            if (timeFormat.length() > 0) {
                timeFormat.append(context.getString(R.string.runtime_value_whitespace));
            }
            timeFormat.append(seconds);
            timeFormat.append(context.getString(R.string.runtime_value_sec_short));
        }

        return true;
    }

    public static String getAmazonRatingContentDescription(Integer amazonRating, Integer amazonRatingCount, Context context, String defaultText) {
        // The rating is halved for display, so a stored 7 reads as 3.5. A null or UNKNOWN_VALUE
        // rating returns defaultText, and the count is shown only when it is neither.
        if (amazonRating != null && amazonRating != UIUtils.UNKNOWN_VALUE) {
            if (amazonRatingCount != null && amazonRatingCount != UIUtils.UNKNOWN_VALUE) {
                return String.format(context.getString(R.string.amzn_rating_with_count_content_description), ((float)amazonRating / 2.0f), amazonRatingCount);
            } else {
                return String.format(context.getString(R.string.amzn_rating_content_description), ((float)amazonRating / 2.0f));
            }
        } else {
            return defaultText;
        }
    }

    /**
     * The rating string is inserted unchanged; only null falls back to defaultText.
     */
    public static String getIMBDRatingContentDescription(String imdbRating, Context context, String defaultText) {
        if (imdbRating != null) {
            return String.format(context.getString(R.string.imdb_rating_content_description), imdbRating);
        } else {
            return defaultText;
        }
    }

    public static String getRuntimeContentDescription(int minutes, Context context) {
        StringBuilder runtimeString = new StringBuilder();
        // For 135 minutes this gives 2 hours and 15 minutes, and for 120 the minutes part is still
        // added with 0. Zero or negative input returns an empty string.
        int hours = minutes / 60;
        minutes = minutes % 60;

        // Based on amount of time in hours & minutes, create the correct string.
        if (hours > 0) {
            runtimeString.append(String.format(context.getString(R.string.runtime_hours_content_description), hours));
        }

        if (minutes > 0 || hours > 0) {
            runtimeString.append(String.format(context.getString(R.string.runtime_minutes_content_description), minutes));
        }

        return runtimeString.toString();
    }

    @Nullable
    public static String getLocalDateString(Date date) {
        // getBestDateTimePattern arranges the month, day and year fields of the skeleton in the
        // default locale's usual order and punctuation before formatting.
        String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), EPISODE_AIR_DATE_FORMAT);
        return DateFormat.format(dateFormat, date).toString();
    }
}
