package com.amazon.gloria;

/**
 * A script engine instance that templates and controllers evaluate script in.
 */
public interface IScriptContext {
    /**
     * Calls the global function fn with args and returns its result.
     */
    Object call(String fn, Object[] args) throws ScriptException;

    /**
     * Evaluates js with thisObj as {@code this}.
     */
    void evaluate(String js, Object thisObj) throws ScriptException;

    /**
     * Evaluates js with thisObj as {@code this} and returns the value of its last expression.
     */
    Object evaluateWithResult(String js, Object thisObj) throws ScriptException;

    /**
     * Registers a class annotated with {@link Script.Wrapper} or {@link Script.ProxyObject}.
     */
    void registerWrapper(Class<?> wrapper);

    /**
     * Exposes object to scripts as the global name.
     */
    void registerObject(String name, Object object);

    /**
     * Releases the engine; the context is unusable afterwards.
     */
    void close();
}
