package com.amazon.alexa.pojo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After construction the payload and keyMap are never null. The namespace and name are null only
 * if the string constructor is given null.
 */
public class Directive extends AlexaObject {

  private static final String TAG = "GloriaDirective";
  public static final String DIRECTIVE_ID = "directiveId";
  public static final String SEQUENCE_ID = "sequenceId";
  public static final String NAMESPACE = "namespace";
  public static final String NAME = "name";
  public static final String PAYLOAD = "payload";
  public static final String KEY_MAP = "keyMap";
  private static final String HEADER = "header";
  private String mDirectiveId;
  private String mSequenceId;
  private String mNamespace;
  private String mName;
  private JSONObject mPayload;
  private JSONObject mKeys;

  public String getDirectiveId() {
    return mDirectiveId;
  }
  public String getSequenceId() { return mSequenceId; }
  public String getNamespace() {
    return mNamespace;
  }
  public String getName() {
    return mName;
  }
  public JSONObject getPayload() {
    return mPayload;
  }
  public JSONObject getKeys() {
    return mKeys;
  }

  /**
   * @param json The directive from Alexa.
   */
  public Directive(@Nullable final String sequenceId, @Nullable final String directiveId,
                   @NonNull final JSONObject json) throws JSONException {
    // The header and payload are required, and getJSONObject throws JSONException when either is
    // missing. The keyMap is optional. The ids come from the arguments, not from the JSON.
    final JSONObject header = json.getJSONObject(HEADER);
    final String namespace = header.getString(NAMESPACE);
    final String name = header.getString(NAME);
    final JSONObject payload = json.getJSONObject(PAYLOAD);
    final JSONObject keyMap = header.optJSONObject(KEY_MAP);
    init(sequenceId, directiveId, namespace, name, payload, keyMap);
  }

  /**
   * Construct a {@link Directive} value
   * @param sequenceId The sequence ID of the directive.
   * @param directiveId The ID of the directive.
   * @param directive the {@link DirectiveType} from which namespace and name should be fetched.
   * @param payload The directive payload.
   * @param keyMap The keyMap.
   */
  public Directive(@Nullable final String sequenceId, @Nullable final String directiveId,
                   @NonNull final DirectiveType directive, @NonNull final JSONObject payload,
                   @Nullable final JSONObject keyMap) {
    this(sequenceId, directiveId, directive.namespace, directive.name, payload, keyMap);
  }

  /**
   * Construct by individual components.
   * @param sequenceId the sequence id
   * @param directiveId the directive id
   * @param namespace the directive namespace
   * @param name the directive name
   * @param payload the directive payload
   * @param keyMap the keyMap
   */
  public Directive(@Nullable final String sequenceId, @Nullable final String directiveId,
                   @NonNull final String namespace, @NonNull final String name,
                   @NonNull final JSONObject payload, @Nullable final JSONObject keyMap) {
    init(sequenceId, directiveId, namespace, name, payload, keyMap);
  }

  private void init(@Nullable final String sequenceId, @Nullable final String directiveId,
                    @NonNull final String namespace, @NonNull final String name, @NonNull final JSONObject payload,
                    @Nullable final JSONObject keyMap) {
    mSequenceId = sequenceId;
    mDirectiveId = directiveId;
    mNamespace = namespace;
    mName = name;
    // A null payload or keyMap becomes an empty object, so isBlocking, canGoBack and toJson never
    // see null.
    mPayload = payload == null? new JSONObject() : payload;
    mKeys = keyMap == null? new JSONObject() : keyMap;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    // The ids are not written here. The keyMap goes inside the header, where the JSON constructor
    // reads it back.
    return new JSONObject()
        .put(HEADER, new JSONObject().put(NAMESPACE, mNamespace).put(NAME, mName).put(KEY_MAP, mKeys))
        .put(PAYLOAD, mPayload);
  }

  /**
   * Returns true if the directive is of the given type.
   * @param directive the type to compare against.
   * @return true if namespace and name match the given type, ignoring case.
   */
  public boolean is(final DirectiveType directive) {
    // Matching ignores case, so namespace "listrenderer" with name "RENDERLIST" matches
    // RENDER_LIST_DIRECTIVE.
    return mNamespace != null
        && mName != null
        && directive.namespace.equalsIgnoreCase(mNamespace)
        && directive.name.equalsIgnoreCase(mName);
  }

  public boolean isBlocking() {
    // A missing or non-boolean "isBlocking" counts as false. The string "true" counts as true.
    return mKeys.optBoolean("isBlocking", false);
  }

  public boolean canGoBack() {
    return Alexa.NavigationType.GO_BACK.name()
                .equalsIgnoreCase(mKeys.optString(Alexa.E_NAVIGATION_TYPE, ""));
  }

  /**
   * Returns true if the directive is of the given type.
   * @param d the Directive to check. It can be null.
   * @param directive the type to compare against.
   * @return true if the directive is not null and its type is directive.
   */
  public static boolean isType(final Directive d, final DirectiveType directive) {
    // Null-safe: a null directive returns false.
    return d != null && d.is(directive);
  }

  /**
   * Returns true if this is an item operation (add, update or delete).
   * @return true if this is an item operation (add, update or delete).
   */
  public boolean isItemOperation() {
    return is(DirectiveType.ADD_ITEM_DIRECTIVE)
        || is(DirectiveType.UPDATE_ITEM_DIRECTIVE)
        || is(DirectiveType.DELETE_ITEM_DIRECTIVE);
  }
}
