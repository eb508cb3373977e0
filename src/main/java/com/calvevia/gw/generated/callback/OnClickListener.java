/*
 * Adapts Android's View.OnClickListener to a single Listener, passing along the source id fixed at
 * construction so one listener can tell many click sources apart.
 */
package com.calvevia.gw.generated.callback;

/**
 * A convenience class to listen to events from all listener fields.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg0);
    }
    final Listener mListener;
    final int mSourceId;
    public  OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View arg0) {
        mListener._internalCallbackOnClick(mSourceId, arg0);
    }
}
