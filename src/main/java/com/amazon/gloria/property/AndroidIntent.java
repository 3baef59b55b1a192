/*
 * Represents the resolved form of a template event action and carries it out.
 * AndroidIntentProperty builds instances and fills only the fields each type uses: action and uri
 * for INTENT, action and command for COMMAND, and childIntents for LIST. fire acts on INTENT and
 * LIST but only logs a COMMAND, so command text must be handled by the event dispatch code rather
 * than by fire.
 */
package com.amazon.gloria.property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.gloria.util.GLog;

import java.util.List;

/**
 * What a template event (onClick, onTouch, ...) does: a COMMAND (script text such as
 * "deleteItem('7')", handled by the view event dispatchers), an INTENT (an Android intent with an
 * action and a uri), or a LIST of intents fired in order.
 */
public class AndroidIntent {
    private static final String TAG = GLog.applyPrefix(AndroidIntent.class.getSimpleName());

    public enum ActionType {
        COMMAND,
        INTENT,
        LIST
    }

    public final ActionType type;
    /**
     * The intent action for an INTENT; for a COMMAND, the name of the function it calls.
     */
    public final String action;
    public final String uri;
    /**
     * The whole command text of a COMMAND.
     */
    public final String command;
    public final List<AndroidIntent> childIntents;

    /**
     * Package-private, so only code in this package creates instances; fields the type does not
     * use are passed as null.
     */
    AndroidIntent(ActionType type, String action, String uri, String command, List<AndroidIntent> childIntents) {
        this.type = type;
        this.action = action;
        this.uri = uri;
        this.command = command;
        this.childIntents = childIntents;
    }

    /**
     * Starts the activity an INTENT describes, or fires each child of a LIST in order. A COMMAND
     * does nothing here: the view event dispatchers carry it out.
     *
     * @throws RuntimeException (e.g. ActivityNotFoundException) when the intent cannot be started.
     */
    public void fire(Context context) {
        switch (type) {
            case INTENT:
                // A null action gives an intent with no action, and a null uri leaves the data
                // unset.
                Intent intent = new Intent(action);
                if (uri != null) {
                    intent.setData(Uri.parse(uri));
                }
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            case LIST:
                // Children fire in list order, and an exception from one of them stops those after
                // it.
                for (AndroidIntent child : childIntents) {
                    child.fire(context);
                }
                break;
            case COMMAND:
                Log.d(TAG, "Command left to the event dispatcher: " + command);
                break;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case COMMAND:
                return "AndroidIntent<COMMAND " + command + ">";
            case INTENT:
                return "AndroidIntent<INTENT " + action + " " + uri + ">";
            default:
                // LIST is the only type left, so the default branch covers it.
                return "AndroidIntent<LIST " + childIntents + ">";
        }
    }
}
