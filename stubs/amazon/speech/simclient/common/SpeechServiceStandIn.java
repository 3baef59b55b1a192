// Stand-in for the device's speech service itself (not available off device): what the clients
// sent it, kept in memory so that a launcher or a test can read it. The speech service client
// stand-ins (EventClient, ContextClient, DirectiveClient) write here.
package amazon.speech.simclient.common;

import amazon.speech.simclient.directive.Directive;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpeechServiceStandIn {
    private static final String TAG = "SpeechServiceStandIn";

    private static final List<SentEvent> sEvents = new ArrayList<>();
    private static final Map<String, DeviceContext> sDeviceContexts = new LinkedHashMap<>();
    private static final List<Directive> sAcknowledged = new ArrayList<>();

    private SpeechServiceStandIn() {
    }

    public static synchronized void eventSent(String namespace, String name, String payload) {
        sEvents.add(new SentEvent(namespace, name, payload));
        Log.i(TAG, "event " + namespace + "." + name + " " + payload);
    }

    public static synchronized void putDeviceContext(String namespace, String name, String payload,
            boolean persistent) {
        sDeviceContexts.put(namespace + "." + name,
                new DeviceContext(namespace, name, payload, persistent));
        Log.i(TAG, "device context set " + namespace + "." + name + " " + payload);
    }

    /** Returns whether a context was held under that namespace and name. */
    public static synchronized boolean removeDeviceContext(String namespace, String name) {
        boolean removed = sDeviceContexts.remove(namespace + "." + name) != null;
        Log.i(TAG, "device context removed " + namespace + "." + name + ": " + removed);
        return removed;
    }

    public static synchronized void directiveAcknowledged(Directive directive) {
        sAcknowledged.add(directive);
        Log.i(TAG, "acknowledged " + directive.getNamespace() + "." + directive.getName()
                + " id=" + directive.getDirectiveId());
    }

    public static synchronized List<SentEvent> getSentEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized List<DeviceContext> getDeviceContexts() {
        return new ArrayList<>(sDeviceContexts.values());
    }

    public static synchronized List<Directive> getAcknowledgedDirectives() {
        return new ArrayList<>(sAcknowledged);
    }

    /** Forgets everything, as a freshly started service. */
    public static synchronized void reset() {
        sEvents.clear();
        sDeviceContexts.clear();
        sAcknowledged.clear();
    }

    public static final class SentEvent {
        public final String namespace;
        public final String name;
        public final String payload;

        SentEvent(String namespace, String name, String payload) {
            this.namespace = namespace;
            this.name = name;
            this.payload = payload;
        }

        @Override
        public String toString() {
            return namespace + "." + name + " " + payload;
        }
    }

    public static final class DeviceContext {
        public final String namespace;
        public final String name;
        public final String payload;
        public final boolean persistent;

        DeviceContext(String namespace, String name, String payload, boolean persistent) {
            this.namespace = namespace;
            this.name = name;
            this.payload = payload;
            this.persistent = persistent;
        }

        @Override
        public String toString() {
            return namespace + "." + name + (persistent ? " (persistent) " : " ") + payload;
        }
    }
}
