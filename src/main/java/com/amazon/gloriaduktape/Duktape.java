/*
 * Wraps a native Duktape JavaScript context, held as a long pointer, and exposes evaluation,
 * function calls and registration of Java classes and objects to scripts through JNI. create
 * allocates the native context and stores a weak reference in a static map, so find can map a
 * pointer back to its instance. close and closeWithStatistics destroy the context, zero mContext
 * and drop the map entry. Most public methods are synchronized and pass mContext to a static
 * native method; registration reflects over annotated members and hands grouped arrays to native
 * code.
 */
package com.amazon.gloriaduktape;

import android.support.annotation.Keep;

import com.amazon.gloria.IScriptContext;
import com.amazon.gloria.Script;
import com.amazon.gloria.ScriptException;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class Duktape implements IScriptContext {
    /**
     * Duktape statistics
     */
    public static class Statistics {
        /**
         * Holds one slot per Stat, indexed by ordinal.
         */
        private int mData[] = new int[Stat.values().length];

        public int get(Stat stat) {
            return mData[stat.ordinal()];
        }

        /**
         * Takes a raw ordinal, so the int must follow Stat's declaration order; reordering Stat
         * changes which value get returns for each name.
         */
        public void set(int stat, int value) {
            mData[stat] = value;
        }
    }

    /**
     * Duktape statistic names
     */
    public enum Stat {
        registerObject,
        registerWrapper,
        setJavaMethodPointer,
        releaseJavaMethodPointer,
        setJavaWrapperPointer,
        releaseJavaWrapperPointer,
        setJavaObjectPointer,
        releaseJavaObjectPointer
    }

    static {
        // Must run before any native method below is called, and the context map is created here
        // as well.
        System.loadLibrary("duktape");
        sContexts = new java.util.HashMap<Long, WeakReference<Duktape>>();
    }

    /**
     * Create a new Duktape context.
     *
     * @return The Duktape context.
     */
    public static Duktape create() {
        long scriptContext = createContext();

        // 0 means the native context could not be allocated.
        if (scriptContext == 0L) {
            throw new OutOfMemoryError("Cannot create Duktape instance");
        }

        Duktape duktape = new Duktape(scriptContext);
        WeakReference<Duktape> duktapeRef = new WeakReference<>(duktape);
        // The entry is keyed by getScriptContext's result for the new pointer, not by the pointer
        // itself.
        sContexts.put(getScriptContext(scriptContext), duktapeRef);
        return duktape;
    }

    /**
     * Get the Duktape context for a script context pointer.
     *
     * @param scriptContext Script context pointer
     * @return Duktape context.
     */
    public static Duktape find(long scriptContext) {
        // A pointer of 0 gives null.
        return sContexts != null && scriptContext != 0L ? sContexts.get(scriptContext).get() : null;
    }

    private Duktape(long scriptContext) {
        mContext = scriptContext;
    }

    /**
     * Destroy the context and get statistics
     *
     * @return Statistics
     */
    public synchronized Statistics closeWithStatistics() {
        Statistics s = new Statistics();

        if (mContext != 0L) {
            long closeContext = mContext;
            // Zeroing mContext first makes a second close a no-op, and it stops guarded calls such
            // as callFunction from using the destroyed pointer.
            mContext = 0L;
            // The native side fills s while tearing the context down.
            destroyContextWithStatistics(closeContext, s);
            sContexts.remove(closeContext);
            // Receives the old pointer, since mContext is already 0 at this point.
            DuktapeFunction.closeContext(closeContext);
        }

        return s;
    }

    @Override
    public synchronized void close() {
        if (mContext != 0L) {
            long closeContext = mContext;
            mContext = 0L;
            destroyContext(closeContext);
            sContexts.remove(closeContext);
            DuktapeFunction.closeContext(closeContext);
        }
    }

    @Override
    protected synchronized void finalize() throws Throwable {
        if (mContext != 0L) {
            // Only warns; the native context is not freed here, so close must be called
            // explicitly.
            Logger.getLogger(getClass().getName()).warning("Duktape instance leaked!");
        }
    }

    @Override
    public synchronized Object call(String functionName, Object[] args) throws ScriptException {
        return evaluateGlobalFunction(mContext, functionName, args);
    }

    /**
     * Evaluate javascript code.
     *
     * @param js Javascript string.
     * @throws ScriptException
     */
    public void evaluate(String js) throws ScriptException {
        evaluate(js, null);
    }

    @Override
    public synchronized void evaluate(String js, Object contextName) throws ScriptException {
        evaluateNoResult(mContext, js, contextName);
    }

    /**
     * Evaluate javascript and return the results.
     *
     * @param js Javascript string.
     * @return Script return value.
     * @throws ScriptException
     */
    public Object evaluateWithResult(String js) throws ScriptException {
        return evaluateWithResult(js, null);
    }

    @Override
    public synchronized Object evaluateWithResult(String js, Object contextName)
            throws ScriptException {
        return evaluateWithResult(mContext, js, contextName);
    }

    /**
     * Call a javascript function.
     *
     * @param function Duktape function to call.
     * @param args     Array of arguments to use.
     * @throws ScriptException
     */
    synchronized void callFunction(DuktapeFunction function, Object[] args) throws ScriptException {
        if (mContext != 0L) {
            // After close, this does nothing instead of calling native code.
            callNoResult(mContext, function.getIndex(), args);
        }
    }

    /**
     * Call a javascript function and return the results.
     *
     * @param function Duktape function to call.
     * @param args     Array of arguments
     * @return Javascript return value
     * @throws ScriptException
     */
    synchronized Object callFunctionWithResult(DuktapeFunction function, Object[] args)
            throws ScriptException {
        return callWithResult(mContext, function.getIndex(), args);
    }

    @Override
    public synchronized void registerWrapper(Class<?> wrapper) {
        registerWrapperInternal(wrapper);
    }

    private void registerWrapperInternal(Class<?> wrapper) {
        // mWrapperList stops duplicate and recursive registration, and a null class, such as the
        // superclass of Object, ends the superclass walk.
        if (wrapper != null && !mWrapperList.contains(wrapper)) {
            Script.ProxyObject proxyObject = wrapper.getAnnotation(Script.ProxyObject.class);

            // ProxyObject wins when a class carries both annotations, and a class with neither is
            // ignored.
            if (proxyObject != null) {
                registerProxyWrapper(wrapper, proxyObject);
            } else {
                Script.Wrapper wrapperObject = wrapper.getAnnotation(Script.Wrapper.class);

                if (wrapperObject != null) {
                    registerStandardWrapper(wrapper, wrapperObject);
                }
            }
        }
    }

    private void registerProxyWrapper(Class<?> wrapper, Script.ProxyObject proxyObject) {
        Class<?> value = proxyObject.value();

        if (value != null) {
            // The class is recorded before validation, so a class whose validation threw is still
            // listed, and later calls with it do nothing.
            mWrapperList.add(wrapper);
            Method[] methods = wrapper.getDeclaredMethods();
            Method proxyGet = null;
            Method proxySet = null;
            Method proxyHas = null;

            for (Method method : methods) {
                // Every declared method, annotated or not, must be static and must take the target
                // type as its first parameter.
                if (!Modifier.isStatic(method.getModifiers())) {
                    throw new IllegalArgumentException(String.format("Proxy object %s has non-static method %s",
                            wrapper.getName(), method.getName()));
                }
                Class<?>[] parameters = method.getParameterTypes();


                if (parameters.length < 1) {
                    throw new IllegalArgumentException(String.format("Proxy object %s registered method %s must have at least one argument",
                            wrapper.getName(), method.getName()));
                }

                if (parameters[0] != value) {
                    throw new IllegalArgumentException(String.format("Proxy object %s registered method first argument of wrong type",
                            wrapper.getName()));
                }

                if (method.getAnnotation(Script.PROXY_GET.class) != null) {
                    if (parameters.length != 2) {
                        throw new IllegalArgumentException(String.format("Proxy object %s get method must have two arguments",
                                wrapper.getName()));
                    }
                    // If several methods carry the same annotation, the last one seen replaces the
                    // others, and getDeclaredMethods has no set order.
                    proxyGet = method;
                } else if (method.getAnnotation(Script.PROXY_SET.class) != null) {
                    if (parameters.length != 3) {
                        throw new IllegalArgumentException(String.format("Proxy object %s set method must take three arguments",
                                wrapper.getName()));
                    }
                    proxySet = method;
                } else if (method.getAnnotation(Script.PROXY_HAS.class) != null) {
                    if (parameters.length != 2) {
                        throw new IllegalArgumentException(String.format("Proxy object %s 'has' method must take two argument",
                                wrapper.getName()));
                    }
                    proxyHas = method;
                }
            }

            // Any of the three may be null when no method carries that annotation.
            registerProxy(mContext, wrapper, value, proxyGet, proxySet, proxyHas);
        }
    }

    private void registerStandardWrapper(Class<?> wrapper, Script.Wrapper wrapperObject) {
        Class<?> value = wrapperObject.value();

        if (value != null) {
            mWrapperList.add(wrapper);
            // Superclasses are registered first, so native code sees a parent before its child.
            registerWrapperInternal(wrapper.getSuperclass());

            String name;
            Method[] methods;

            name = wrapperObject.name();
            List<Method> methodList = new ArrayList<>();
            Map<String, Method> getMap = new HashMap<>();
            Map<String, Method> setMap = new HashMap<>();

            //-----------------------------------------------------------//
            // Match methods
            //-----------------------------------------------------------//
            for (Method method : wrapper.getDeclaredMethods()) {
                if (!Modifier.isStatic(method.getModifiers())) {
                    throw new IllegalArgumentException("Registered class has non-static declared method");
                }
                Class<?>[] parameters = method.getParameterTypes();

                if (parameters.length < 1) {
                    throw new IllegalArgumentException("Registered method must have at least one argument");
                }

                if (parameters[0] != value) {
                    throw new IllegalArgumentException("Registered method first argument of wrong type");
                }

                Script.GET getAnnotation = method.getAnnotation(Script.GET.class);
                Script.SET setAnnotation = method.getAnnotation(Script.SET.class);
                boolean genericMethodAnnotation = method.getAnnotation(Script.METHOD.class) != null;

                // GET takes precedence over SET on one method, but METHOD is checked separately,
                // so a getter also marked METHOD is exposed as a method too.
                if (getAnnotation != null) {
                    getMap.put(getAnnotation.value(), method);
                } else if (setAnnotation != null) {
                    setMap.put(setAnnotation.value(), method);
                }

                if (genericMethodAnnotation) {
                    methodList.add(method);
                }
            }

            methods = methodList.toArray(new Method[methodList.size()]);

            Set<String> keys = new HashSet<>(getMap.keySet());
            keys.addAll(setMap.keySet());

            int index = 0;
            Object[] accessors = new Object[keys.size()];

            for (String key : keys) {
                // Each entry is {name, getter or null, setter or null}; a name with only a GET
                // method gives {name, getter, null}. The order follows the HashSet, so it is
                // unspecified.
                accessors[index++] = new Object[]{key, getMap.get(key), setMap.get(key)};
            }

            List<Field> fieldList = new ArrayList<>();

            for (Field field : wrapper.getDeclaredFields()) {
                Script.CONSTANT constantAnnotation = field.getAnnotation(Script.CONSTANT.class);

                if (constantAnnotation != null) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        throw new IllegalArgumentException("Registered class has non-static field");
                    }

                    fieldList.add(field);
                }
            }

            Field[] fields = fieldList.toArray(new Field[fieldList.size()]);
            registerWrapper(mContext, wrapper, value, name, accessors, methods, fields);
        }
    }

    @Override
    public synchronized void registerObject(String name, Object object) {
        // The object itself is registered before its class is scanned, even if no annotated
        // members are found.
        registerObject(mContext, object, name);
        Class<?> aClass = object.getClass();

        List<Method> methodList = new ArrayList<>();
        Map<String, Method> getMap = new HashMap<>();
        Map<String, Method> setMap = new HashMap<>();

        // Only methods declared on the runtime class itself are scanned, not inherited ones, and
        // unlike wrapper methods they need not be static.
        for (Method m : aClass.getDeclaredMethods()) {
            m.getParameterTypes();
            Script.GET getAnnotation = m.getAnnotation(Script.GET.class);
            Script.SET setAnnotation = m.getAnnotation(Script.SET.class);
            boolean genericMethodAnnotation = m.getAnnotation(Script.METHOD.class) != null;

            // Here GET, SET and METHOD are exclusive, with precedence in that order.
            if (getAnnotation != null) {
                getMap.put(getAnnotation.value(), m);
            } else if (setAnnotation != null) {
                setMap.put(setAnnotation.value(), m);
            } else if (genericMethodAnnotation) {
                methodList.add(m);
            }
        }

        Method[] methods = methodList.toArray(new Method[methodList.size()]);

        //-----------------------------------------------------------//
        // Accessors

        Set<String> keys = new HashSet<>(getMap.keySet());
        keys.addAll(setMap.keySet());

        int index = 0;
        Object[] accessors = new Object[keys.size()];

        for (String key : keys) {
            accessors[index++] = new Object[]{key, getMap.get(key), setMap.get(key)};
        }

        List<Field> fieldList = new ArrayList<>();

        for (Field f : aClass.getDeclaredFields()) {
            Script.CONSTANT constantAnnotation = f.getAnnotation(Script.CONSTANT.class);

            if (constantAnnotation != null) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    throw new IllegalArgumentException("Registered object has non-static field. That's not done.");
                }

                fieldList.add(f);
            }
        }

        Field[] fields = fieldList.toArray(new Field[fieldList.size()]);

        // The member table is sent only when there is at least one accessor, method or constant.
        if (accessors.length > 0 || methods.length > 0 || fields.length > 0) {
            registerObjectMethods(mContext, name, accessors, methods, fields);
        }

    }

    /**
     * Get Duktape statistics.
     *
     * @return Statistic values.
     */
    public synchronized Statistics getStatistics() {
        Statistics stats = new Statistics();
        // Native code fills the statistics for the live context.
        getStatistics(mContext, stats);
        return stats;
    }

    /**
     * Release a DuktapeFunction pointer.
     *
     * @param function Function being released
     */
    public synchronized void releaseObjectReference(DuktapeFunction function) {
        if (mContext != 0L) {
            // Does nothing once the context is closed.
            releaseObjectReference(mContext, function.getIndex());
        }
    }

    // Called from native code; returns the local time zone offset in seconds
    @Keep
    private static int getLocalTimeZoneOffset(double timestamp) {
        TimeZone tz = TimeZone.getDefault();

        // timestamp is in milliseconds since the epoch, and daylight saving at that instant is
        // included; an offset of 7,200,000 ms, as in UTC+2, returns 7200.
        int milliseconds = tz.getOffset((long) timestamp);
        return (int) TimeUnit.MILLISECONDS.toSeconds(milliseconds);
    }

    /**
     * Holds weak references, so this map does not keep a Duktape alive, and entries are removed on
     * close.
     */
    private static HashMap<Long, WeakReference<Duktape>> sContexts;
    /**
     * Native context pointer, which is 0 once the context is closed.
     */
    private long mContext;
    /**
     * Classes already registered with this context.
     */
    private List<Class<?>> mWrapperList = new ArrayList<>();

    // Native support
    private static native long createContext();

    private static native void destroyContext(long context);

    private static native Object evaluateGlobalFunction(long context, String functionName, Object[] args);

    /**
     * Its result is the key used in sContexts.
     */
    private static native long getScriptContext(long context);

    private static native void evaluateNoResult(long context, String js, Object contextName);

    private static native Object evaluateWithResult(long context, String js, Object contextName);

    private static native void callNoResult(long context, long index, Object[] args);

    private static native Object callWithResult(long context, long index, Object[] args);

    private static native void registerObject(long context, Object object, String name);

    private static native void registerObjectMethods(long context, String name, Object[] accessors, Method[] methods, Field[] fields);

    private static native void getStatistics(long context, Statistics s);

    private static native void destroyContextWithStatistics(long context, Statistics s);

    private static native void registerWrapper(long context, Class<?> clazz, Class<?> value, String name,
                                               Object[] accessors, Method[] methods, Field[] fields);

    private static native void registerProxy(long context, Class<?> clazz, Class<?> value,
                                             Method proxyGet, Method proxySet, Method proxyHas);

    private static native void releaseObjectReference(long context, long index);
}
