package com.amazon.listrenderer.parsers;

import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.listrenderer.directive.NavigatePayload;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;

/**
 * The directive type is not checked. Any directive whose payload converts and has both a list
 * identifier and a name is accepted.
 */
public class NavigateDirectiveParser {

    private static final String TAG = LogTag.getTagForClass(NavigateDirectiveParser.class);

    /**
     * Gets the {@link NavigatePayload} from {@code directive} and returns a "valid" {@link ParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link ParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link ParseResult}
     */
    public ParseResult<NavigatePayload> parseDirective(Directive directive) {
        if (directive == null) {
            Log.wtf(TAG, "Null directive");
            return ParseResult.CANNOT_PARSE;
        }
        NavigatePayload payload;
        try {
            payload = NavigatePayload.fromJson(directive.getPayload());
        }
        catch (JSONException ex) {
            Log.wtf(TAG, "JSONException while parsing payload", ex);
            return ParseResult.CANNOT_PARSE;
        }
        // Only null is rejected here, so an empty string passes.
        String listId = payload.getListIdentifier();
        if (listId == null) {
            Log.wtf(TAG, "listIdentifier empty or null");
            return ParseResult.CANNOT_PARSE;
        }
        // The name is required as well as the identifier. Either one missing gives CANNOT_PARSE.
        String navigationType = payload.getName();
        if (navigationType == null) {
            Log.wtf(TAG, "navigationName empty or null");
            return ParseResult.CANNOT_PARSE;
        }
        return new ParseResult<NavigatePayload>(payload, true);
    }
}
