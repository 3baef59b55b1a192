package com.amazon.alexa.pojo.listmodel.directive;

import com.amazon.alexa.pojo.AlexaObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload reporting that an operation on a list failed, addressed to one client.
 */
public class OperationFailedPayload extends AlexaObject {
    /**
     * a generated identifier which allows the client to recognize the event on
     * the directive it receives.
     */
    public static final String REQUEST_ID = "requestId";

    /** the id of the list on which the operation failed */
    public static final String LIST_ID = "listId";

    /** the id of the list generation on which the operation failed */
    public static final String GENERATION = "listGeneration";

    /** the id of the client to which this directive is being sent */
    public static final String CLIENT_ID = "clientId";

    /** an error message if any */
    public static final String ERROR_MESSAGE = "errorMessage";

    private final String mRequestId;

    private final String mListId;

    private final String mClientId;

    private final String mErrorMessage;

    public OperationFailedPayload(String requestId, String listId, String clientId, String errorMessage) {
        mRequestId = requestId;
        mListId = listId;
        mClientId = clientId;
        mErrorMessage = errorMessage;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getListId() {
        return mListId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * listId and clientId are required and throw JSONException when missing. requestId and
     * errorMessage become empty strings when absent, so a parsed instance never holds null for
     * them.
     */
    public static OperationFailedPayload fromJson(JSONObject object) throws JSONException {
        return new OperationFailedPayload(object.optString(REQUEST_ID),
            object.getString(LIST_ID),
            object.getString(CLIENT_ID),
            object.optString(ERROR_MESSAGE));
    }

    /**
     * Null fields are left out of the object, so a null error message comes back as an empty
     * string after a round trip through fromJson.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(REQUEST_ID, mRequestId)
            .put(LIST_ID, mListId)
            .put(CLIENT_ID, mClientId)
            .put(ERROR_MESSAGE, mErrorMessage);
    }
}
