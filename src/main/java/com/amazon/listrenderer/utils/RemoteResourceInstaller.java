package com.amazon.listrenderer.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.amazon.gloria.RemoteLoader;
import com.amazon.gloria.RemoteResource;
import com.amazon.gloria.ViewFactory;
import com.amazon.listrenderer.LogTag;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class to handle installing {@link RemoteResource} as part of rendering a template. For each {@link RemoteResource}
 * in the template, the {@link RemoteResourceInstaller} delegates to {@link RemoteLoader} to install
 * the remote resource.
 *
 {
  "remoteResources": {
    "packages": [
      {
        "package": "AlexaTools"
      }
    ]
  }
 }
 */

public class RemoteResourceInstaller {
    public static final String TAG = LogTag.getTagForClass(RemoteResourceInstaller.class);

    private RemoteLoader mRemoteLoader;

    /**
     * Creates a {@link RemoteLoader} implicitly from the given Context and {@link ViewFactory}.
     */
    public RemoteResourceInstaller(Context context, ViewFactory viewFactory) {
        // Each installer built this way owns its own RemoteLoader.
        this(new RemoteLoader(context, viewFactory));
    }

    @VisibleForTesting
    RemoteResourceInstaller(RemoteLoader remoteLoader) {
        mRemoteLoader = remoteLoader;
    }

    /**
     * Houses the parsing logic for converting JSONObject input to the {@link RemoteResource} platform object.
     * @param template template to be processed for {@link RemoteResource} that needs to be installed.
     */
    public void install(@NonNull JSONObject template) {
        // @NonNull is not enforced at runtime, so null is still checked here and only logged.
        if (template == null) {
            Log.e(TAG, "Template should not be null");
            return;
        }
        // A missing key, or a value that is not an object, installs nothing.
        JSONObject remoteResources = template.optJSONObject("remoteResources");
        if (remoteResources == null) {
            Log.v(TAG, "No remote resources found to install");
            return;
        }

        JSONArray packages = remoteResources.optJSONArray("packages");

        if (packages == null || packages.length() == 0) {
            Log.d(TAG, "No packages listed for loading the resources, ignoring");
            return;
        }

        // Packages are installed one at a time in array order. Entries that are not objects are
        // skipped.
        for (int i=0; i<packages.length(); i++) {
            JSONObject pkg = packages.optJSONObject(i);
            if(pkg == null) {
                continue;
            }
            // A missing "package" key still produces an install call, using the empty string that
            // optString returns.
            String pkgName = pkg.optString("package");
            RemoteResource remoteResource = new RemoteResource.Builder(pkgName).build();
            mRemoteLoader.install(remoteResource);
        }
    }
}
