/*
 * Three independent flags that may be set in any combination, each reflected by implementers
 * through their drawable state.
 */
package amazon.fluid.widget;

/**
 * A view that shows the speech states of the item it belongs to: read aloud now (karaoke), read
 * aloud but not the active item (karaoke inactive), or not available. The states are merged into
 * the view's drawable state, so state lists restyle the view.
 */
public interface SpeechStates {

    void setKaraoke(boolean karaoke);

    void setKaraokeInactive(boolean karaokeInactive);

    void setUnavailable(boolean unavailable);
}
