package com.amazon.alexa.pojo;

import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for creation, parsing and serialization of {@link Intent} and {@link Directive}.
 */
public class IntentBuilder {

  private final static String TAG = IntentBuilder.class.getSimpleName();
  /**
   * Holds no state. This single instance is shared by all callers.
   */
  private final static IntentBuilder instance = new IntentBuilder();
  private final static String DUMMY_SEQUENCE_ID = "DummySequenceID";
  private final static String DUMMY_DIRECTIVE_ID = "DummyDirectiveID";
  /**
   * Matches a backslash followed by a comma.
   */
  private static final Pattern sEscapedComma = Pattern.compile("\\\\,");

  private IntentBuilder() {
    // Hidden.
  }

  public static IntentBuilder getInstance() {
    return instance;
  }

  /**
   * Parse intent to extract {@link Directive} via {@link #fromSIMDirective}.
   */
  public Directive parseIntent(@NonNull final Intent intent) throws DirectiveException {

    // Same conversion as directiveFromIntent.
    final DirectiveIntent directiveIntent = DirectiveIntent.fromIntent(intent);
    return fromSIMDirective(directiveIntent);
  }

  /**
   * Parse intent to extract {@link Directive}. The intent should be an
   * Alexa directive; it is converted with {@link DirectiveIntent#fromIntent(Intent)}
   * and passed to {@link #fromSIMDirective}.
   */
  public Directive directiveFromIntent(final Intent intent) throws DirectiveException {
    final DirectiveIntent directiveIntent = DirectiveIntent.fromIntent(intent);
    return fromSIMDirective(directiveIntent);
  }

  /**
   * Throws DirectiveException for null input, a missing namespace, name or payload, and any parse
   * failure.
   */
  public Directive fromSIMDirective(final amazon.speech.simclient.directive.Directive directive)
      throws DirectiveException {
    if (directive == null) {
      throw new DirectiveException("Directive is null.");
    }


    final String namespace = directive.getNamespace();
    final String name = directive.getName();
    final String rawKeyMap = directive.getKeys().getRawJson();
    final String rawPayload = directive.getPayload();
    final String directiveId = directive.getDirectiveId();
    final String sequenceId = directive.getSequenceId();


    // Namespace and name must exist.
    if (namespace == null) {
      throw new DirectiveException(
          "Directive must contain namespace field in header");
    }
    if (name == null) {
      throw new DirectiveException(
          "Directive must contain name field in header");
    }

    // Payload must exist.
    if (rawPayload == null) {
      throw new DirectiveException("Unable to extract a payload from intent");
    }

    final String processedKeymap;
    final String processedPayload;

    // Replace escaped commas with plain commas before parsing.
    try {
      // For example, x\,y becomes x,y. The replacement covers the whole text, including string
      // values. An empty keyMap becomes null, which Directive stores as an empty object.
      if (!TextUtils.isEmpty(rawKeyMap)) {
        processedKeymap = sEscapedComma.matcher(rawKeyMap).replaceAll(",");
      } else {
        processedKeymap = null;
      }

      processedPayload = sEscapedComma.matcher(rawPayload).replaceAll(",");

      final JSONObject keyMap = processedKeymap == null ? null : new JSONObject(processedKeymap);
      return new Directive(
          sequenceId,
          directiveId,
          namespace,
          name,
          new JSONObject(processedPayload),
          keyMap);

    } catch (Exception e) {
      // Any failure during replacement or parsing, such as malformed JSON, is wrapped with its
      // cause kept.
      throw new DirectiveException("Unable to parse directive: ", e);
    }
  }

  /**
   * Creates an {@link Intent} from a string.
   *
   * @param data the string
   * @return the {@link Intent}
   */
  public static Intent fromString(@NonNull final String data) throws JSONException {

    return fromJson(new JSONObject(data));
  }

  /**
   * Generates an {@link Intent} for the depicted {@link JSONObject}.
   *
   * @param data the {@link JSONObject}
   * @return the {@link Intent}
   */
  public static Intent fromJson(@NonNull final JSONObject data) throws JSONException {

    // The JSON constructor reads no ids, so fixed placeholder ids fill them. The data needs a
    // "header" with namespace and name, plus a "payload".
    final Directive directive = new Directive(DUMMY_SEQUENCE_ID, DUMMY_DIRECTIVE_ID, data);
    return fromDirective(directive);
  }


  /**
   * Converts a {@link Directive} value into an {@link Intent}.
   *
   * @param parsed the {@link Directive} value
   * @return the new {@link Intent} value
   */
  public static Intent fromDirective(final Directive parsed) {

    final Intent intent = new Intent();
    intent.putExtra(Directive.NAMESPACE, parsed.getNamespace());
    intent.putExtra(Directive.NAME, parsed.getName());
    // The payload and keyMap are carried as JSON strings.
    intent.putExtra(Directive.PAYLOAD, parsed.getPayload().toString());
    intent.putExtra(Directive.KEY_MAP, parsed.getKeys().toString());
    intent.putExtra(Directive.DIRECTIVE_ID, parsed.getDirectiveId());
    intent.putExtra(Directive.SEQUENCE_ID, parsed.getSequenceId());
    // For example, ListRenderer with renderList gives Alexa.ACTION_RENDER_LIST.
    intent.setAction(Alexa.PREFIX
        + parsed.getNamespace() + "_" + parsed.getName());
    return intent;
  }
}
