package com.amazon.gloria.karaoke;

import amazon.speech.simclient.tts.SpeechMarksListener;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.VisibleForTesting;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.androidlogutil.LogUtil;
import com.amazon.listrenderer.LogTag;
import com.amazon.listrenderer.ScrollConfigProvider;
import com.amazon.listrenderer.scrolling.ScrollConfig;
import com.amazon.listrenderer.scrolling.ScrollConfigParser;
import com.amazon.listrenderer.utils.SystemProperties;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides karaoke highlighting over passed text
 */
public class KaraokeText implements SpeechMarksListener {
    private static final String TAG = LogTag.getTagForClass(KaraokeText.class);

    private static final String SPEECH_MARK_TYPE = "type";
    private static final String SPEECH_MARK_WORD = "word";
    private static final String SPEECH_MARK_VALUE = "value";
    private static final String SPEECH_MARK_TIME = "time";

    /** The TextView we are going to interject speech mark processing */
    private final TextView mTextView;

    /** spans (entangled with the layout) we'll employ to state the lines we're scrolling */
    private KaraokeSpan[] mSpan;

    /** Array with starting offsets of layout lines. Layouts start at 0 for position. */
    private int[] mSpanStart;

    /** Array with ending offsets of layout lines. */
    private int[] mSpanEnd;

    /** tracks whether the spans have been built from the TextView's layout */
    @VisibleForTesting
    boolean mHasLayout;

    /** speech marks are posted to this handler for processing */
    private Handler mHandler;

    /** The scroll config is supplied through an injected provider so that it can be replaced
     * in tests. The default config is requested and parsed against the view's overrides
     * lazily, once the layout is known.
     */
    private ScrollConfigProvider mScrollConfigProvider;
    private ScrollConfig mKaraokeScrollConfig;

    /**
     * A TextView can be wrapped inside a ScrollView, in which case we scroll it.
     * But in case it is not inside a scrollview then we move it up.
     */
    private ScrollView mScrollView;

    /**
     * The animator driving the animation of scrolling the TextView inside a ScrollView to the
     * associated spans
     */
    private ObjectAnimator mLineScrollAnimator;

    /** If we don't know the layout initially we stash any requested marks and replay them as
     * soon as we sort out the layout */
    private List<String> mMarkQueue = new ArrayList<String>();

    /** active line is the line currently being scrolled with karaoke highlighting */
    private int mActiveLine = -1;

    /** interpolator sets how the karaoke scrolls over the sentence */
    private Interpolator mInterpolator;

    /** Start time used used with word marks to synchronize their playout with audio */
    private long mStartTime = 0;

    /** Tracks the position (index) of the speechmark and is updated when comparing the text
     * we are looking for in the TV's text */
    @VisibleForTesting
    int mOffset;

    /**
     * KaraokeText facilitates tracking text in a TextView and highlighting as the text is read
     * aloud.
     * @param textView holds the text to be read out & tracked
     * @param scrollConfigProvider provides the scrollConfig to our karaokeText scroll animator
     * @param interpolator interpolator used by the scroll animator
     * @param scrollView may be null; an enclosing ScrollView is looked up once the layout is known
     * @param handler handler speech marks are processed on; a mock can be passed for testing
     */
    @VisibleForTesting
    KaraokeText(final TextView textView,
                       final ScrollConfigProvider scrollConfigProvider,
                       final Interpolator interpolator,
                       final ScrollView scrollView,
                       final Handler handler) {
        mTextView = textView;
        mScrollConfigProvider = scrollConfigProvider;
        mScrollView = scrollView;
        mInterpolator = interpolator;
        mHandler = handler;
        // If the TextView has no layout yet, the spans are built later, when the first mark is
        // processed.
        ensureLayout();
    }

    /**
     * Find a TextView tagged with a TTS URL under the given view and wrap it.
     *
     * @return null if no such TextView is found, otherwise an instance
     */
    public static KaraokeText find(final View view, final ScrollConfigProvider scrollConfigProvider) {
        KaraokeText found = null;
        final TextView textView = findValidTextView(view);
        if (textView != null) {
            final Interpolator interpolator = AnimationUtils.loadInterpolator(textView.getContext(),
                    amazon.fluid.alexa.R.anim.f_interpolator_accelerate_decelerate);

            // new Handler() binds to the calling thread's Looper, so find must be called on a
            // thread with a Looper. Marks are then processed on that thread.
            found = new KaraokeText(textView, scrollConfigProvider, interpolator,
                    null, new Handler());
        }
        return found;
    }

    /**
     * Let callers reset the karaoke tracker to the top.
     * This is mainly used to reset the ui if the audio
     * has stopped/stalled.
     */
    public void reset(){
        // With -1, every span is deactivated and no scroll happens. Queued marks and the start
        // time are kept.
        setActiveLine(-1);
        mOffset = 0;
    }

    /**
     * Lookup the ttsUrl in the TextView's tag property.
     *
     * @return URL for the item, or null if it can't be found
     */
    public URL getTtsUrl() {
        URL ttsUrl = null;
        try {
            final Object tag = mTextView.getTag(R.id.tts_url_tag);

            // Only non-empty String tags give a URL. A malformed string also yields null.
            if (tag != null && tag instanceof String) {
                final String ttsUrlString = (String)tag;

                if (!TextUtils.isEmpty(ttsUrlString)) {
                    ttsUrl = new URL(ttsUrlString);
                }
            }
        } catch (MalformedURLException e) {
            // Returning null above
        }

        return ttsUrl;
    }

    /**
     * Call this method to synchronize layouts (which can occur asynchronously) and accompanying
     * UI state changes we make against the TextView.  This includes creating the spans, flagging
     * the view with karaoke colors, and extension points for the developer to tweak scroll
     * behaviors.
     *
     * We build out the spans here because we need to react to "layout events" rather than TTS/audio
     * events.  The mark is received and then we check layout state for processing.  If the layout
     * isn't finished we simply enqueue marks that we receive and replay them in order during the
     * ensureLayout block so that the KV (word->karaoke_span) mappings are guaranteed to be set up.
     *
     */
    private boolean ensureLayout() {
        if (mHasLayout) {
            Log.d(TAG, "ensureLayout:  mHasLayout is set, returning true");
            return true;
        }

        final Layout layout = mTextView.getLayout();

        if (layout == null) {
            Log.d(TAG, "ensureLayout:  could not get layout from TextView");
            return false;
        }

        // Start layout processing

        // Get text and convert it to spannable if necessary
        final CharSequence text = mTextView.getText();
        final int textLength = text.length();

        final Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);

            if (text instanceof Spanned) {
                TextUtils.copySpansFrom(
                        (Spanned) text, 0, textLength, Object.class, spannable, 0);
            }
        }

        // Remove any existing karaoke spans
        final KaraokeSpan spans[] = spannable.getSpans(0, textLength, KaraokeSpan.class);
        // Karaoke spans left from an earlier pass over the same text would otherwise stack with
        // the new per-line spans.
        for (int ii = 0; ii < spans.length; ii++) {
            spannable.removeSpan(spans[ii]);
        }

        // Create karaoke spans
        final int linesCount = layout.getLineCount();
        mSpan = new KaraokeSpan[linesCount];
        mSpanStart = new int[linesCount];
        mSpanEnd = new int[linesCount];
        final int color = getKaraokeColor();

        for (int ii = 0; ii < linesCount; ii++) {
            // There is one span per layout line. Its start and end offsets are recorded so that
            // character offsets can be mapped back to lines.
            mSpan[ii] = new KaraokeSpan(color);
            mSpanStart[ii] = layout.getLineStart(ii);
            mSpanEnd[ii] = layout.getLineEnd(ii);
            spannable.setSpan(mSpan[ii], mSpanStart[ii], mSpanEnd[ii],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final int textViewHeight = mTextView.getHeight();
        final int totalTextHeight = layout.getLineBottom(linesCount - 1);

        // When the text is taller than the TextView, mScrollView stays as passed in, and with null
        // the TextView scrolls itself.
        if (textViewHeight >= totalTextHeight) {
            // Total text fits inside the TextView, so the TextView itself can't scroll.
            // Scrolling has to be handled by an enclosing ScrollView, if there is one.

            mScrollView = findScrollViewParent(mTextView);
        }

        //setup a default config and pass it off to the parser
        final ScrollConfig defaultScrollConfig = mScrollConfigProvider.provideScrollConfig("karaokeScroll");
        // Per-view overrides are read from the view that will actually scroll.
        mKaraokeScrollConfig = ScrollConfigParser.parseScrollConfig(mScrollView != null ? mScrollView : mTextView,
                "karaokeScroll",
                defaultScrollConfig);

        initScrollAnimator(new ObjectAnimator(), mKaraokeScrollConfig.getDurationInMs());

        // Need to set spannable to get rid of "Scrollable" warning
        mTextView.setText(spannable);

        // Do not do the previous steps again
        // Set before replaying the queue so that processMark doesn't re-enter the layout setup
        mHasLayout = true;

        // Replays the marks queued before the layout existed, in arrival order. Since mHasLayout
        // is already true, each replayed processMark goes straight to matching instead of adding
        // the mark back to the list being iterated.
        if (mMarkQueue.size() > 0) {
            for ( String v : mMarkQueue ) {
                processMark(v);
            }

            mMarkQueue.clear();
        }

        Log.d(TAG, "ensureLayout:  returning true");

        return true;
    }

    /**
     * We abstract out the animation to accept the instance and duration as params so that
     * we can mock out only the bits we care about in our unit tests.
     *
     * @param animator injectable animator used to drive layout's to scroll to active line in speechmarks
     * @param duration how long the scroll animation takes.
     */
    @VisibleForTesting
    void initScrollAnimator(final ObjectAnimator animator, final long duration) {
        mLineScrollAnimator = animator;
        // The "scrollY" property maps to setScrollY, which both ScrollView and TextView provide,
        // so one animator serves either target.
        mLineScrollAnimator.setPropertyName("scrollY");
        mLineScrollAnimator.setInterpolator(mInterpolator);
        mLineScrollAnimator.setDuration(duration);
    }

    /**
     * Process the speech mark, may refer back to UI thread or simply need more work to process
     * a list of speech marks.
     *
     * @param raw speech mark in json form
     */
    @Override
    public void scheduleSpeechMark(final String raw) {
        // validate quickly on the calling thread then post
        if (raw == null || raw.length() == 0) {
            // no valid mark received, nothing to do
            return;
        }

        // Parsing and processing run on the handler's thread, not on the thread delivering the
        // mark.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final String trimmedRaw = raw.trim();

                    // Input starting with neither '[' nor '{' is ignored.
                    if (trimmedRaw.charAt(0) == '[') {
                        // Multiple speech marks in a single callback
                        final JSONArray json = new JSONArray(trimmedRaw);

                        for (int index=0; index<json.length(); index++) {
                            handleSpeechMark(json.getJSONObject(index));
                        }
                    } else if (trimmedRaw.charAt(0) == '{') {
                        // Only one speech mark in this callback
                        final JSONObject json = new JSONObject(trimmedRaw);
                        handleSpeechMark(json);
                    }
                } catch (JSONException ex) {
                    Log.wtf(TAG, "Error processing speech mark", ex);
                }
            } // end run
        });
    }

    void handleSpeechMark (final JSONObject speechMark) {
        // Marks of any type other than "word" are ignored.
        final String type = speechMark.optString(SPEECH_MARK_TYPE);
        if (!SPEECH_MARK_WORD.equals(type)) {
            return;
        }
        Log.v(TAG, String.format("handleSpeechMark (%s): %s", this, LogUtil.redact(speechMark)));

        // The clock starts at the first word mark handled. reset() leaves it unchanged.
        if (0 == mStartTime) {
            mStartTime = System.currentTimeMillis();
        }

        final String value = speechMark.optString(SPEECH_MARK_VALUE);
        int time = 0;

        try {
            time = speechMark.optInt(SPEECH_MARK_TIME);
        } catch (NumberFormatException e) {
            Log.w(TAG, String.format("Could not parse speech mark time: %s", LogUtil.redact(speechMark)));
        }

        // A mark's "time" is its offset from the first word mark, so the delay is that offset
        // minus the time already elapsed. For example, time 1200 with 500 ms elapsed gives a 700
        // ms delay. Once playback lags behind, the delay goes negative and Handler posts the word
        // without waiting.
        final long delay = time - (System.currentTimeMillis() - mStartTime);

        if (value != null && value.length() > 0) {
            // A hyphenated value is split into separate words, each posted with the same delay.
            // Empty pieces from leading, trailing or doubled hyphens are skipped.
            final String[] words = value.split("-");

            for (final String word : words) {

                if (!word.isEmpty()) {
                    Log.i(TAG, String.format("Delaying speechmark processing for: %d ms", delay));
                    postSpeechMarkProcessing(word, delay);
                }
            }
        }
    }

    @VisibleForTesting
    void postSpeechMarkProcessing(final String word, final long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processMark(word);
            }
        }, delay);
    }

    /**
     * Invoked when a word mark's delay has elapsed, or when queued marks are replayed once the
     * layout is known
     *
     * @param value the string containing the value of the word(s) to locate/advance the scroller to
     */
    @VisibleForTesting
    void processMark(final String value) {
        Log.d(TAG, "processMark: " + LogUtil.redact(value));

        final String trimmedValue = value.trim();

        if (ensureLayout() == false) {
            mMarkQueue.add(trimmedValue);
            return;
        }

        final CharSequence textViewText = mTextView.getText();

        // We're doing a case-insensitive match against the text in the view
        final int index = TextUtils.indexOf(textViewText.toString().trim().toUpperCase(Locale.getDefault()),
                trimmedValue.trim().toUpperCase(Locale.getDefault()),
                mOffset);

        if (index >= 0) {
            // The next search starts one character past this match, so a repeated word is matched
            // to its next occurrence instead of the same one. A word that is not found leaves
            // mOffset unchanged.
            mOffset = index + 1;
            Log.d(TAG, String.format("offset after finding %s is %d", LogUtil.redact(trimmedValue), mOffset));

            // The active line only moves forward. A match on an earlier line, or on the current
            // one, leaves the highlight where it is.
            final int line = offsetToLine(index);
            if (-1 == line) {
                Log.w(TAG, String.format("line not found for offset: %d", index));
            } else if (line > mActiveLine) { // active line must move forward
                setActiveLine(line);
            }
        } else {
            Log.d(TAG, "did not find word in view: " + LogUtil.redact(trimmedValue));
        }
    }

    private int offsetToLine(final int offset) {
        // Linear scan over the line spans
        for (int ii = 0; ii < mSpan.length; ++ii) {
            // Line ends are exclusive, so an offset equal to a line's end belongs to the next
            // line. An offset past the last line's end gives -1.
            if ((offset >= mSpanStart[ii]) && (offset < mSpanEnd[ii])) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * On enable set color to karaoke color
     *
     * When on next enabled color set to normal color
     *
     * @param activeLine line to highlight, -1 for none
     */
    private void setActiveLine( final int activeLine ) {
        Log.d(TAG, "setActiveLine: " + activeLine + ", current line was : " + mActiveLine);

        // Deactivates the old line before activating the new one, so at most one span is active.
        // Out-of-range values such as -1 activate nothing.
        if (activeLine != mActiveLine) {

            // Deactivate the current active state, but only if it exists
            if ((0 <= mActiveLine) && (mActiveLine < mSpan.length)) {
                mSpan[mActiveLine].setActive(false);
            }

            // Activate the new active line, but only if it exists
            if ((0 <= activeLine) && (activeLine < mSpan.length)) {
                mSpan[activeLine].setActive(true);
            }

            mActiveLine = activeLine;

            // Span state is only read when the text is drawn, so the view must be redrawn for the
            // change to show.
            mTextView.invalidate();
            scrollToViewActiveLine(activeLine);
        } else {
            Log.v(TAG, "already on active line, nothing to do");
        }
    }

    /**
     * Adjust the scrollView OR the mTextView in the case that mScrollView ref is null
     * If no scroll position can be computed for the ScrollView, the animation exits before it starts.
     * @param line line to scroll to
     */
    @VisibleForTesting
    void scrollToViewActiveLine(final int line) {
        // There is nothing to scroll to for -1, or before the TextView has a layout.
        if (line == -1 || mTextView.getLayout() == null) {
            return;
        }

        Log.d(TAG, "Scrolling to line: " + line);
        final Layout layout = mTextView.getLayout();

        final int finalY;
        if (mScrollView != null) {
            finalY = getYCoordinateFromScrollView(line);

            // -1 means the ScrollView content is shorter than the ScrollView, so nothing is
            // scrolled.
            if (finalY == -1) {
                return;
            }
            mLineScrollAnimator.setTarget(mScrollView);
        } else {
            // Without a ScrollView, the TextView scrolls its own content just far enough to show
            // the line's bottom. For example, line bottom 900 and height 600 give 300.
            finalY = Math.max(0, layout.getLineBottom(line) - mTextView.getHeight());
            mLineScrollAnimator.setTarget(mTextView);
        }
        // With a single value, ObjectAnimator starts from the target's current scrollY.
        mLineScrollAnimator.setIntValues(finalY);
        mLineScrollAnimator.start();
    }

    private int getTopRelativeToScrollView(final View view) {
        // Sums getTop() of the view and each ancestor up to the direct child of mScrollView. For
        // example, a TextView at top 30 inside a layout at top 100 gives 130. The view must be a
        // descendant of mScrollView.
        if (view.getParent() == mScrollView) {
            return view.getTop();
        } else {
            // This function is being called upon the layout.getLineBottom which returns Y pos relative to the TextView
            // We need to add this relatativeY of our TextView w.r.t the mScrollView.
            //
            // This method is being called recursively in case there are multiple layouts
            // resides b/w mTextView to mScrollView
            final int relativeYIntheParent =  view.getTop();
            return relativeYIntheParent + getTopRelativeToScrollView((View)view.getParent());
        }
    }

    /**
     * Calculate Scroll Pixels Using Snap mechanism and vertical preference
     *
     * @param activeLine line to scroll to
     * @return Y pixels to scroll, -1 if scrolling can't be performed
     */
    private int getYCoordinateFromScrollView(final int activeLine) {
        int finalYInPixels = -1;

        // With content shorter than the ScrollView there is no scroll range, so -1 is returned.
        if (isChildSmaller()) { // SCROLLING CAN'T BE PERFORMED, RETURN IN ADVANCE
            Log.d(TAG, "Child smaller than the ScrollView, cannot perform scrolling");
            return finalYInPixels;
        }
        final Layout layout = mTextView.getLayout();

        final int scrollViewHeight = mScrollView.getHeight();
        // This is the full scrollable extent: the child's height plus the ScrollView's vertical
        // padding. The largest usable scrollY is this extent minus scrollViewHeight.
        final int scrollContentHeight = mScrollView.getChildAt(0).getHeight() + mScrollView.getPaddingBottom() + mScrollView.getPaddingTop();
        final int relativeYInScrollView = getTopRelativeToScrollView(mTextView);
        // Layout line positions are relative to the TextView. Adding the TextView's offset
        // converts them into ScrollView content coordinates.
        final int lineTopInDisplayPixels = layout.getLineTop(activeLine) + relativeYInScrollView;
        final int lineBottomInDisplayPixels = layout.getLineBottom(activeLine) + relativeYInScrollView;

        // A line could be outside the view box on either side or could be completely visible
        final boolean isLineTopAboveScreen = (mScrollView.getScrollY() - lineTopInDisplayPixels) > 0;
        final boolean isLineBottomBelowScreen = (lineBottomInDisplayPixels - (mScrollView.getScrollY()+scrollViewHeight)) > 0;

        final int snapOffsetDisplayPixels = mKaraokeScrollConfig.getSnapOffset();

        final int snappedTop;
        final int snappedBottom;
        final int dtTopToScrollY;
        final int dtScrollViewBottomToLineBottom;

        switch(mKaraokeScrollConfig.getVerticalSnapPreference()){
            // Puts the line snapOffset pixels below the top edge, unless that would scroll past
            // the end. For example, with extent 1000, height 400, line top 800 and snap 20,
            // snappedTop is 780. Since 780 + 400 > 1000, the result is 600.
            case SNAP_TO_START:
                // Snapping Accordingly
                snappedTop = lineTopInDisplayPixels - snapOffsetDisplayPixels;

                // If can be snapped to the top then do that otherwise simply
                // scroll the scrollview to the bottom
                if ((snappedTop + scrollViewHeight <= scrollContentHeight)) {
                    finalYInPixels = snappedTop;

                } else {
                    finalYInPixels = scrollContentHeight - scrollViewHeight;
                }
                break;
            // Scrolls toward the far side. A line below the view is snapped to the top edge, and a
            // line above it is snapped to the bottom edge. A fully visible line goes to whichever
            // edge it is farther from.
            case SNAP_TO_FARTHEST:
                snappedBottom = lineBottomInDisplayPixels - scrollViewHeight + snapOffsetDisplayPixels;
                snappedTop = lineTopInDisplayPixels - snapOffsetDisplayPixels;

                if (!isLineTopAboveScreen){
                    if (!isLineBottomBelowScreen) {
                        // Compare the line's distance to the top and to the bottom of the visible area
                        dtTopToScrollY = lineTopInDisplayPixels - mScrollView.getScrollY();
                        dtScrollViewBottomToLineBottom =  (mScrollView.getScrollY() + scrollViewHeight) - lineBottomInDisplayPixels;;

                        if (dtTopToScrollY >= dtScrollViewBottomToLineBottom){
                            finalYInPixels = snappedTop;
                        }
                        else {
                            finalYInPixels = snappedBottom;
                        }
                    } else {
                        // The line is below the visible area, snap it to the top
                        finalYInPixels = snappedTop;
                    }
                } else {
                    // Line is above the mScrollY, snap it to the bottom
                    finalYInPixels = snappedBottom;
                }
                break;
            case SNAP_TO_CENTER:
                // Centres the line, then shifts by snapOffset. For example, top 400, bottom 450,
                // height 300 and snap 10 give (850 - 300) / 2 - 10 = 265.
                finalYInPixels = (lineTopInDisplayPixels + lineBottomInDisplayPixels - scrollViewHeight) / 2 - snapOffsetDisplayPixels;
                break;
            // Scrolls the least. A line below the view is snapped to the bottom edge, and a line
            // above it to the top edge. A fully visible line goes to whichever edge it is nearer
            // to.
            case SNAP_TO_NEAREST:
                snappedBottom = lineBottomInDisplayPixels - scrollViewHeight + snapOffsetDisplayPixels;
                snappedTop = lineTopInDisplayPixels - snapOffsetDisplayPixels;

                if (!isLineTopAboveScreen){
                    if (!isLineBottomBelowScreen) {
                        // Compare the line's distance to the top and to the bottom of the visible area
                        // and snap to the nearer edge.
                        dtTopToScrollY = lineTopInDisplayPixels - mScrollView.getScrollY();
                        dtScrollViewBottomToLineBottom =  (mScrollView.getScrollY() + scrollViewHeight) - lineBottomInDisplayPixels;;

                        if (dtTopToScrollY >= dtScrollViewBottomToLineBottom){
                            finalYInPixels = snappedBottom;
                        }
                        else {
                            finalYInPixels = snappedTop;
                        }
                    } else {
                        // The line is below the visible area, so scroll otherwise the whole line will not fit in the window
                        finalYInPixels = snappedBottom;
                    }
                } else {
                    // Line is above the mScrollY
                    finalYInPixels = snappedTop;
                }
                break;
            // Any other preference keeps the line's bottom snapOffset pixels above the bottom
            // edge, clamped at 0.
            default:
                // NO vertical preference so just snap to bottom
                finalYInPixels = lineBottomInDisplayPixels - scrollViewHeight + snapOffsetDisplayPixels;

                // If scrollY comes to be negative then adjust it to zero as minimum possible Y scroll position is zero
                if (finalYInPixels <= 0){
                    finalYInPixels = 0;
                }
                break;
        }

        return finalYInPixels;
    }

    private int getKaraokeColor() {
        // -1 stays as the color when the theme is unavailable or color test mode is on. As an int
        // color, it is opaque white.
        int color = -1;
        final TypedValue tv = new TypedValue();

        // Get colors from theme
        if ((mTextView == null) ||
                (mTextView.getContext() == null) ||
                (mTextView.getContext().getTheme() == null)) {
            Log.d(TAG, "getKaraokeColor:  could not get TextView context theme, returning -1");
        } else if (isColorTestEnabled()) {
            // Color test mode: keep the default of -1
        } else {
            // Get the default color
            mTextView.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true);
            final int defaultColor = tv.data;
            Log.d(TAG, "getKaraokeColor, default color is: " + defaultColor);

            // Get the karaoke highlighting color
            int[] diffState = mTextView.getDrawableState();
            // Prepends state_karaoke to the view's current drawable state, so the text color list
            // can supply a karaoke-specific color. If no state matches, colorAccent is used.
            final int[] newState = new int[diffState.length + 1];
            newState[0] = R.attr.state_karaoke;
            System.arraycopy(diffState, 0, newState, 1, diffState.length);

            final ColorStateList styleColor = mTextView.getTextColors();
            color = styleColor.getColorForState(newState, defaultColor);

            Log.d(TAG, "getKaraokeColor, returning: " + color);

        }
        return color;
    }

    private static ScrollView findScrollViewParent(final View view) {
        final ScrollView scrollView;

        if (view instanceof ScrollView) {
            scrollView = (ScrollView) view;
        } else {
            final ViewParent parent = view.getParent();

            if (parent instanceof View) {
                scrollView = findScrollViewParent((View) parent);
            } else {
                scrollView = null;
            }
        }
        return scrollView;
    }

    /**
     * Walk the view hierarchy to find a TextView tagged with a TTS URL.
     *
     * @param view root of the hierarchy to search
     * @return the view to be used, null if unable to find a match
     */
    private static TextView findValidTextView(final View view) {
        // The search is depth-first in child order, and the first TextView with a non-null tag
        // wins. getTtsUrl may still return null for that tag.
        if ((view instanceof TextView) && (view.getTag(R.id.tts_url_tag) != null)) {
            return (TextView) view;
        }

        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            final int viewCount = vg.getChildCount();
            for (int ii = 0; ii < viewCount; ++ii) {
                final TextView foundTextView = findValidTextView(vg.getChildAt(ii));
                if (foundTextView != null) {
                    return foundTextView;
                }
            }
        }

        return null;
    }

    @VisibleForTesting
    Interpolator getInterpolator() {
        return mInterpolator;
    }

    /**
     * True when the child plus vertical padding is shorter than the ScrollView, meaning there is
     * no scroll range.
     */
    private boolean isChildSmaller() {
        return mScrollView.getChildAt(0).getHeight() + mScrollView.getPaddingBottom() + mScrollView.getPaddingTop() < mScrollView.getHeight();
    }

    static boolean isColorTestEnabled() {
        final boolean shouldTestColor = SystemProperties.getBoolean("amazon.gloria.testColors", false);
        Log.d(TAG, "isColorTestEnabled?: " + shouldTestColor);
        return shouldTestColor;
    }

    /**
     * We introduce a class to identify & modify the view objects we are referencing within
     * our layout.  We change them to the highlighted color while active
     * and revert upon onset of a different line.
     *
     */
    static class KaraokeSpan extends CharacterStyle {
        private int mColor;
        private boolean mActive;

        public KaraokeSpan(final int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // An inactive span leaves the paint unchanged. Only in color test mode is inactive
            // text drawn gray.
            if (mActive) {
                ds.setColor(mColor);
            }
            else if (isColorTestEnabled()) {
                ds.setColor(Color.GRAY); // make the non-active text a different color
            }
        }

        public boolean getActive() {
            return mActive;
        }

        public void setActive(final boolean active) {
            this.mActive = active;
        }
    }
}
