package com.amazon.ftv.glorialist.layouts;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.ftv.glorialist.R;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.layouts.LayoutProvider;
import com.amazon.tv.leanback.widget.HorizontalGridView;

/**
 * LayoutProvider extended to support inflating FTV specific layouts.
 */
public class FireTVLayoutProvider implements LayoutProvider {
    private static final String TAG = LogTag.getTagForClass(FireTVLayoutProvider.class);

    private FireTVLayoutProvider() {

    }

    /**
     * Returns an instance of FireTVLayoutProvider that supports inflating Fire TV Layouts
     */
    public static FireTVLayoutProvider enabled() {
        return new FireTVLayoutProvider();
    }

    @Override
    public View inflate(Context context, ViewGroup root, LayoutType type, int version) {
        // Only versions 0 and 1 are accepted; anything else is posted as a startup failure.
        if (version < 0 || version > 1) {
            com.amazon.listrenderer.error.Error.postStartupFailure(TAG, String.format("Wrong version=%d provided." +
                    " Failed to inflate the template layout", version));
        }
        // Both accepted versions inflate the version 1 layouts.
        return inflateV1(context, root, type);
    }

    /**
     * Unknown layout types are logged and return null, which the caller receives as-is.
     */
    private View inflateV1(Context context, ViewGroup root, LayoutType type) {
        View v = null;
        switch (type) {
            case DETAIL:
                // With a non-null root, the layout is attached to root and root itself is
                // returned.
                v = LayoutInflater.from(context).inflate(R.layout.detail_version_1 , root);
                break;
            case LIST:
            case HORIZONTAL_LIST:
            case VERTICAL_LIST:
                v = LayoutInflater.from(context).inflate(R.layout.list_version_1 , root);
                // Only list layouts need the DPAD focus hand-off; the detail layout keeps default
                // focus handling.
                configureDPADBehavior(v, root);
                break;
            default:
                Log.e(TAG, "Unknown layout type " + type.name());
        }
        return v;
    }

    /**
     * The root holds focus until the first DPAD key. That key moves focus into the grid, and the
     * root then stops taking focus or keys. No-op unless the list is a Leanback
     * HorizontalGridView.
     */
    private void configureDPADBehavior(View v, final ViewGroup root) {
        if (v != null) {
            View listView = v.findViewById(R.id.list_recycler_view);

            // only do special Leanback magic for Leanback grids. Confusingly, this means regular recyclerviews is the fallback
            if (listView != null && listView instanceof HorizontalGridView) {
                final HorizontalGridView gridView = (HorizontalGridView) listView;

                // Due to DPAD navigation functionalities of Leanback library HorizontalGridView,
                // List and all widgets inside (buttons etc) should be excluded from focus traversal.
                // At the same time root level should be in focus to trigger onKey events that are
                // necessary for list navigation.
                gridView.setFocusable(false);

                if (root != null) {
                    root.setFocusable(true);
                    root.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            boolean handled = false;
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    // Here v is the root the listener is on, not the inflated view
                                    // from the enclosing method.
                                    gridView.requestFocus();
                                    // To prevent infinite loop, reset these traits.
                                    v.setOnKeyListener(null);
                                    v.setFocusable(false);
                                    v.setFocusableInTouchMode(false);
                                    handled = true;
                                    break;
                                default:
                                    break;
                            }
                            // Non-DPAD keys return false, so they continue through normal
                            // dispatch.
                            return handled;
                        }
                    });
                }
            }
        }
    }
}
