package com.amazon.listrenderer.controllers.collators;

import com.amazon.listrenderer.PresenterReleaseEvent;
import com.amazon.listrenderer.events.ListEventBus;
import com.amazon.listrenderer.model.ListItemCollection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * An abstract class that represents a collator that assembles list pages
 * into a {@link ListItemCollection}.
 *
 */
public abstract class PageCollator {

    /** Where to collate the responses **/
    protected final ListItemCollection mCollection;

    protected final EventBus mEventBus;

    /**
     * Constructor taking an instance of ListItemCollection to collate data into
     * @param collection
     */
    public PageCollator( ListItemCollection collection ) {
        mCollection = collection;
        // The bus is chosen by the list identifier at construction time, so the identifier must be
        // set first. Changing it later does not move the registration.
        mEventBus = ListEventBus.getEventBus(mCollection.getListIdentifier());

        // Registering PageCollator to Single Listener (1 EventBus per ListToken)
        mEventBus.register(this);
    }

    /**
     * Event handler that listens for {@link PresenterReleaseEvent}. When received, we
     * unregister the object from the EventBus
     * @param event {@link PresenterReleaseEvent}
     */
    @Subscribe
    public void onEvent(PresenterReleaseEvent event) {
        // Only a release for this list's token unregisters the object. Otherwise it stays
        // registered on the bus and keeps receiving events.
        if ( event.getListToken().equals(mCollection.getListIdentifier()) ) {
            mEventBus.unregister(this);
        }
    }

}
