/*
 * Turns template JSON into ViewTemplates and serves the lookups templates need. The constructor
 * registers the built-in view and layout manager types. The put methods, addAttributes and
 * setScalingFactor fill the Ids and Attributes handed to every proto, and setScriptContext stores
 * the script engine there and registers the proto classes' script wrappers. template walks the
 * node tree recursively: it resolves each node's type, builds its proto by reflection and attaches
 * the children and any layout manager. Types should be registered before setScriptContext, which
 * only registers wrappers of the types known at that moment.
 */
package com.amazon.gloria;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import com.amazon.gloria.binding.Dimension;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.binding.IOptMap;
import com.amazon.gloria.property.Evaluate;
import com.amazon.gloria.proto.ProtoBase;
import com.amazon.gloria.proto.ProtoFrameLayout;
import com.amazon.gloria.proto.ProtoGridLayoutManager;
import com.amazon.gloria.proto.ProtoImageButton;
import com.amazon.gloria.proto.ProtoImageView;
import com.amazon.gloria.proto.ProtoLinearLayoutManager;
import com.amazon.gloria.proto.ProtoProgressBar;
import com.amazon.gloria.proto.ProtoRelativeLayout;
import com.amazon.gloria.proto.ProtoSeekBar;
import com.amazon.gloria.proto.ProtoTextView;
import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.AttributeType;
import com.amazon.gloria.resources.Attributes;
import com.amazon.gloria.resources.Ids;
import com.amazon.gloria.util.GLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds view templates from template JSON. Holds what templates refer to: the view and layout
 * manager types, ids, layouts and styles registered by name, resource maps, theme attributes, the
 * scale factor and the script context.
 * <p>
 * A template node is an object whose "type" names a registered view type; without one, the type
 * registered with its "layout" or its "id" is used, else a plain {@link ProtoView}. "children" holds child nodes,
 * "layoutManager" the node (or type name) of a RecyclerView's layout manager. The other keys are
 * properties of the node's type (see {@link ProtoView} and its subclasses).
 */
public class ViewFactory {
    private static final String TAG = GLog.applyPrefix(ViewFactory.class.getSimpleName());

    /**
     * Receives what a bind cannot apply itself: image urls, html spans and, unless the listener is
     * an {@link EventListener}, event intents.
     */
    public interface Listener {
        void onBind(View view, String field, Object value);
    }

    /**
     * A listener that also gets extras, such as the transform of an image url.
     */
    public interface ListenerExtra {
        void onBind(View view, String field, Object value, Object extra);
    }

    /**
     * Marks a listener that wants events as ViewEvents sent from the views rather than as
     * onBind calls.
     */
    public interface EventListener {
    }

    /**
     * Receives what a scan finds for an item, such as image urls to prefetch.
     */
    public interface ScanListener {
        void onScan(String field, Object value);
    }

    /**
     * A scan listener that also gets extras, such as the fetch options of an image url.
     */
    public interface ScanListenerExtra {
        void onScan(String field, Object value, Object extra);
    }

    private final Context mContext;
    private final DisplayMetrics mMetrics;
    /**
     * The same Ids and Attributes instances are passed to every proto this factory builds.
     */
    private final Ids mIds = new Ids();
    private final Attributes mAttributes = new Attributes();
    private final Map<String, String> mLayoutTypes = new HashMap<>();
    /**
     * Linked maps keep registration order, which is the order setScriptContext registers wrappers
     * in.
     */
    private final Map<String, Class<? extends ProtoView>> mProtos = new LinkedHashMap<>();
    /**
     * Keyed by the same type names as mProtos; addProto always fills both maps together.
     */
    private final Map<String, Class<? extends View>> mViewClasses = new HashMap<>();
    private final Map<String, Class<? extends ProtoLinearLayoutManager>> mManagers = new LinkedHashMap<>();

    public ViewFactory(Context context) {
        // The display metrics are read once here and used for every proto's init and for dimension
        // evaluation.
        mContext = context;
        mMetrics = context.getResources().getDisplayMetrics();

        // Several built-in names share one proto class with different view classes; for example,
        // Button reuses the text proto with a Button view.
        addProto(ProtoView.TYPE, ProtoView.class, View.class);
        addProto("Space", ProtoView.class, Space.class);
        addProto("LinearLayout", ProtoView.class, LinearLayout.class);
        addProto("RecyclerView", ProtoView.class, RecyclerView.class);
        addProto(ProtoTextView.TYPE, ProtoTextView.class, TextView.class);
        addProto("Button", ProtoTextView.class, Button.class);
        addProto(ProtoImageView.TYPE, ProtoImageView.class, ImageView.class);
        addProto(ProtoImageButton.TYPE, ProtoImageButton.class, ImageButton.class);
        addProto(ProtoFrameLayout.TYPE, ProtoFrameLayout.class, FrameLayout.class);
        addProto("ScrollView", ProtoFrameLayout.class, ScrollView.class);
        addProto(ProtoRelativeLayout.TYPE, ProtoRelativeLayout.class, RelativeLayout.class);
        addProto("RelativeLayout", ProtoRelativeLayout.class, RelativeLayout.class);
        addProto(ProtoProgressBar.TYPE, ProtoProgressBar.class, ProgressBar.class);
        addProto(ProtoSeekBar.TYPE, ProtoSeekBar.class, SeekBar.class);
        addManager(ProtoLinearLayoutManager.TYPE, ProtoLinearLayoutManager.class,
                ProtoLinearLayoutManager.VIEW_CLASS);
        addManager(ProtoGridLayoutManager.TYPE, ProtoGridLayoutManager.class,
                ProtoGridLayoutManager.VIEW_CLASS);
    }

    /**
     * Registers a view type; a type registered again takes the later classes.
     */
    public void addProto(String type, Class<? extends ProtoView> protoClass, Class<? extends View> viewClass) {
        // put replaces any earlier entry, so a built-in type name can be overridden with other
        // classes.
        mProtos.put(type, protoClass);
        mViewClasses.put(type, viewClass);
    }

    /**
     * Registers a layout manager type. The manager class is the one the proto class creates.
     */
    public void addManager(String type, Class<? extends ProtoLinearLayoutManager> protoClass,
            Class<? extends RecyclerView.LayoutManager> managerClass) {
        mManagers.put(type, protoClass);
    }

    /**
     * Stores a value templates can refer to by key, e.g. "@Android" (a resource map) or
     * "@isBackgroundTheme".
     */
    public void put(String key, Object value) {
        // Keys carry their prefix ("@", "?" or a layout or style prefix) and are resolved later by
        // the evaluators and protos.
        mAttributes.put(key, value);
    }

    /**
     * Stores a resource map under "@" + name.
     */
    public void putResourceMap(String name, IOptMap map) {
        // For example, putResourceMap("Android", map) stores the map under "@Android".
        put("@" + name, map);
    }

    /**
     * Registers a view id by name, with the view type a node of that id defaults to.
     */
    public void putId(String name, int id, String type) {
        mIds.put(name, id, type);
    }

    /**
     * Registers a layout by name, with the view type a node of that layout defaults to.
     */
    public void putLayout(String name, int layoutResId, String type) {
        // Layout ids and styles share the attributes store and are told apart by prefix.
        mAttributes.put(Attributes.LAYOUT_PREFIX + name, layoutResId);
        // typeOf consults this for nodes that have a "layout" but no "type".
        mLayoutTypes.put(name, type);
    }

    public void putStyle(String name, int styleResId) {
        mAttributes.put(Attributes.STYLE_PREFIX + name, styleResId);
    }

    /**
     * Reads the theme attributes attrs from context's theme and stores each value present under
     * "?" + its name, read as its type says.
     */
    public void addAttributes(Context context, String[] names, int[] attrs, AttributeType[] types) {
        // TypedArray indexes follow attrs, so names and types must be parallel to attrs and at
        // least as long.
        TypedArray a = context.obtainStyledAttributes(attrs);
        try {
            for (int i = 0; i < attrs.length; i++) {
                // Attributes the theme does not set are skipped and stay absent instead of being
                // stored as 0.
                if (!a.hasValue(i)) {
                    continue;
                }
                Object value;
                // types[i] decides how the raw value is read.
                switch (types[i]) {
                    case DIMENSION:
                        TypedValue typedValue = a.peekValue(i);
                        // A real dimension keeps its unit so it can be converted and scaled later;
                        // for example, 16dp is stored as Dimension(16, DIP) rather than as pixels.
                        // Any other value is resolved to pixels now.
                        value = typedValue.type == TypedValue.TYPE_DIMENSION
                                ? new Dimension(TypedValue.complexToFloat(typedValue.data), typedValue.getComplexUnit())
                                : new Dimension(a.getDimension(i, 0), TypedValue.COMPLEX_UNIT_PX);
                        break;
                    case COLOR:
                        value = a.getColor(i, 0);
                        break;
                    case BOOLEAN:
                        value = a.getBoolean(i, false);
                        break;
                    case COLOR_STATE_LIST:
                        value = a.getColorStateList(i);
                        break;
                    // Every other type, references included, is stored as its resource id, or 0
                    // when there is none.
                    default:
                        value = a.getResourceId(i, 0);
                        break;
                }
                mAttributes.put("?" + names[i], value);
            }
        } finally {
            // Recycled even when a lookup throws, because TypedArrays are pooled.
            a.recycle();
        }
    }

    /**
     * Sets the factor every dimension of the templates is multiplied by.
     */
    public void setScalingFactor(float scalingFactor) {
        // Stored under Evaluate's key in the same store as everything else; evalIntegerDimension
        // reads it back as the multiplier.
        mAttributes.put(Evaluate.SCALE_FACTOR_KEY, scalingFactor);
    }

    /**
     * Sets the script context the protos call into, and registers with it the script wrappers of
     * ViewEvent and of every registered view and layout manager type (base classes first).
     */
    public void setScriptContext(IScriptContext scriptContext) {
        // Stored before the null check, so passing null detaches any earlier context without
        // closing it.
        mAttributes.setScriptContext(scriptContext);
        if (scriptContext == null) {
            return;
        }
        // One set for the whole registration, so a base class shared by several protos is
        // registered only once.
        Set<Class<?>> registered = new HashSet<>();
        registerWrappers(scriptContext, ViewEvent.class, registered);
        List<Class<?>> protoClasses = new ArrayList<>();
        protoClasses.addAll(mProtos.values());
        protoClasses.addAll(mManagers.values());
        for (Class<?> protoClass : protoClasses) {
            List<Class<?>> chain = new ArrayList<>();
            // Climbs from the proto class while classes are still ProtoBase subtypes, then
            // reverses the list so base classes register before subclasses; for example, [Sub,
            // Base] becomes [Base, Sub].
            for (Class<?> c = protoClass; c != null && ProtoBase.class.isAssignableFrom(c); c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                registerWrappers(scriptContext, c, registered);
            }
        }
    }

    private static void registerWrappers(IScriptContext scriptContext, Class<?> owner, Set<Class<?>> registered) {
        // Set.add returns false for a class already seen, which stops repeat registration.
        if (!registered.add(owner)) {
            return;
        }
        // Only the class's own nested classes are examined; a superclass's nested classes are
        // reached because the chain passes the superclass separately.
        for (Class<?> nested : owner.getDeclaredClasses()) {
            if (nested.isAnnotationPresent(Script.Wrapper.class)
                    || nested.isAnnotationPresent(Script.ProxyObject.class)) {
                scriptContext.registerWrapper(nested);
            }
        }
    }

    /**
     * @return the script context, or null when none is set.
     */
    public IScriptContext getScriptContext() {
        return mAttributes.getScriptContext();
    }

    /**
     * Closes the script context, if any, and forgets it.
     */
    public void release() {
        IScriptContext scriptContext = mAttributes.getScriptContext();
        if (scriptContext != null) {
            // Closed before it is forgotten, so getScriptContext returns null afterwards.
            scriptContext.close();
            mAttributes.setScriptContext(null);
        }
    }

    /**
     * Builds the template of a node tree.
     *
     * @throws JSONException when a node is malformed or names an unknown type.
     */
    public ViewTemplate template(JSONObject json) throws JSONException {
        return new ViewTemplate(buildProto(json));
    }

    private ProtoView buildProto(JSONObject node) throws JSONException {
        // typeOf falls back from "type" to the layout's registered type and then to the id's
        // registered type.
        String type = typeOf(node);
        ProtoView proto;
        if (type == null) {
            // Nothing names a type: the plain view node, whatever "View" is registered as, since
            // the root of an unregistered layout may be any view.
            proto = newProto(ProtoView.class, node);
        } else {
            Class<? extends ProtoView> protoClass = mProtos.get(type);
            if (protoClass == null) {
                throw new JSONException("Unknown view type '" + type + "'");
            }
            proto = newProto(protoClass, node);
            // Only typed nodes get an explicit view class; for an untyped node the choice is left
            // to ProtoView.
            proto.setViewClass(mViewClasses.get(type));
        }
        proto.init(mContext, mMetrics);

        JSONArray children = node.optJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.length(); i++) {
                // Recursive: a malformed or unknown child throws and aborts the whole template,
                // not just that child.
                proto.addChild(buildProto(children.getJSONObject(i)));
            }
        }

        Object manager = node.opt("layoutManager");
        if (manager instanceof String) {
            // A bare string is shorthand, so "layoutManager": "Name" becomes {"type": "Name"} with
            // no other keys.
            manager = new JSONObject().put("type", manager);
        }
        // Any other value, or an absent key, sets no layout manager.
        if (manager instanceof JSONObject) {
            JSONObject managerNode = (JSONObject) manager;
            // An object without "type" gets the linear manager.
            String managerType = managerNode.optString("type", ProtoLinearLayoutManager.TYPE);
            Class<? extends ProtoLinearLayoutManager> managerClass = mManagers.get(managerType);
            if (managerClass == null) {
                throw new JSONException("Unknown layout manager type '" + managerType + "'");
            }
            ProtoLinearLayoutManager managerProto = newProto(managerClass, managerNode);
            managerProto.init(mContext, mMetrics);
            proto.setLayoutManager(managerProto);
        }
        return proto;
    }

    private String typeOf(JSONObject node) {
        // Null only when the node has no "type" key.
        String type = node.optString("type", null);
        if (type == null) {
            Object layout = node.opt("layout");
            // Only string values are looked up; an unregistered layout name gives null and falls
            // through to the id.
            type = layout instanceof String ? mLayoutTypes.get(layout) : null;
        }
        if (type == null) {
            Object id = node.opt("id");
            // Same for the id: only a registered string id supplies a type.
            type = id instanceof String ? mIds.getType((String) id) : null;
        }
        return type;
    }

    private <T extends ProtoBase> T newProto(Class<T> protoClass, JSONObject node) throws JSONException {
        try {
            // Every proto class, view or manager, needs a public constructor taking (JSONObject,
            // Ids, IAttributes); getConstructor only finds public ones.
            return protoClass.getConstructor(JSONObject.class, Ids.class, IAttributes.class)
                    .newInstance(node, mIds, mAttributes);
        } catch (InvocationTargetException e) {
            // A JSONException thrown inside the constructor is unwrapped, so callers see the
            // template error itself.
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            // Any other failure is wrapped in a JSONException, so template() throws a single
            // checked exception type.
            throw failure("Cannot create " + protoClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw failure("Cannot create " + protoClass.getName(), e);
        }
    }

    private static JSONException failure(String message, Throwable cause) {
        // The cause is both appended to the message and chained with initCause.
        JSONException exception = new JSONException(message + ": " + cause);
        exception.initCause(cause);
        return exception;
    }

    /**
     * @return the boolean expression evaluates to ("@isBackgroundTheme", "true"), false if none.
     */
    public boolean evalBoolean(String expression) {
        return evalBoolean(expression, false);
    }

    public boolean evalBoolean(String expression, boolean defaultValue) {
        return Evaluate.asBoolean(expression, mAttributes, defaultValue);
    }

    /**
     * @return the dimension expression gives, in whole pixels times the scale factor, or
     * defaultValue for an empty or absent expression.
     */
    public int evalIntegerDimension(String expression, int defaultValue) {
        // The raw value is checked first, so an absent or empty expression returns defaultValue
        // unscaled.
        Object value = Evaluate.resolve(expression, mAttributes);
        if (value == null || "".equals(value)) {
            return defaultValue;
        }
        float scale = Evaluate.getScaleFactor(mAttributes).floatValue();
        // Truncated toward zero after scaling; for example, 10.5 px scaled by 1.5 is 15.75, which
        // becomes 15.
        return (int) (Evaluate.asFloatDimension(value, mAttributes, mMetrics, defaultValue) * scale);
    }

    /**
     * Finds the view under root that name denotes: a registered id name, an id reference
     * ("@Gloria.id.header"), or the name a template gave the view.
     */
    public View findViewByName(String name, View root) {
        // A null name or root gives null without logging.
        if (name == null || root == null) {
            return null;
        }
        // Registered names are tried first; if no such view is under root, the other forms are
        // still tried.
        if (mIds.has(name)) {
            View view = root.findViewById(mIds.getId(name));
            if (view != null) {
                return view;
            }
        }
        // An "@" reference is resolved through the attributes and used only when it gives a
        // number.
        if (name.startsWith("@")) {
            Object id = Evaluate.resolve(name, mAttributes);
            if (id instanceof Number) {
                View view = root.findViewById(((Number) id).intValue());
                if (view != null) {
                    return view;
                }
            }
        }
        // Last resort: a depth-first walk for the name tag that templates set on views.
        View view = findViewByNameTag(name, root);
        if (view == null) {
            Log.d(TAG, "No view named '" + name + "'");
        }
        return view;
    }

    /**
     * @return view or the first view under it (depth first) that a template named name, or null.
     */
    public static View findViewByNameTag(String name, View view) {
        // name is the receiver, so a view without a tag simply fails the test; root itself is
        // checked before its children.
        if (name.equals(view.getTag(R.id.view_name_tag))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the first match in document order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewByNameTag(name, group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * @return the name a template gave view, or null.
     */
    public static String findNameOfView(View view) {
        Object name = view.getTag(R.id.view_name_tag);
        return name instanceof String ? (String) name : null;
    }
}
