/*
 * Finds ids by name through the foreign context on every call, then reads their values through the
 * same valueOf that ResourceOptMap uses.
 */
package com.amazon.gloria.resources;

import android.content.Context;

import com.amazon.gloria.binding.IOptMap;

/**
 * Exposes another package's resources to templates by name: opt(type) gives a map whose
 * opt(name) resolves the resource through getIdentifier(name, type, package) in that package's
 * context and reads its value as {@link ResourceOptMap} does.
 */
public class ExternalResourceOptMap implements IOptMap {
    private final Context mForeign;
    private final String mPackageName;

    public ExternalResourceOptMap(Context foreign, String packageName) {
        mForeign = foreign;
        mPackageName = packageName;
    }

    @Override
    public Object opt(final String type) {
        // A new map is made on each call and nothing is cached, so each name is looked up again
        // every time.
        return new IOptMap() {
            @Override
            public Object opt(String name) {
                int id = mForeign.getResources().getIdentifier(name, type, mPackageName);
                // getIdentifier returns 0 for an unknown name, which gives null here.
                return id != 0 ? ResourceOptMap.valueOf(mForeign, type, id) : null;
            }
        };
    }
}
