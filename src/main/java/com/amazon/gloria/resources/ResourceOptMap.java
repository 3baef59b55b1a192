/*
 * Turns R class reflection into nested lookups. opt(type) loads the nested class R$type once and
 * caches a TypeMap for it; that map's opt(name) reads the static int field and passes the id to
 * valueOf. valueOf is shared with ExternalResourceOptMap, which finds ids by name instead of by
 * field. Every lookup that fails logs a warning and yields null.
 */
package com.amazon.gloria.resources;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;

import com.amazon.gloria.binding.Dimension;
import com.amazon.gloria.binding.IOptMap;
import com.amazon.gloria.util.GLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Exposes the resources of an R class to templates: opt(type) gives the map of the nested class
 * R.type, whose opt(name) gives the resource's value (a color int for color, a Dimension for
 * dimen, the value for string, bool and integer) or, for any other type, the id itself.
 */
public class ResourceOptMap implements IOptMap {
    private static final String TAG = GLog.applyPrefix(ResourceOptMap.class.getSimpleName());

    private final Context mContext;
    private final Class<?> mRClass;
    /**
     * TypeMaps keyed by type name. Only types whose class was found are stored, so a missing type
     * is looked up and warned about again on every call.
     */
    private final Map<String, IOptMap> mTypes = new HashMap<>();

    public ResourceOptMap(Context context, Class<?> rClass) {
        mContext = context;
        mRClass = rClass;
    }

    @Override
    public Object opt(String type) {
        IOptMap map = mTypes.get(type);
        if (map == null) {
            try {
                // Nested classes are named with '$': type color of R class com.example.R loads
                // com.example.R$color. The R class's own loader is used, and initialization runs
                // so the field values are set.
                Class<?> typeClass = Class.forName(mRClass.getName() + "$" + type, true,
                        mRClass.getClassLoader());
                map = new TypeMap(typeClass, type);
                mTypes.put(type, map);
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "No resource type '" + type + "' in " + mRClass.getName());
            }
        }
        return map;
    }

    private class TypeMap implements IOptMap {
        private final Class<?> mTypeClass;
        private final String mType;

        TypeMap(Class<?> typeClass, String type) {
            mTypeClass = typeClass;
            mType = type;
        }

        @Override
        public Object opt(String name) {
            try {
                // Resource ids are public static fields, so get(null) reads them without an
                // instance.
                Field field = mTypeClass.getField(name);
                Object id = field.get(null);
                // An int field boxes to Integer and is resolved to its value. Any other field,
                // such as an int[] of R.styleable, is returned as it is.
                return id instanceof Integer ? valueOf(mContext, mType, (Integer) id) : id;
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.w(TAG, "No resource " + mType + "." + name + " in " + mRClass.getName());
                return null;
            }
        }
    }

    /**
     * Reads the value of resource id of the given type through context's resources.
     */
    static Object valueOf(Context context, String type, int id) {
        Resources res = context.getResources();
        try {
            switch (type) {
                case "color":
                    // Context.getColor resolves the color against the context's theme.
                    return context.getColor(id);
                case "dimen":
                    TypedValue value = new TypedValue();
                    // References are resolved, so a dimen pointing at another dimen yields the
                    // final value.
                    res.getValue(id, value, true);
                    // A plain dimension keeps its unit: 16dp becomes Dimension(16,
                    // COMPLEX_UNIT_DIP), to be converted later.
                    if (value.type == TypedValue.TYPE_DIMENSION) {
                        return new Dimension(TypedValue.complexToFloat(value.data),
                                value.getComplexUnit());
                    }
                    // Any other value, such as a float, is converted to pixels by getDimension and
                    // tagged as px.
                    return new Dimension(res.getDimension(id), TypedValue.COMPLEX_UNIT_PX);
                case "string":
                    return res.getString(id);
                case "bool":
                    return res.getBoolean(id);
                case "integer":
                    return res.getInteger(id);
                default:
                    // Any other type, such as layout or drawable, gives the id itself.
                    return id;
            }
        } catch (Resources.NotFoundException e) {
            // A missing id logs its type and hex id and gives null.
            Log.w(TAG, String.format("Resource %s 0x%08x not found", type, id));
            return null;
        }
    }
}
