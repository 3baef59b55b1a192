/*
 * The "activity" object. JavaScriptActivity calls its runOn* hooks through the activity
 * lifecycle, with the activity's root view as the argument (none for runOnPreCreate); a template
 * script handles one by setting the matching handler, e.g.
 *     activity.onBackPressed = function (root) { ...; return true; };
 * runOnBackPressed returns the handler's result, which tells Java whether the back press was
 * consumed; without a handler it returns false.
 * ScriptFileLoader joins the lines of this file without separators: block comments only, and
 * every statement ends with a semicolon.
 */
var activity = {
    runOnPreCreate: function () {
        if (typeof this.onPreCreate === 'function') {
            this.onPreCreate();
        }
    },
    runOnCreate: function (root) {
        if (typeof this.onCreate === 'function') {
            this.onCreate(root);
        }
    },
    runOnStart: function (root) {
        if (typeof this.onStart === 'function') {
            this.onStart(root);
        }
    },
    runOnResume: function (root) {
        if (typeof this.onResume === 'function') {
            this.onResume(root);
        }
    },
    runOnPause: function (root) {
        if (typeof this.onPause === 'function') {
            this.onPause(root);
        }
    },
    runOnStop: function (root) {
        if (typeof this.onStop === 'function') {
            this.onStop(root);
        }
    },
    runOnBackPressed: function (root) {
        if (typeof this.onBackPressed === 'function') {
            return this.onBackPressed(root);
        }
        return false;
    }
};
