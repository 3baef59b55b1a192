/*
 * Groups the runtime annotations a script context reflects over when a class is registered.
 * Wrapper and ProxyObject mark classes; GET, SET and METHOD mark methods; CONSTANT marks fields;
 * the PROXY traps mark the methods a ProxyObject class serves property access with. RUNTIME
 * retention keeps them readable by reflection, and ViewFactory registers every nested class of a
 * proto that carries Wrapper or ProxyObject.
 */
package com.amazon.gloria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations that expose Java classes, methods and fields to a script context. A script context
 * reads them at run time when a wrapper or object is registered.
 */
public final class Script {
    /**
     * Only a namespace for the annotations; it is never instantiated.
     */
    private Script() {
    }

    /**
     * Marks a class whose static methods wrap instances of {@link #value()} for scripts. Every
     * declared method is static and takes the wrapped instance as its first parameter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Wrapper {
        /**
         * The class whose instances the wrapper's static methods receive as their first argument.
         */
        Class<?> value();

        String name() default "";
    }

    /**
     * Marks a getter of the script property named by {@link #value()}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface GET {
        String value();
    }

    /**
     * Marks a setter of the script property named by {@link #value()}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface SET {
        String value();
    }

    /**
     * Marks a method callable from scripts under its own name.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface METHOD {
    }

    /**
     * Marks a static field exposed to scripts as a constant.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface CONSTANT {
    }

    /**
     * Marks a class whose static PROXY_GET/PROXY_SET/PROXY_HAS methods serve property access on
     * instances of {@link #value()}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ProxyObject {
        /**
         * The class of the instances the traps receive as their target.
         */
        Class<?> value();
    }

    /**
     * Proxy trap for reading a property: (target, name).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PROXY_GET {
    }

    /**
     * Proxy trap for writing a property: (target, name, value).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PROXY_SET {
    }

    /**
     * Proxy trap for testing a property: (target, name).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface PROXY_HAS {
    }
}
