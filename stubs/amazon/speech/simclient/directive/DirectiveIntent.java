// Stand-in for the speech service client SDK (not available off device): a directive read back
// from the intent that delivered it. The extras are those the app's IntentBuilder writes.
package amazon.speech.simclient.directive;

import android.content.Intent;

public class DirectiveIntent extends Directive {
    private static final String EXTRA_DIRECTIVE_ID = "directiveId";
    private static final String EXTRA_SEQUENCE_ID = "sequenceId";
    private static final String EXTRA_NAMESPACE = "namespace";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_KEY_MAP = "keyMap";
    private static final String EXTRA_PAYLOAD = "payload";

    private DirectiveIntent(String directiveId, String sequenceId, String namespace, String name,
            DirectiveKeys keys, String payload) {
        super(directiveId, sequenceId, namespace, name, keys, payload);
    }

    /** Missing extras come back as null. */
    public static DirectiveIntent fromIntent(Intent intent) {
        return new DirectiveIntent(
                intent.getStringExtra(EXTRA_DIRECTIVE_ID),
                intent.getStringExtra(EXTRA_SEQUENCE_ID),
                intent.getStringExtra(EXTRA_NAMESPACE),
                intent.getStringExtra(EXTRA_NAME),
                new DirectiveKeys(intent.getStringExtra(EXTRA_KEY_MAP)),
                intent.getStringExtra(EXTRA_PAYLOAD));
    }
}
