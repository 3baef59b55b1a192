/*
 * Runs one directive file through TvCard the way the tests do, then reports instead of asserting.
 * It writes a PNG of the decor view and prints an indented view tree with ids, texts, images,
 * visibility and window bounds, everything SpeechServiceStandIn recorded, and the app's Log.wtf
 * lines. readDirectives is shared with GloriaListActivityTest, so both read samples the same way.
 * The first directive starts the activity, later ones go through card.deliver, and the looper is
 * idled once before anything is printed.
 */
package com.amazon.ftv.glorialist;

import amazon.speech.simclient.common.SpeechServiceStandIn;
import amazon.speech.simclient.directive.Directive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as the speech service would: reads a file of directives
 * (system property "directives"; one directive or an array), starts GloriaListActivity with the
 * first, hands the later ones to ListService or as broadcasts as the manifest routes them, lets
 * the main looper run, writes the screen to a PNG (system property "screen", default
 * target/screen.png; only with native graphics) and prints the view tree and what the speech
 * service stand-in received. Not part of the normal test run: {@code mvn -B -q test -Dtest=Launcher
 * -Ddirectives=samples/renderList.json}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TvCard.QUALIFIERS)
public class Launcher {

    @Test
    public void start() throws Exception {
        final String path = System.getProperty("directives");
        // Without the property there is nothing to run, so the test fails at once with a message
        // naming the flag to use.
        if (path == null) {
            throw new IllegalArgumentException("Give the directives file: -Ddirectives=samples/renderList.json");
        }
        final List<JSONObject> directives = readDirectives(new File(path));
        final TvCard card = new TvCard();
        // directives.get(0) throws on a file holding an empty array, before anything starts.
        System.out.println("== Starting GloriaListActivity with " + describe(directives.get(0)));
        card.start(directives.get(0));
        // Later directives are delivered in file order, after the activity has started.
        for (int i = 1; i < directives.size(); i++) {
            System.out.println("== " + card.deliver(directives.get(i)) + ": " + describe(directives.get(i)));
        }
        // One idle after all deliveries lets posted main-thread work finish before the screen is
        // read.
        card.idle();

        System.out.println("== Screen");
        if (card.activity() != null) {
            writeScreen(card.activity());
            printTree(card.activity().getWindow().getDecorView(), "");
        } else {
            System.out.println("(no activity)");
        }
        printStandIn();
        printFailures();
    }

    /**
     * @return the directives of file: one JSON object, or an array of them.
     */
    public static List<JSONObject> readDirectives(File file) throws IOException, JSONException {
        // Trimmed so that leading whitespace cannot hide the opening bracket that marks an array.
        final String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        final List<JSONObject> directives = new ArrayList<>();
        // An array yields its objects in file order; an element that is not an object makes
        // getJSONObject throw JSONException.
        if (text.startsWith("[")) {
            final JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                directives.add(array.getJSONObject(i));
            }
        } else {
            directives.add(new JSONObject(text));
        }
        return directives;
    }

    private static String describe(JSONObject directive) {
        final JSONObject header = directive.optJSONObject("header");
        // optJSONObject and optString never throw, so a directive with missing header fields still
        // prints, with empty parts such as ".name".
        return header == null ? "(no header)" : header.optString("namespace") + "." + header.optString("name");
    }

    private static void writeScreen(Activity activity) throws IOException {
        final GraphicsMode.Mode mode = ConfigurationRegistry.get(GraphicsMode.Mode.class);
        if (mode != GraphicsMode.Mode.NATIVE) {
            System.out.println("(graphics mode " + mode + ", so no PNG is written: the launcher draws with"
                    + " Robolectric's native graphics, which have no Linux Arm build, on x86 only)");
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so the decor view must already be laid
        // out when this runs.
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path comes from the screen property, and its directory must already exist for
        // FileOutputStream to open the file.
        final File file = new File(System.getProperty("screen", "target/screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + file.getAbsolutePath() + ", "
                + decor.getWidth() + "x" + decor.getHeight() + " px)");
    }

    private static void printTree(View view, String indent) {
        final StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry, such as generated ones, throw here and fall back
                // to their hex value.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are escaped so that each view stays on one output line.
            line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        if (view instanceof ImageView) {
            final Drawable drawable = ((ImageView) view).getDrawable();
            line.append(" image=").append(drawable == null ? "none" : drawable.getClass().getSimpleName());
            // Only a ColorDrawable background has a single color to print, written as the hex of
            // its ARGB int.
            if (view.getBackground() instanceof ColorDrawable) {
                line.append(" background=#").append(Integer.toHexString(((ColorDrawable) view.getBackground()).getColor()));
            }
        }
        // VISIBLE adds nothing; GONE and INVISIBLE are spelled out.
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        final int[] location = new int[2];
        // Bounds are in window coordinates: the location from getLocationInWindow plus the view's
        // size, printed as [left,top][right,bottom].
        view.getLocationInWindow(location);
        line.append(' ').append(new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight()).toShortString());
        System.out.println(line);
        // Children of a GONE group are not printed, while an INVISIBLE group still lists its own.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** What the app logged as terrible failures (Log.wtf), such as a parser's error. */
    private static void printFailures() {
        System.out.println("== Failures the app logged (Log.wtf)");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log.wtf lines are recorded at level ASSERT, so this picks out those failures.
            if (item.type == Log.ASSERT) {
                System.out.println("  " + item.tag + ": " + item.msg
                        + (item.throwable == null ? "" : ": " + item.throwable));
            }
        }
    }

    private static void printStandIn() {
        System.out.println("== Speech service stand-in");
        System.out.println("events:");
        for (SpeechServiceStandIn.SentEvent event : SpeechServiceStandIn.getSentEvents()) {
            System.out.println("  " + event);
        }
        System.out.println("device contexts:");
        for (SpeechServiceStandIn.DeviceContext context : SpeechServiceStandIn.getDeviceContexts()) {
            System.out.println("  " + context);
        }
        System.out.println("acknowledged directives:");
        for (Directive directive : SpeechServiceStandIn.getAcknowledgedDirectives()) {
            System.out.println("  " + directive.getNamespace() + "." + directive.getName()
                    + " id=" + directive.getDirectiveId());
        }
    }
}
