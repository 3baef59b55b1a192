package com.amazon.gloria.smarthome.proto;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.amazon.gloria.R;
import com.amazon.gloria.ViewEvent;
import com.amazon.gloria.property.AndroidIntent;

/**
 * This is a listener class to increment and decrement the icons on OnTouch event,
 * this class keeps an internal Runnable that it posts to the view while it is pressed.
 * The first touch event is sent right away, the next one after 300 ms.
 * After that delay is subtracted by 30 till the delay hits 60,
 * once the delay hits 60 it is not decremented any more.
 * The delay is reset to 300 ms once the user releases the button.
 */
public class ThermostatTouchListener implements View.OnTouchListener {

    static private String TOUCH_EVENT = "Touch";

    private static final int INITIAL_DELAY = 300;
    //min delay of 60 ms after which delay is not decremented
    private static final int MIN_DELAY = 60;
    //subtracting 30 ms every loop from 300 so it will take 8 loops to get the delay to 60 ms
    private static final int DELAY_DECREMENT = 30;

    /**
     * View the runnable is posted to and whose pressed state follows the touch.
     */
    private final View mView;

    //Delay in ms before the next touch event is sent
    private int mDelay;

    private ThermostatRunnable mRunnable;

    private AndroidIntent mIntent;

    private ThermostatTouchListener(View view, AndroidIntent intent) {
        mDelay = INITIAL_DELAY;
        mIntent = intent;
        mView = view;
        mRunnable = new ThermostatRunnable();
    }

    public static void assign(ImageButton imageButton, AndroidIntent data) {
        Object tag = imageButton.getTag(R.id.view_event_handler_tag);
        // Rebinding swaps the intent on the cached listener. A repeat already running picks it up
        // on its next run, because run reads mIntent each time.
        if (tag instanceof ThermostatTouchListener) {
            ((ThermostatTouchListener) tag).mIntent = data;
        } else {
            ThermostatTouchListener listener = new ThermostatTouchListener(imageButton, data);
            imageButton.setTag(R.id.view_event_handler_tag, listener);
            imageButton.setOnTouchListener(listener);
        }
    }

    /**
     * On touch down the repeating runnable is started, on release or cancel it is stopped.
     *
     * @param view
     * @param event
     * @return whether the event was handled
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Down, up and cancel are consumed. That includes down, so the button's own click handling
        // never sees the press.
        boolean consumed = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                press();
                break;
            case MotionEvent.ACTION_UP:
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            // Moves and other actions return false and fall through to the view's own
            // onTouchEvent.
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * On user touch this method starts the runnable that keeps sending touch events
     * while the user holds the button
     */
    private void press() {
        mView.setPressed(true);
        // post with no delay, so the first touch event goes out right after the press.
        mView.post(mRunnable);
    }

    /**
     * After the user stops touch remove the pending runnable and reset the delay
     */
    private void cancel() {
        mView.setPressed(false);
        // Stops the pending repeat. Without this the runnable would keep rescheduling itself after
        // release.
        mView.removeCallbacks(mRunnable);
        mDelay = INITIAL_DELAY;
    }



    /**
     * a runnable that sends a touch event and reschedules itself
     */
    private class ThermostatRunnable implements Runnable {

        @Override
        public void run() {
            ViewEvent.obtain(mView, TOUCH_EVENT).setData(mIntent).send();
            // Reschedules before decrementing, so the gaps run 300, 270 … down to 60 ms and then
            // stay at 60 ms.
            mView.postDelayed(this, mDelay);
            // 300 − 8 × 30 lands exactly on MIN_DELAY. With values that don't divide evenly, the
            // delay drops below it once; for example, a step of 70 goes 90 → 20.
            if (mDelay > MIN_DELAY) {
                mDelay = mDelay - DELAY_DECREMENT;
            }
        }
    }
}
