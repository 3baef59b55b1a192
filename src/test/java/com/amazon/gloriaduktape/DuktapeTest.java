/*
 * Exercises the Duktape bridge between Java objects and scripts. Classes marked Script.Wrapper
 * expose static getters, setters and methods whose first parameter is the Java receiver.
 * Script.ProxyObject classes map property reads, assignments and the `in` operator onto Java.
 * Every test gets a fresh context in setUp and closes it in tearDown, and wrappers are registered
 * before the objects they wrap. The tests cover how values cross between the two sides, script
 * functions held by Java, error reporting, and the release of every Java reference on close.
 */
package com.amazon.gloriaduktape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.gloria.IScriptFunction;
import com.amazon.gloria.Script;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DuktapeTest {
    public static class Shape {
        String mName = "shape";
    }

    public static class Circle extends Shape {
        float mRadius = 1;
    }

    /**
     * Each static method takes the wrapped Shape as its first argument, and the script sees the
     * remaining parameters.
     */
    @Script.Wrapper(Shape.class)
    public static class ShapeWrapper {
        @Script.GET("name")
        public static String getName(Shape shape) {
            return shape.mName;
        }

        @Script.SET("name")
        public static void setName(Shape shape, String name) {
            shape.mName = name;
        }

        @Script.METHOD
        public static Shape self(Shape shape) {
            return shape;
        }

        @Script.METHOD
        public static Object echo(Shape shape, Object value) {
            return value;
        }

        /**
         * The thrown exception reaches scripts as a catchable error and reaches Java as a
         * DuktapeException.
         */
        @Script.METHOD
        public static void fail(Shape shape, String message) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Because it extends ShapeWrapper, a Circle also gets name, self, echo and fail.
     */
    @Script.Wrapper(Circle.class)
    public static class CircleWrapper extends ShapeWrapper {
        @Script.METHOD
        public static float grow(Circle circle, float... by) {
            for (float f : by) {
                circle.mRadius += f;
            }
            return circle.mRadius;
        }
    }

    public static class Table {
        final Map<String, Object> mValues = new HashMap<>();
    }

    /**
     * Reading a property, assigning one, and using `in` on a registered Table are routed to these
     * three static methods.
     */
    @Script.ProxyObject(Table.class)
    public static class TableWrapper {
        @Script.PROXY_GET
        static Object get(Table table, String key) {
            return table.mValues.get(key);
        }

        @Script.PROXY_SET
        static void set(Table table, String key, Object value) {
            table.mValues.put(key, value);
        }

        @Script.PROXY_HAS
        static boolean has(Table table, String key) {
            return table.mValues.containsKey(key);
        }
    }

    /**
     * Host has no wrapper class, and its annotated instance method is still reachable from script.
     */
    public static class Host {
        IScriptFunction mCallback;

        @Script.METHOD
        public void keep(IScriptFunction callback) {
            mCallback = callback;
        }
    }

    /**
     * Created anew for each test and closed after it, so no state carries over between tests.
     */
    private Duktape mDuktape;

    @Before
    public void setUp() {
        mDuktape = Duktape.create();
    }

    @After
    public void tearDown() {
        mDuktape.close();
    }

    @Test
    public void subclassObjectsReachSuperclassWrapperMembersAndKeepTheirIdentity() {
        mDuktape.registerWrapper(CircleWrapper.class);
        Circle circle = new Circle();
        mDuktape.registerObject("circle", circle);

        mDuktape.evaluate("circle.name = 'ring';");
        assertEquals("ring", circle.mName);
        // The float result comes back as a Double: 1 plus 1 plus 1.5 equals 3.5.
        assertEquals(3.5, (Double) mDuktape.evaluateWithResult("circle.grow(1, 1.5)"), 0);
        // self returns the same script object, so its method functions stay identical.
        assertEquals(Boolean.TRUE, mDuktape.evaluateWithResult("circle.self().grow === circle.grow"));
        // Passing the object through script and back yields the same Java instance.
        assertEquals(circle, mDuktape.evaluateWithResult("circle.echo(circle)"));
    }

    @Test
    public void valuesCrossAsIntegerDoubleJsonAndBack() throws Exception {
        mDuktape.registerWrapper(ShapeWrapper.class);
        mDuktape.registerObject("shape", new Shape());

        // A whole-number result comes back as an Integer, and a fractional one as a Double.
        assertEquals(2, mDuktape.evaluateWithResult("1 + 1"));
        assertEquals(0.5, mDuktape.evaluateWithResult("1 / 2"));
        // Script undefined becomes null in Java.
        assertNull(mDuktape.evaluateWithResult("undefined"));
        // A script object returned to Java becomes a JSONObject, and non-ASCII text survives the
        // round trip.
        JSONObject object = (JSONObject) mDuktape.evaluateWithResult("shape.echo({a: [1, 'b\u00e9']})");
        assertEquals("b\u00e9", object.getJSONArray("a").getString(1));
        mDuktape.evaluate("function size(list, map) { return list.length + map.n; }");
        // A JSONArray and a JSONObject passed in become a script array and object, so 2 plus 3
        // gives 5.
        assertEquals(5, mDuktape.call("size", new Object[]{new JSONArray("[1, 2]"), new JSONObject("{n: 3}")}));
    }

    @Test
    public void proxyTrapsReachTheJavaMethods() {
        mDuktape.registerWrapper(TableWrapper.class);
        Table table = new Table();
        table.mValues.put("color", "red");
        mDuktape.registerObject("table", table);

        assertEquals("red", mDuktape.evaluateWithResult("table.color"));
        // The assignment goes through the set trap, and both `in` checks go through the has trap.
        assertEquals(Boolean.TRUE, mDuktape.evaluateWithResult("table.size = 3; 'size' in table && !('x' in table)"));
        // The script number 3 is stored in the map as an Integer.
        assertEquals(3, table.mValues.get("size"));
    }

    @Test
    public void scriptFunctionsHandedToJavaCanBeCalledUntilReleased() {
        Host host = new Host();
        mDuktape.registerObject("host", host);
        mDuktape.evaluate("var seen; host.keep(function (a, b) { seen = a + b; return seen * 2; });");

        // call discards the result, so the effect is seen through the script variable: 1 plus 2
        // makes seen 3.
        host.mCallback.call(1, 2);
        assertEquals(3, mDuktape.evaluateWithResult("seen"));
        // 2 plus 3 is 5, and the function returns twice that.
        assertEquals(10, host.mCallback.callWithResult(2, 3));
        host.mCallback.close();
        // Once its handle is closed, calling the function throws ScriptException.
        try {
            host.mCallback.call();
            fail();
        } catch (com.amazon.gloria.ScriptException expected) {
            // closed handle
        }
    }

    @Test
    public void scriptErrorsAndJavaExceptionsComeBackAsDuktapeException() {
        mDuktape.registerWrapper(ShapeWrapper.class);
        mDuktape.registerObject("shape", new Shape());

        try {
            mDuktape.evaluate("undefinedFunction();");
            fail();
        } catch (DuktapeException e) {
            // A script error's message starts with its script error name.
            assertTrue(e.getMessage(), e.getMessage().startsWith("ReferenceError"));
        }
        try {
            mDuktape.evaluate("shape.fail('broken');");
            fail();
        } catch (DuktapeException e) {
            // A Java exception's message includes its class name and its own message.
            assertTrue(e.getMessage(), e.getMessage().contains("IllegalStateException: broken"));
        }
        // In script, a Java exception can be caught like any other error.
        assertEquals("caught", mDuktape.evaluateWithResult("try { shape.fail('x'); } catch (e) { 'caught'; }"));
        try {
            // Calling a wrapper method with a plain object as this is a TypeError.
            mDuktape.evaluate("shape.self.call({});");
            fail();
        } catch (DuktapeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("TypeError"));
        }
    }

    @Test
    public void closeReleasesEveryJavaReference() {
        mDuktape.registerWrapper(CircleWrapper.class);
        mDuktape.registerObject("circle", new Circle());
        mDuktape.evaluate("for (var i = 0; i < 100; i++) { circle.self(); }");

        // closeWithStatistics closes the context and returns its counters.
        Duktape.Statistics stats = mDuktape.closeWithStatistics();
        // One registerWrapper call counts two, as many as the wrapper classes CircleWrapper and
        // ShapeWrapper.
        assertEquals(2, stats.get(Duktape.Stat.registerWrapper));
        // One object pointer is set for registerObject and one for each of the 100 self() calls,
        // which makes 101. All of them are released on close.
        assertEquals(101, stats.get(Duktape.Stat.setJavaObjectPointer));
        assertEquals(101, stats.get(Duktape.Stat.releaseJavaObjectPointer));
        // The number of method pointers isn't fixed here, but every one that was set is released.
        assertEquals(stats.get(Duktape.Stat.setJavaMethodPointer), stats.get(Duktape.Stat.releaseJavaMethodPointer));
        assertEquals(2, stats.get(Duktape.Stat.releaseJavaWrapperPointer));
        try {
            // After close, even reading the statistics throws.
            mDuktape.getStatistics();
            fail();
        } catch (DuktapeException expected) {
            // closed context
        }
    }
}
