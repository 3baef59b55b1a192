package com.amazon.listrenderer.featureset.debounce;

import android.view.View;

/**
 * Runnable that has an event type and a View target.
 * It is superset of {@link Runnable}.
 */
public interface Debounceable extends Runnable {
  /**
   * <p>Serves as the key used to look up how this Debounceable is handled in {@link DebouncerConfig}.</p>
   * @return event type of Debounceable
   */
  String getEventType();

  /**
   * Should be the objects that {@link Runnable} apply to. one target can associate with multiple Debounceable
   * and one Debounceable can have no target
   * @return target of the Debounceable
   */
  View getTarget();
}
