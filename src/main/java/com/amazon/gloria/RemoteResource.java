/*
 * Immutable description of one remote package: its name, an optional resource name and its
 * prototype bindings. Instances only come from Builder, which supplies just the package name.
 */
package com.amazon.gloria;

import java.util.Collections;
import java.util.List;

/**
 * Another installed package whose view prototypes and resources {@link RemoteLoader} registers
 * with a view factory.
 */
public class RemoteResource {
    private final String mPackageName;
    private final String mResourceName;
    private final List<ProtoBinding> mProtoBindings;

    /**
     * Private, so Builder is the only way to create one.
     */
    private RemoteResource(String packageName, String resourceName, List<ProtoBinding> protoBindings) {
        mPackageName = packageName;
        mResourceName = resourceName;
        mProtoBindings = protoBindings;
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * @return the name to register the package's resources under, or null.
     */
    public String getResourceName() {
        return mResourceName;
    }

    public List<ProtoBinding> getProtoBindings() {
        return mProtoBindings;
    }

    /**
     * A prototype class, the view class it builds and the type to register them under.
     */
    public static class ProtoBinding {
        /**
         * Class names held as strings; nothing here checks that they exist.
         */
        public final String prototype;
        public final String view;
        public final String type;

        public ProtoBinding(String prototype, String view, String type) {
            this.prototype = prototype;
            this.view = view;
            this.type = type;
        }
    }

    public static class Builder {
        private final String mPackageName;

        public Builder(String packageName) {
            mPackageName = packageName;
        }

        public RemoteResource build() {
            // The resource name is left null and the bindings are the shared immutable empty list,
            // so a built resource has no bindings and rejects additions.
            return new RemoteResource(mPackageName, null, Collections.<ProtoBinding>emptyList());
        }
    }
}
