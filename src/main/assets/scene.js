/*
 * The "scene" object. JavaScriptScene calls scene.runOnCreateView once a scene's view exists,
 * passing that scene's facade, which gives the scene's root view and name as "root" and "name";
 * a template script handles it by setting
 *     scene.onCreateView = function (current) { ... current.root ... current.name ... };
 * ScriptFileLoader joins the lines of this file without separators: block comments only, and
 * every statement ends with a semicolon.
 */
var scene = {
    runOnCreateView: function (current) {
        if (typeof this.onCreateView === 'function') {
            this.onCreateView(current);
        }
    }
};
