/*
 * Controller for one auxiliary object, identified by a label, a type and a position. When it is
 * given an ObjectDataSource, it registers its own observer on that source and forwards each
 * content change to an AuxObjectObserver, tagged with the controller's type. State changes are
 * ignored. Before a source is set, getItem returns null and onEvent returns false.
 */
package com.amazon.listrenderer.stage;

import com.amazon.gloria.ViewEvent;

import org.json.JSONObject;

public class AuxObjectController implements ObjectController {
    private ObjectDataSource mObjectDataSource;
    private AuxObjectObserver mObjectObserver;
    private final String mLabel;
    private final int mType;
    private final int mPosition;
    /**
     * Registered on whichever data source is set last. onChanged reads the item at the moment of
     * the change, and nothing is forwarded while no AuxObjectObserver is set.
     */
    private ObjectDataObserver mObserver = new ObjectDataObserver() {
        @Override
        public void onChanged() {
            if (mObjectObserver != null) {
                mObjectObserver.onChanged(mType, mObjectDataSource.getItem());
            }
        }

        @Override
        public void onStateChanged() {
        }
    };

    public AuxObjectController(String label, int type, int position) {
        mLabel = label;
        mType = type;
        mPosition = position;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public int getType() {
        return mType;
    }

    public int getPosition() {
        return mPosition;
    }

    public JSONObject getItem() {
        return (mObjectDataSource == null) ? null : mObjectDataSource.getItem();
    }

    @Override
    public void setDataSource(ObjectDataSource dataSource) {
        mObjectDataSource = dataSource;
        // dataSource must be non-null, because the observer is attached to it straight away.
        mObjectDataSource.setObserver(mObserver);
    }

    public void setObjectObserver(AuxObjectObserver objectObserver) {
        mObjectObserver = objectObserver;
    }

    /**
     * @return true if event handled
     */
    public boolean onEvent(ViewEvent viewEvent) {
        // With no data source yet, every event is reported as unhandled.
        return (mObjectDataSource == null) ? false : mObjectDataSource.onEvent(viewEvent);
    }

    public interface AuxObjectObserver {
        /**
         * @param type The type of the controller whose object changed
         * @param item The JSONObject content of the item if available
         */
        void onChanged(int type, JSONObject item);
    }
}
