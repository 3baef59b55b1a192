package com.amazon.listrenderer.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.services.handlers.CancelDirectiveHandler;
import com.amazon.listrenderer.services.handlers.DirectiveHandler;
import com.amazon.listrenderer.services.handlers.ItemOperationDirectiveHandler;
import com.amazon.listrenderer.services.handlers.ListPageDirectiveHandler;
import com.amazon.listrenderer.services.handlers.NavigateDirectiveHandler;
import com.amazon.listrenderer.services.handlers.OperationFailedDirectiveHandler;
import com.amazon.listrenderer.services.handlers.PrepareReadDirectiveHandler;
import com.amazon.listrenderer.services.handlers.ReadDirectiveHandler;
import com.amazon.listrenderer.services.handlers.ScrollListDirectiveHandler;
import com.amazon.listrenderer.services.handlers.UpdatePageDirectiveHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Sole purpose of this class is to handle incoming intent sent by alexa , parse the
 * content to verify if it is a valid directive and post it on the event bus.
 */
public class ListService extends Service {
    /**
     * Tag derived from this class, shared by every log call in the service.
     */
    private static final String TAG = LogTag.getTagForClass(ListService.class);

    private final IBinder mBinder = new LocalBinder();
    /**
     * Registration order is the match order in onStartCommand. Only the first handler whose
     * actions match an intent ever sees it.
     */
    private final List<DirectiveHandler> mHandlers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "OnCreate: registering Handlers");

        // Handlers are built in onCreate, which Android runs before the first onStartCommand, so
        // the list is filled before any intent arrives.
        mHandlers.add(new ListPageDirectiveHandler());
        mHandlers.add(new UpdatePageDirectiveHandler());
        mHandlers.add(new ItemOperationDirectiveHandler());
        mHandlers.add(new OperationFailedDirectiveHandler());
        // Gets this service so a cancel directive can reach every registered handler, this one
        // included.
        mHandlers.add(new CancelDirectiveHandler(this));
        mHandlers.add(new PrepareReadDirectiveHandler());
        mHandlers.add(new ReadDirectiveHandler());
        mHandlers.add(new ScrollListDirectiveHandler());
        mHandlers.add(new NavigateDirectiveHandler());
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    /**
     * LocalBinder can be used to fetch the instance of {@link ListService}
     * by any other activity/fragment/service which wants to bind itself
     * to {@link ListService}
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the instance of {@link ListService} .
         *
         * @return instance of {@link ListService}
         */
        public ListService getService() {
            return ListService.this;
        }

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.i(TAG, "Received start id " + startId);
        // A null intent is ignored and the service still answers START_NOT_STICKY.
        if (intent != null) {
            for (DirectiveHandler handler : mHandlers) {
                if (handler.handles(intent)) {
                    Log.d(TAG, String.format("Handler %s handles action %s", handler, intent.getAction()));

                    handler.handle(intent);

                    // Return as soon as we find a match to avoid trying to handle the intent a second time.
                    return START_NOT_STICKY;
                }
            }

            // Reached only when no handler claimed the action, which includes an intent with a
            // null action.
            Log.wtf(TAG, "Unrecognized directive action");
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    /**
     * Helper method to call into each {@link DirectiveHandler} to cancel any previously parsed, but still unhandled
     * directives. 'Cancel' in this case really means 'drop' since they won't really be canceled since they've already been
     * handled. Instead the reference will be released so the directive can be GC'd.
     */
    public void cancelUnhandledDirectives() {
        // Every handler is called; only those that override cancel do anything.
        for (DirectiveHandler handler : mHandlers) {
            handler.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Once cleared, onStartCommand and cancelUnhandledDirectives find no handlers.
        mHandlers.clear();
    }

}
