/*
 * Turns a semicolon-separated transformation string such as "blur(10)" into a list of
 * OperableTransformation objects for one image URL. create guards against null input and
 * reflective failures, and parse matches each entry against a name(params) pattern.
 * parseParameters turns the text between the parentheses into Doubles, and the injected provider
 * builds each transformation from its name. The result is all or nothing: a malformed entry or a
 * name the provider cannot build makes the whole result null. One Matcher is kept and reset for
 * every entry, so calls on the same factory must not overlap.
 */
package com.amazon.listrenderer.images;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.listrenderer.ImageOperatorsProvider;
import com.amazon.listrenderer.ImageTransformationFactory;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.images.transformations.picasso.OperableTransformation;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ImageTransformationFactory to create Image transformations using
 * ImageOperatorProviders and Image Transformation string
 */
public class PicassoTransformationFactory implements ImageTransformationFactory<OperableTransformation> {
    private static final String TAG = LogTag.getTagForClass(PicassoTransformationFactory.class);
    private static final String SEMI_COLON_DELIMITER = ";";
    private static final String COMMA_DELIMITER = "\\s*,\\s*";
    private static final String FUNCTION_NAME_REGEX = "([_$a-zA-Z][_$a-zA-Z0-9]*)";
    private static final String NUMBER_REGEX = "\\.\\d+|\\d+(?:\\.\\d+)";
    private static final String NUMBER_REGEX_COMMA = "\\s*,\\s*" + NUMBER_REGEX;
    /**
     * Group 1 captures the function name, which must start with a letter, underscore or dollar
     * sign; group 2 captures the text between the parentheses, which parseParameters splits
     * further.
     */
    private static final String REGEX = FUNCTION_NAME_REGEX + "\\(\\s*(" + NUMBER_REGEX + "|\\s*["
            + NUMBER_REGEX_COMMA + "]*)\\)";
    private final ImageOperatorsProvider mPicassoImageOperatorsProvider;
    private Matcher mFunctionMatcher;
    private Pattern mSemiColonPattern;

    /**
     * PicassoTransformationFactory Constructor
     * @param imageOperatorsProvider PicassoImageOperatorsProvider object
     */
    PicassoTransformationFactory(final ImageOperatorsProvider imageOperatorsProvider) {
        mPicassoImageOperatorsProvider = imageOperatorsProvider;
        // Compiled once and reset for each entry in parse; the empty input is replaced by the
        // first reset.
        mFunctionMatcher = Pattern.compile(REGEX).matcher("");
        mSemiColonPattern = Pattern.compile(SEMI_COLON_DELIMITER, Pattern.MULTILINE);
    }

    @Override
    public List<OperableTransformation> create(final String imageTransforms,
                                               final String url,
                                               final Context context) {
        List<OperableTransformation> picassoOperableTransformationList = null;

        // Null input is logged and yields null; reflective failures in any operator constructor
        // are caught below and also yield null, so callers need only a null check.
        if (imageTransforms == null) {
            Log.wtf(TAG, "imageTransforms should not be null");
        }
        else {
            try {
                picassoOperableTransformationList = parse(imageTransforms, url, context);
            }
            catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                Log.wtf(TAG, "Unable to create transfomations " + e.getMessage());
            }
        }
        return picassoOperableTransformationList;
    }

    List<OperableTransformation> parse(final String transformations,
                                       final String url,
                                       final Context context)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {

        List<OperableTransformation> picassoOperableTransformationList;

        if (transformations == null || transformations.length() == 0) {
            Log.wtf(TAG, "Null or Empty Transformations Passed");
            picassoOperableTransformationList = null;
        }
        else {
            picassoOperableTransformationList = new ArrayList<OperableTransformation>();
            // Example: " blur(10) ; ;x(2)" splits into three pieces; after trimming, the empty
            // middle one is skipped and the other two are matched in order.
            final String[] imageTransformations = transformations.split(SEMI_COLON_DELIMITER);
            for (String imageTransformation : imageTransformations) {
                imageTransformation = imageTransformation.trim();
                if (imageTransformation.length() != 0) {
                    final Matcher matcher = mFunctionMatcher.reset(imageTransformation);
                    // A single malformed entry discards the whole list, not just that entry.
                    if (!matcher.matches()) {
                        Log.wtf(TAG, String.format("Illegal format for function specification %s: ", imageTransformation));
                        return null;
                    }

                    final String functionName = matcher.group(1);
                    final String parametersString = matcher.group(2);
                    final List<Object> parameters = parseParameters(parametersString);

                    // The provider is held as a raw type, so its result needs the cast; a null
                    // result, which PicassoImageOperatorsProvider gives for an unregistered name,
                    // also discards the whole list.
                    final OperableTransformation picassoImageOperator
                            = (OperableTransformation) mPicassoImageOperatorsProvider.create(functionName, parameters, url, context);
                    if (picassoImageOperator == null) {
                        return null;
                    }
                    picassoOperableTransformationList.add
                            (picassoImageOperator);
                }
            }
        }

        return picassoOperableTransformationList;
    }

    private List<Object> parseParameters(final String parameterString) {
        // Example: "10, 2.5" splits on commas with surrounding spaces into "10" and "2.5", giving
        // [10.0, 2.5]; empty parentheses give one empty piece, which is skipped, leaving an empty
        // list.
        final String[] parameters = parameterString.split(COMMA_DELIMITER);
        final List<Object> parameterList = new ArrayList<Object>();

        for (final String parameter : parameters) {
            if (!TextUtils.isEmpty(parameter)) {
                try {
                    // A piece that is not a valid double is logged and dropped, so later values
                    // shift down one place in the list.
                    parameterList.add(Double.parseDouble(parameter));
                }
                catch (NumberFormatException nfe) {
                    Log.wtf(TAG, "Attribute should be of number type");
                }
            }
        }

        return parameterList;
    }
}
