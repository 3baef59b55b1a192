/*
 * Immutable key made of a namespace and a name, both checked to be non-empty when it is built.
 * equals and hashCode use both fields, so two headers with the same pair match as map keys.
 */
package com.amazon.listrenderer.speech.utils;

/**
 * Map key type for payload header consisting of the namespace and name
 */
public class Header {
    private final String mNamespace;
    private final String mName;

    public Header(String namespace, String name) {
        // Throws IllegalArgumentException for a null or empty part, so every Header holds two
        // non-empty strings.
        if (namespace == null || namespace.isEmpty() || name == null || name.isEmpty()) {
            throw new IllegalArgumentException();
        }

        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // The hash combines name, then namespace, with multiplier 31. The null branches cannot
        // run, because the constructor rejects nulls.
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mNamespace == null) ? 0 : mNamespace.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Header)) {
            return false;
        }

        Header other = (Header) obj;

        boolean nameEquals = compare(mName, other.mName);
        boolean namespaceEquals = compare(mNamespace, other.mNamespace);

        return nameEquals && namespaceEquals;
    }

    /**
     * Null-safe string equality: two nulls count as equal, and a null never equals a non-null
     * value.
     */
    public static boolean compare(String lhs, String rhs) {
        if (lhs == null) {
            return (rhs == null);
        }

        return lhs.equals(rhs);
    }
}
