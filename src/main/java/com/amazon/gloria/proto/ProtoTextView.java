/*
 * Turns template nodes into configured TextViews. init reads each text key into a property object
 * once, and bind first applies the base view properties, then applies the text properties that are
 * ready for the given data. HTML content goes through parseHtml, which rewrites img and action
 * elements into forms Html.fromHtml can carry and keeps their attributes aside in document order.
 * It then swaps the resulting spans for InlineImageSpans and ActionSpans. bindHtml reports those
 * spans to the listener, enables link movement when actions exist, and keeps one MarkupTouchHelper
 * per view; the override class is static and shared by every node of this type.
 */
package com.amazon.gloria.proto;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.amazon.gloria.R;
import com.amazon.gloria.Script;
import com.amazon.gloria.ViewFactory;
import com.amazon.gloria.binding.IAttributes;
import com.amazon.gloria.markup.Action;
import com.amazon.gloria.markup.ActionSpan;
import com.amazon.gloria.markup.InlineImageSpan;
import com.amazon.gloria.markup.MarkupTouchHelper;
import com.amazon.gloria.property.ColorStateListProperty;
import com.amazon.gloria.property.DimensionProperty;
import com.amazon.gloria.property.IntegerProperty;
import com.amazon.gloria.property.ResourceIdProperty;
import com.amazon.gloria.property.StringProperty;
import com.amazon.gloria.resources.Ids;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Template node for a TextView. Keys: "text", "html", "textColor" (a color or a state map, see
 * {@link ColorStateListProperty}), "textSize" (sp by default), "textAppearance", "maxLines" and
 * "ttsUrl" (stored in the tts_url_tag for karaoke).
 * <p>
 * "html" is HTML as {@link Html#fromHtml} reads it, plus two elements: {@code <img src="url"
 * width="40" height="20" lines="1" alt="..." sprite="x y" valign="bottom">} becomes an
 * {@link InlineImageSpan}, and {@code <action name="n" value="v">text</action>} an
 * {@link ActionSpan}. Each such span is passed to the listener as an "html" binding.
 */
public class ProtoTextView extends ProtoView {
    public static final String TYPE = "TextView";
    public static final Class<? extends TextView> VIEW_CLASS = TextView.class;

    /**
     * Matches an img or action start tag, self-closing or not: group 1 is the element name and
     * group 2 the raw attribute text up to the first '>'. Closing action tags are not matched and
     * pass through unchanged to Html.fromHtml.
     */
    private static final Pattern sMarkupTag = Pattern.compile("<(img|action)\\b([^>]*?)/?>",
            Pattern.CASE_INSENSITIVE);
    /**
     * Group 2 holds a double-quoted value and group 3 a single-quoted one, so exactly one of them
     * is non-null per match; unquoted attribute values do not match and are dropped.
     */
    private static final Pattern sAttribute = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /**
     * Process-wide: setting it affects every ProtoTextView, and it only replaces a plain TextView,
     * never a registered subclass.
     */
    private static Class<? extends TextView> sOverrideClass;

    private StringProperty mText;
    private StringProperty mHtml;
    private ColorStateListProperty mTextColor;
    private DimensionProperty mTextSize;
    private ResourceIdProperty mTextAppearance;
    private IntegerProperty mMaxLines;
    private StringProperty mTtsUrl;

    /**
     * Makes TextView nodes create viewClass instead of TextView.
     */
    public static void overrideClass(Class<? extends TextView> viewClass) {
        sOverrideClass = viewClass;
    }

    public ProtoTextView(JSONObject template, Ids ids, IAttributes attributes) {
        super(template, ids, attributes);
    }

    @Override
    protected Class<? extends View> getViewClass() {
        // A registered class that is not a TextView falls back to TextView; the override then
        // applies only when the result is exactly TextView. For example, a registered Button stays
        // Button, while a registered View becomes TextView and then the override class.
        Class<? extends View> viewClass = super.getViewClass();
        if (!TextView.class.isAssignableFrom(viewClass)) {
            viewClass = TextView.class;
        }
        return viewClass == TextView.class && sOverrideClass != null ? sOverrideClass : viewClass;
    }

    @Override
    public void init(Context context, DisplayMetrics metrics) throws JSONException {
        super.init(context, metrics);
        mText = StringProperty.create(mTemplate, "text");
        mHtml = StringProperty.create(mTemplate, "html");
        mTextColor = ColorStateListProperty.create(mTemplate, "textColor");
        // A number without a unit is read as sp.
        mTextSize = DimensionProperty.create(mTemplate, "textSize", TypedValue.COMPLEX_UNIT_SP);
        mTextAppearance = ResourceIdProperty.create(mTemplate, "textAppearance");
        mMaxLines = IntegerProperty.create(mTemplate, "maxLines");
        mTtsUrl = StringProperty.create(mTemplate, "ttsUrl");
    }

    @Override
    public void bind(View view, JSONObject data, ViewFactory.Listener listener) throws JSONException {
        super.bind(view, data, listener);
        // When a layout inflated a view that is not a TextView, only the base properties from
        // super.bind are applied.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        // Appearance goes first because setTextAppearance also sets color and size; applying it
        // later would overwrite an explicit textColor or textSize.
        if (ready(mTextAppearance, data)) {
            int appearance = mTextAppearance.get(data, mAttributes);
            // 0 means no resource, so the view keeps its current appearance.
            if (appearance != 0) {
                textView.setTextAppearance(appearance);
            }
        }
        if (ready(mTextColor, data)) {
            ColorStateList colors = mTextColor.get(data, mAttributes);
            if (colors != null) {
                textView.setTextColor(colors);
            }
        }
        if (ready(mTextSize, data)) {
            DisplayMetrics metrics = textView.getResources().getDisplayMetrics();
            // The dimension is converted to pixels with the view's own display metrics and set in
            // px, so the size is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mTextSize.get(data, mAttributes).toPixelSize(metrics));
        }
        if (ready(mMaxLines, data)) {
            textView.setMaxLines(mMaxLines.get(data, mAttributes));
        }
        // When both text and html are ready, html is applied afterwards and replaces this plain
        // text.
        if (ready(mText, data)) {
            textView.setText(mText.get(data, mAttributes));
        }
        if (ready(mHtml, data)) {
            bindHtml(textView, mHtml.get(data, mAttributes), listener);
        }
        if (ready(mTtsUrl, data)) {
            textView.setTag(R.id.tts_url_tag, mTtsUrl.get(data, mAttributes));
        }
    }

    private void bindHtml(TextView textView, String html, ViewFactory.Listener listener) {
        // A null html value binds as empty text, which clears the previous content and its spans.
        Spanned spanned = parseHtml(html != null ? html : "");
        textView.setText(spanned);

        boolean clickable = false;
        // Only image and action spans are reported, each under the "html" key; other spans such as
        // bold pass silently.
        for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
            if (span instanceof InlineImageSpan || span instanceof ActionSpan) {
                clickable |= span instanceof ActionSpan;
                if (listener != null) {
                    listener.onBind(textView, mHtml.getKey(), span);
                }
            }
        }
        // The movement method is only ever set here; a later bind whose html has no actions leaves
        // it in place.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The helper lives in a view tag, so rebinding the same view resets one delegate for the
        // new spans instead of installing a new one each time.
        Object helper = textView.getTag(R.id.explore_by_touch_helper);
        if (helper instanceof MarkupTouchHelper) {
            ((MarkupTouchHelper) helper).reset();
        } else {
            MarkupTouchHelper touchHelper = new MarkupTouchHelper(textView);
            ViewCompat.setAccessibilityDelegate(textView, touchHelper);
            textView.setTag(R.id.explore_by_touch_helper, touchHelper);
        }
    }

    /**
     * Parses html, turning the img and action elements into InlineImageSpans and ActionSpans.
     */
    static Spanned parseHtml(String html) {
        // Images are looked up by their index in this list; actions form a queue that the tag
        // handler consumes in the same document order in which they were added.
        final List<Map<String, String>> images = new ArrayList<>();
        final ArrayDeque<Map<String, String>> actions = new ArrayDeque<>();
        StringBuffer marked = new StringBuffer();
        Matcher matcher = sMarkupTag.matcher(html);
        while (matcher.find()) {
            Map<String, String> attributes = parseAttributes(matcher.group(2));
            String replacement;
            if ("img".equalsIgnoreCase(matcher.group(1))) {
                // The img element keeps only its index as src, so the ImageSpan's source leads
                // back to the saved attributes; for example, the second img becomes src="1".
                replacement = "<img src=\"" + images.size() + "\">";
                images.add(attributes);
            } else {
                // The action start tag loses its attributes; Html.fromHtml hands the unknown tag
                // to actionHandler, which polls the queue in the same order.
                replacement = "<action>";
                actions.add(attributes);
            }
            // quoteReplacement keeps any '$' or '\' in the replacement literal instead of treating
            // it as a group reference.
            matcher.appendReplacement(marked, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(marked);

        Html.ImageGetter placeholder = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The drawable is only a placeholder; every resulting ImageSpan is replaced by an
                // InlineImageSpan below.
                return new ColorDrawable();
            }
        };
        Html.TagHandler actionHandler = new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
                if (!"action".equalsIgnoreCase(tag)) {
                    return;
                }
                if (opening) {
                    // poll returns null once the queue is empty, and the Action then gets a null
                    // name and value.
                    Map<String, String> attributes = actions.poll();
                    Action action = new Action(attributes != null ? attributes.get("name") : null,
                            attributes != null ? attributes.get("value") : null);
                    // A zero-length mark at the current end records where the action text starts;
                    // getSpanStart reads it back when the element closes.
                    output.setSpan(action, output.length(), output.length(), Spanned.SPAN_MARK_MARK);
                } else {
                    // A close pairs with the last Action marker getSpans returns; a close with no
                    // open marker is ignored.
                    Action[] open = output.getSpans(0, output.length(), Action.class);
                    if (open.length > 0) {
                        Action action = open[open.length - 1];
                        int start = output.getSpanStart(action);
                        output.removeSpan(action);
                        // The marker is swapped for an ActionSpan that covers everything appended
                        // since the start.
                        output.setSpan(new ActionSpan(action), start, output.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        };
        // The result is copied into a SpannableStringBuilder so its spans can be removed and
        // replaced.
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(marked.toString(), Html.FROM_HTML_MODE_LEGACY, placeholder, actionHandler));

        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // The source is the index written during the rewrite; width and height go through the
            // local parseInt, so a missing value becomes 0.
            Map<String, String> a = images.get(Integer.parseInt(span.getSource()));
            InlineImageSpan inline = new InlineImageSpan(a.get("src"), parseInt(a.get("width")),
                    parseInt(a.get("height")), parseFloat(a.get("lines")), a.get("alt"), a.get("sprite"),
                    a.get("valign"));
            // The InlineImageSpan covers exactly the range the ImageSpan held.
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(inline, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Names are lower-cased and values HTML-decoded, so width="40" and WIDTH='40' are the same and
     * &amp; becomes &; for a repeated name the last value wins.
     */
    private static Map<String, String> parseAttributes(String s) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = sAttribute.matcher(s);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            attributes.put(matcher.group(1).toLowerCase(), Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString());
        }
        return attributes;
    }

    private static int parseInt(String s) {
        try {
            // Whitespace and "px" are stripped: "40px" gives 40 and " 20 " gives 20, while "1.5",
            // "2em" or null give 0.
            return s != null ? Integer.parseInt(s.trim().replace("px", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float parseFloat(String s) {
        try {
            // "1.5" gives 1.5f; a null or unparseable value gives 0.
            return s != null ? Float.parseFloat(s.trim()) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Script accessors for text views.
     */
    @Script.Wrapper(TextView.class)
    public static class TextViewWrapper extends ViewWrapper {
        @Script.GET("text")
        public static String getText(TextView view) {
            // toString drops any spans, so html content comes back as plain text.
            return view.getText().toString();
        }

        @Script.SET("text")
        public static void setText(TextView view, String text) {
            // Setting plain text replaces any spans from html, including images and actions.
            view.setText(text);
        }
    }
}
