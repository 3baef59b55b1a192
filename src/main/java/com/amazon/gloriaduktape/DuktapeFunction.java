/*
 * Wraps a script function held by a native Duktape context as a Java handle made of the context
 * value and a function index. Every instance adds a weak reference to itself to a shared static
 * list when constructed. When a context closes, closeContext walks that list and zeroes the index
 * of each handle belonging to that context, so a later close() skips the release. close(), also
 * run from finalize, unregisters the handle and asks the Duktape instance found for the context to
 * release it. call and callWithResult look up the same instance and delegate to it, throwing
 * ScriptException when none is found.
 */
package com.amazon.gloriaduktape;

import com.amazon.gloria.IScriptFunction;
import com.amazon.gloria.ScriptException;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class DuktapeFunction implements IScriptFunction {
    // javascript functions are represented by the context reference and an index to the function
    // in that we hold onto all allocated functions
    private long mContext;
    private long mFunctionIndex;

    // to ensure javascript functions are properly released, we keep a
    // static list of all (referenced by this class) functions and, when a context is closed, make
    // sure they are set invalid and removed
    private static final LinkedList<WeakReference<DuktapeFunction>> sRegistered = new LinkedList<>();

    public static synchronized void closeContext(final long context)
    {
        synchronized (sRegistered) {
            Iterator<WeakReference<DuktapeFunction>> iter = sRegistered.iterator();
            while (iter.hasNext()) {
                DuktapeFunction f = iter.next().get();
                // Entries whose handle has already been garbage collected are pruned in the same
                // pass, so the list does not keep growing with dead references.
                if (f == null) {
                    iter.remove();
                } else if (f.mContext == context) {
                    // clear
                    f.mFunctionIndex = 0;
                    iter.remove();
                }
            }
        }
    }

    private static void removeFunction(final DuktapeFunction function)
    {
        synchronized (sRegistered) {
            Iterator<WeakReference<DuktapeFunction>> iter = sRegistered.iterator();
            while (iter.hasNext()) {
                DuktapeFunction f = iter.next().get();
                // The handle is matched by identity, and collected entries are dropped along the
                // way.
                if ((f == null) || (f == function)) {
                    iter.remove();
                }
            }
        }
    }

    public DuktapeFunction(final long context, final long functionIndex) {
        mContext = context;
        mFunctionIndex = functionIndex;

        synchronized (sRegistered) {
            sRegistered.add(new WeakReference<>(this));
        }
    }

    @Override
    public void close() {
        // A zero index marks a handle already closed or cleared by closeContext, so a second close
        // (for example an explicit close followed by finalize) does nothing.
        if (mFunctionIndex != 0) {
            removeFunction(this);
            if (mContext != 0) {
                Duktape duk = Duktape.find(mContext);
                if (duk != null) {
                    duk.releaseObjectReference(this);
                }
                // Once the context is zeroed, call fails with the null-context error instead of
                // looking up a released function.
                mContext = 0;
            }
            mFunctionIndex = 0;
        }
    }

    @Override
    protected void finalize() {
        close();
    }

    @Override
    public Object callWithResult(final Object... params) throws ScriptException {
        Duktape duk = Duktape.find(mContext);
        if (duk == null) {
            throw new ScriptException("Function no longer exists");
        }
        return duk.callFunctionWithResult(this, params);
    }

    @Override
    public void call(final Object... params) throws ScriptException {
        if (mContext == 0) {
            throw new ScriptException("Script context is null");
        }

        Duktape duk = Duktape.find(mContext);
        if (duk == null) {
            throw new ScriptException("Function no longer exists");
        }
        duk.callFunction(this, params);
    }

    long getIndex() { return mFunctionIndex; }
    long getContext() { return mContext; }
}
