package com.amazon.listrenderer.parsers;

import android.content.Intent;
import android.util.Log;

import com.amazon.alexa.pojo.Directive;
import com.amazon.alexa.pojo.DirectiveException;
import com.amazon.alexa.pojo.DirectiveType;
import com.amazon.alexa.pojo.IntentBuilder;
import com.amazon.alexa.pojo.listmodel.directive.OperationFailedPayload;
import com.amazon.listrenderer.LogTag;

import org.json.JSONException;

/**
 * Parses {@link Directive} indicating unsuccessful operations.
 */
public class OperationFailedDirectiveParser {

    private final static String TAG = LogTag.getTagForClass(OperationFailedDirectiveParser.class);

    /**
     * Gets the directive and payload from {@code intent} and returns a "valid" {@link DirectiveParseResult} if directive is
     * found with an {@link OperationFailedPayload} is present in the intent.
     *
     * This never throws
     *
     * @param intent The {@link Intent} that contains the directive and payload
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<OperationFailedPayload> parseIntent(Intent intent) {
        Directive directive = null;
        try {
            // A DirectiveException ends parsing here. A null directive is left for parseDirective
            // to reject.
            directive = IntentBuilder.getInstance().directiveFromIntent(intent);
        } catch (DirectiveException ex) {
            Log.wtf(TAG, "DirectiveException when parsing from Intent", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }
        return parseDirective(directive);
    }

    /**
     * Gets the {@link OperationFailedPayload} from {@code directive} and returns a "valid" {@link DirectiveParseResult}
     * if no errors in parsing
     *
     * This never throws
     *
     * @param directive The {@link Directive} whose payload needs to parsed
     * @return {@link DirectiveParseResult#CANNOT_PARSE} if the parsing fails, else a valid {@link DirectiveParseResult}
     */
    public DirectiveParseResult<OperationFailedPayload> parseDirective(Directive directive) {
        if (directive == null) {
            return logAndReturnParseFailure("Missing List directive");
        }

        // The type is checked first, so only operation failed directives reach
        // OperationFailedPayload.fromJson.
        if (!directive.is(DirectiveType.OPERATION_FAILED_DIRECTIVE)) {
            return logAndReturnParseFailure("Directive type unrecognized.");
        }

        OperationFailedPayload payload = null;
        try {
            // Malformed JSON gives the shared CANNOT_PARSE result instead of an exception, which
            // keeps the never-throws contract.
            payload = OperationFailedPayload.fromJson(directive.getPayload());
        } catch (JSONException ex) {
            Log.wtf(TAG, "ItemOperationPayload parsing exception", ex);
            return DirectiveParseResult.CANNOT_PARSE;
        }
        // No field checks follow. Any payload that converts from JSON is returned as valid,
        // together with its directive.
        return new DirectiveParseResult<OperationFailedPayload>(directive, payload, true);
    }

    /**
     * Every failure path here logs through Log.wtf, which can end the process depending on system
     * configuration.
     */
    private static DirectiveParseResult<OperationFailedPayload> logAndReturnParseFailure(String message) {
        Log.wtf(TAG, message);
        return DirectiveParseResult.CANNOT_PARSE;
    }
}
