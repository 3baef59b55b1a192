/*
 * Reads first_commit_r_fields.txt and checks each listed R field against the resources Robolectric
 * loaded for the app. A line holds the R class, a resource type and a field name. A plain field
 * must be an id whose type and entry name match the line. A styleable field names an int[] whose
 * entries, at the indexes its companion fields give, must be the attr ids found by name. Blank
 * lines and lines starting with # are skipped.
 */
package com.amazon.ftv.glorialist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * The first commit's R classes hold fixed ids; res/values/public.xml pins each resource the code
 * reaches through them, so every such field must name the resource aapt built under that id.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void firstCommitRFieldsMatchBuiltResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int checked = 0;
        // The list is read from the test class's own package on the classpath. Try-with-resources
        // closes the reader even when an assertion fails partway through.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("first_commit_r_fields.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(" ");
                // f[0] is the R class and f[1] its nested type, so the line "pkg.R string title"
                // loads pkg.R$string and reads its field title.
                Class<?> type = Class.forName(f[0] + "$" + f[1]);
                if (f[1].equals("styleable")) {
                    // Each attr of the int[] sits at the index its <styleable>_<attr> field gives.
                    int[] attrs = (int[]) type.getField(f[2]).get(null);
                    for (Field index : type.getFields()) {
                        if (index.getType() == int.class && index.getName().startsWith(f[2] + "_")) {
                            String attr = index.getName().substring(f[2].length() + 1);
                            // <styleable>_android_<attr> names a framework attr.
                            boolean framework = attr.startsWith("android_");
                            int expected = framework
                                    ? res.getIdentifier(attr.substring(8), "attr", "android")
                                    : res.getIdentifier(attr, "attr", pkg);
                            assertEquals(line + " " + attr, expected, attrs[index.getInt(null)]);
                        }
                    }
                } else {
                    int id = type.getField(f[2]).getInt(null);
                    assertEquals(line, f[1], res.getResourceTypeName(id));
                    // Resource entry names may contain dots where R field names have underscores,
                    // so a resource Theme.Dark must match field Theme_Dark.
                    assertEquals(line, f[2], res.getResourceEntryName(id).replace('.', '_'));
                }
                checked++;
            }
        }
        // Makes an empty or comment-only list fail rather than pass with nothing checked.
        assertTrue(checked > 0);
    }
}
