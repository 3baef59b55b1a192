/*
 * Lets Java call a script function later, with or without its return value, until close releases
 * it.
 */
package com.amazon.gloria;

/**
 * A handle to a script function that Java code can call later.
 */
public interface IScriptFunction {
    void call(Object... params) throws ScriptException;

    Object callWithResult(Object... params) throws ScriptException;

    /**
     * Releases the script-side reference to the function.
     */
    void close();
}
