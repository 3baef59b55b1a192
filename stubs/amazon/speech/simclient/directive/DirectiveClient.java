// Stand-in for the speech service client SDK (not available off device): tells the speech
// service (the in-process SpeechServiceStandIn) that a directive was handled, or that its
// sequence is to be cancelled.
package amazon.speech.simclient.directive;

import amazon.speech.simclient.common.ClientHandle;
import amazon.speech.simclient.common.SpeechServiceStandIn;

import android.content.Context;
import android.util.Log;

public class DirectiveClient {
    private static final String TAG = "DirectiveClient";

    public static final ClientHandle<DirectiveClient> HANDLE = new ClientHandle<DirectiveClient>("directive") {
        @Override
        protected DirectiveClient create(Context context) {
            return new DirectiveClient();
        }
    };

    DirectiveClient() {
    }

    public void acknowledgeDirective(Directive directive) {
        SpeechServiceStandIn.directiveAcknowledged(directive);
    }

    public void cancelDirectiveSequence(Directive directive) {
        Log.i(TAG, "cancel sequence " + directive.getSequenceId() + " of "
                + directive.getNamespace() + "." + directive.getName());
    }
}
