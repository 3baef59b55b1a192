/*
 * Loads views from another installed package into a ViewFactory. install makes a context for the
 * package and registers its resource map. If the package is signed with this app's certificates,
 * install then loads its classes through a PathClassLoader over the package's APK. Prototype and
 * view class pairs come from the resource's own proto bindings and from a "gloria_manifest" JSON
 * resource in that package. Each pair goes through addRemoteClass, which resolves the names,
 * checks the types and registers the pair with the factory.
 */
package com.amazon.gloria;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amazon.gloria.proto.ProtoView;
import com.amazon.gloria.resources.ExternalResourceOptMap;
import com.amazon.gloria.util.GLog;
import com.amazon.gloria.util.ResourceLoading;

import dalvik.system.PathClassLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteLoader {
    private static final String TAG = GLog.applyPrefix(RemoteLoader.class.getSimpleName());
    private final Context mContext;
    private final ViewFactory mViewFactory;

    public RemoteLoader(Context context, ViewFactory viewFactory) {
        this.mContext = context;
        this.mViewFactory = viewFactory;
    }

    public void install(RemoteResource resource) {
        try {
            String resourceName = resource.getResourceName();
            String packageName = resource.getPackageName();
            // Throws NameNotFoundException if the package is not installed; the catch at the end
            // logs it and ends the install.
            Context foreign = this.mContext.createPackageContext(packageName, 0);
            if (!TextUtils.isEmpty(resourceName)) {
                this.mViewFactory.putResourceMap(resourceName, new ExternalResourceOptMap(foreign, packageName));
            }
            PackageManager pm = this.mContext.getPackageManager();
            // Classes are loaded only when checkSignatures reports SIGNATURE_MATCH; any other
            // result logs and returns before the class loader is built.
            if (pm.checkSignatures(this.mContext.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH) {
                Log.w(TAG, String.format("Package '%s' is not signed with this app's certificates", packageName));
                return;
            }
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // The parent is this app's class loader, so classes shared with the app, such as
            // ProtoView and View, resolve to the same Class objects and the isAssignableFrom
            // checks can pass.
            ClassLoader classLoader = new PathClassLoader(ai.sourceDir, this.mContext.getClassLoader());
            for (RemoteResource.ProtoBinding binding : resource.getProtoBindings()) {
                addRemoteClass(this.mViewFactory, classLoader, packageName, binding.prototype, binding.view, binding.type);
            }
            // The manifest may name another resource map under "resources" and list prototype
            // entries, each with "prototype", "view" and an optional "type".
            JSONObject manifest = ResourceLoading.loadJSONResourceByName(foreign, "gloria_manifest");
            if (manifest != null) {
                String rm = manifest.optString("resources");
                if (!TextUtils.isEmpty(rm)) {
                    this.mViewFactory.putResourceMap(rm, new ExternalResourceOptMap(foreign, packageName));
                }
                JSONArray protos = manifest.optJSONArray("prototypes");
                if (protos != null) {
                    for (int i = 0; i < protos.length(); i++) {
                        // Entries that are not objects are skipped; optString yields an empty
                        // string for a missing key, which addRemoteClass treats as missing.
                        JSONObject jItem = protos.optJSONObject(i);
                        if (jItem != null) {
                            addRemoteClass(this.mViewFactory, classLoader, packageName, jItem.optString("prototype"), jItem.optString("view"), jItem.optString("type"));
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, String.format("Unable to find package '%s'", resource.getPackageName()));
        }
    }

    private static void addRemoteClass(ViewFactory viewFactory, ClassLoader loader, String packageName, String prototype, String view, String type) {
        if (TextUtils.isEmpty(prototype)) {
            Log.w(TAG, "Missing 'proto' definition in " + packageName);
        } else if (TextUtils.isEmpty(view)) {
            Log.w(TAG, "Missing 'view' definition in " + packageName);
        } else {
            // A leading dot marks a name relative to the package: for package a.b, ".Foo" becomes
            // "a.b.Foo".
            if (prototype.startsWith(".")) {
                prototype = packageName + prototype;
            }
            if (view.startsWith(".")) {
                view = packageName + view;
            }
            // With no type, the fully resolved view class name is used as the type key.
            if (TextUtils.isEmpty(type)) {
                type = view;
            } else if (type.startsWith(".")) {
                type = packageName + type;
            }
            try {
                // Initializes the class on load; both classes must resolve, otherwise the
                // ClassNotFoundException is logged and nothing is registered for this pair.
                Class protoCls = Class.forName(prototype, true, loader);
                if (!ProtoView.class.isAssignableFrom(protoCls)) {
                    Log.w(TAG, String.format("Invalid prototype class '%s' in package %s", prototype, packageName));
                    return;
                }
                Class viewCls = Class.forName(view, true, loader);
                if (!View.class.isAssignableFrom(viewCls)) {
                    Log.w(TAG, String.format("Invalid view class '%s' in package %s", view, packageName));
                } else {
                    viewFactory.addProto(type, protoCls, viewCls);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, String.format("Unable to find class in package '%s':", packageName), e);
            }
        }
    }
}
