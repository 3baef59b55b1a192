package com.amazon.listrenderer.featureset.debounce;

import android.os.Handler;
import android.view.View;

import com.amazon.listrenderer.featureset.FeatureSetConfig;

import java.util.Set;

import org.json.JSONObject;

/**
 * Debouncer executes {@link Debounceable} and avoids duplicate executions for successive UI event actions by
 * following the rules specified by {@link DebouncerConfig}.
 */
public class Debouncer {

  /**
   * Results of check; execute branches on them.
   */
  private static final int FLAG_UNSUPPORTED = 0x00;
  private static final int FLAG_EXECUTE = 0x01;
  private static final int FLAG_DEBOUNCE = 0x02;

  public static Debouncer createInstance(Handler handler, DebouncerConfig config) {
    return new Debouncer(handler, config);
  }

  /**
   * Returns null when the handler, the feature set or its debouncer entry is missing. A present
   * entry always yields an enabled config.
   */
  public static Debouncer createInstance(Handler handler, FeatureSetConfig featureSetConfig) {
    if(handler == null || featureSetConfig == null || featureSetConfig.getFeatureJSONObject("debouncer") == null) {
      return null;
    } else {
      JSONObject featureJSONObject = featureSetConfig.getFeatureJSONObject("debouncer");
      DebouncerConfig config = DebouncerConfig.Builder.fromJson(featureJSONObject).build();
      return createInstance(handler, config);
    }
  }

  private DebouncerConfig mConfig;
  private Handler mHandler;
  private DebounceableMap mDebounceableMap;

  private Debouncer(Handler handler, DebouncerConfig config) {
    mConfig = config;
    mHandler = handler;
    mDebounceableMap = new DebounceableMap(config);
  }

  public boolean isDebounceEnabled() {
    return mConfig.isDebounceEnabled();
  }

  /**
   * <p>Execute the {@link Debounceable}. It applies the following:</p>
   * <ul>
   *   <li><b>If debounce is disabled:</b> It just executes the Debounceable and returns true</li>
   *   <li><b>If Debounceable is unsupported or its corresponding {@link DebouncerConfig.DebounceType} is null, state is changed to FLAG_UNSUPPORTED. It returns based on {@link DebouncerConfig#shouldAllowUnsupportedEvent()}:</b>
   *          <ul>
   *            <li>If <b>true</b>: Debounceable is executed and return true</li>
   *            <li>If <b>false</b>: nothing happens and return false</li>
   *          </ul>
   *   </li>
   *   <li><b>If it should be debounced:</b> nothing happens and return false.</li>
   *   <li><b>If it should not be debounced and {@link DebouncerConfig.EventProperty#getTimeout()} is greater than zero:</b> Debounceable is added into the Debounceable map, executed and scheduled removal after timeout. Return true.</li>
   *   <li><b>If it should not be debounced and {@link DebouncerConfig.EventProperty#getTimeout()} is not greater than zero:</b> Debounceable is executed and return true.</li>
   * </ul>
   *
   * @param debounceable
   * @return false if <b>Debounceable</b> is null, debounced, or not supported and not allowed.
   */
  public boolean execute(final Debounceable debounceable) {
    boolean result = false;
    if (debounceable != null) {
      if (!isDebounceEnabled()) {
        debounceable.run();
        result = true;
      } else {
        int state = check(debounceable);
        if (state == FLAG_DEBOUNCE) {
          // Do nothing. Ignore it
        } else if (state == FLAG_UNSUPPORTED) {
          if (mConfig.shouldAllowUnsupportedEvent()) {
            debounceable.run();
            result = true;
          }
        } else {
          // A timeout of zero or less, including -1 for an event with no entry, runs the event
          // without indexing it. Such an event never blocks later ones.
          long timeout = mConfig.getTimeOutForDebounceable(debounceable);
          if (timeout <= 0) {
            // Do not add this into the map
            debounceable.run();
            result = true;
          } else {
            // Indexed before running, so an execute call made from inside run is checked against
            // this entry. The entry is removed after timeout milliseconds on the handler's thread.
            mDebounceableMap.put(debounceable);
            debounceable.run();
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                mDebounceableMap.remove(debounceable);
              }
            }, timeout);
            result = true;
          }
        }
      }
    }
    return result;
  }

  /**
   * Removes every pending callback and message on the handler, not only removals posted here. It
   * then empties the index so every event can run again.
   */
  public void reset() {
    mHandler.removeCallbacksAndMessages(null);
    mDebounceableMap.clear();
  }

  /**
   * A null debounceable counts as debounced; execute never passes one.
   */
  private int check(Debounceable debounceable) {
    int result = FLAG_DEBOUNCE;

    if (debounceable != null) {
      DebouncerConfig.DebounceType debounceType = mConfig.getTypeForDebounceable(debounceable);
      if (debounceType == null) {
        result = FLAG_UNSUPPORTED;
      } else {
        View target = debounceable.getTarget();

        Set<Debounceable> debounceables = null;
        //debounce type has higher priority than the target
        //If there is ALL type debounceable in debounceable map or incoming debounceable is ALL type and debounce type map is not empty
        //It should return debounce result
        debounceables = mDebounceableMap.getDebounceablesByDebounceType(DebouncerConfig.DebounceType.ALL);
        // Any indexed ALL entry blocks every event. An incoming ALL event is blocked while
        // anything of any type is indexed.
        if (debounceables != null && !debounceables.isEmpty() ||
                DebouncerConfig.DebounceType.ALL == debounceType && !mDebounceableMap.getDebounceTypeMap().isEmpty()) {
          return FLAG_DEBOUNCE;
        }

        // Events with a null target share one group.
        debounceables = mDebounceableMap.getDebounceablesByTarget(target);

        if (debounceables == null) {
          result = FLAG_EXECUTE;
        } else if (debounceables.contains(target)) {
          result = FLAG_DEBOUNCE;
        } else { //Iterate all events on target
          result = FLAG_EXECUTE;
          // Otherwise the event is blocked if it conflicts with any entry on the same target.
          for (Debounceable d : debounceables) {
            if (shouldDebounce(d, debounceable)) {
              result = FLAG_DEBOUNCE;
              break; // A conflicting debounceable is already in the debounceable map
            }
          }
        }
        return result;
      }
    }

    return result;
  }

  /**
   * ALL conflicts with anything. Two DISCRETE events conflict only on the same target instance,
   * compared by reference. No other pairing conflicts. Throws if either is null or has no
   * configured type; entries taken from the map always have one.
   */
  private boolean shouldDebounce(Debounceable existing, Debounceable incoming) {
    if (existing == null || incoming == null) throw new IllegalArgumentException("existing or incoming debounceable cannot be null");

    DebouncerConfig.DebounceType existingType = mConfig.getTypeForDebounceable(existing);
    DebouncerConfig.DebounceType incomingType = mConfig.getTypeForDebounceable(incoming);

    if (existingType == null || incomingType == null)
      throw new IllegalArgumentException("the type of existing or incoming debounceable are not supported");

    if (existingType == DebouncerConfig.DebounceType.ALL || incomingType == DebouncerConfig.DebounceType.ALL) {
      return true;
    } else if (existingType == DebouncerConfig.DebounceType.DISCRETE
            && incomingType == DebouncerConfig.DebounceType.DISCRETE) {
      return existing.getTarget() == incoming.getTarget();
    } else {
      return false;
    }
  }

  DebounceableMap getDebounceableMap() {
    return mDebounceableMap;
  }
}
