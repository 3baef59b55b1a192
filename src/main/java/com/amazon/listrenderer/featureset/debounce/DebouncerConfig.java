package com.amazon.listrenderer.featureset.debounce;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Configuration for debouncer that follows these rules:</p>
 * <ul>
 *   <li><b>isDebounceEnabled</b>: status of enablement for whole debouncer</li>
 *   <li><b>allowUnsupportedEvent</b>: whether unsupported event should be executed or not</li>
 *   <li><b>eventPropertyMap</b>: Maps decide how particular event will be debounced</li>
 * </ul>
 */
public class DebouncerConfig {

  public enum DebounceType {
    DISCRETE, ALL;
    /**
     * Case-insensitive through toUpperCase. Null or unknown text gives null, which later makes the
     * event unsupported.
     */
    public static DebounceType from(String typeStr) {
      DebounceType type = null;

      if(typeStr != null) {
        if(DISCRETE.toString().equals(typeStr.toUpperCase(Locale.ROOT))) type = DISCRETE;
        else if(ALL.toString().equals(typeStr.toUpperCase(Locale.ROOT))) type = ALL;
      }

      return type;
    }
  }

  /**
   * Per event type: how the event conflicts, and how long in milliseconds it stays indexed after
   * running.
   */
  public static class EventProperty {
    private long mTimeout;
    private DebounceType mDebounceType;

    EventProperty(DebounceType debounceType, long timeout) {
      mDebounceType = debounceType;
      mTimeout = timeout;
    }

    public long getTimeout() {
      return mTimeout;
    }

    public DebounceType getDebounceType() {
      return mDebounceType;
    }
  }

  public static class Builder {
    private boolean mIsDebounceEnabled;
    private boolean mAllowUnsupportedEvent;
    private Map<String, EventProperty> mEventPropertyMap;

    public Builder(boolean isDebounceEnabled) {
      this(isDebounceEnabled, false);
    }

    public Builder(boolean isDebounceEnabled, boolean allowUnsupportedEvent) {
      mIsDebounceEnabled = isDebounceEnabled;
      mAllowUnsupportedEvent = allowUnsupportedEvent;
      mEventPropertyMap = new HashMap<>();
    }

    /**
     * Adding an event name again replaces its earlier entry. A null type makes that event
     * unsupported.
     */
    public Builder add(String eventName, DebounceType debounceType, long timeout) {
      mEventPropertyMap.put(eventName, new EventProperty(debounceType, timeout));
      return this;
    }

    /**
     * <p>Create Debouncer configuration builder from JSONObject. Debounce is enabled whenever the object is
     * not null. The object contains fields:</p>
     * <ul>
     * <li>allow_unsupported_event: whether unsupported event should be executed or not (defaults to false)</li>
     * <li>payload: Array of event_type, type and timeout entries that decide how particular event will be debounced</li>
     * </ul>
     * @param debouncerObj JSON object that has required fields to build Debouncer
     * @return builder for the configuration
     */
    public static Builder fromJson(JSONObject debouncerObj) {
      // A null object gives a disabled builder with no entries. Any non-null object enables
      // debouncing.
      Builder builder;
      if (debouncerObj == null) {
        builder = new Builder(false);
      } else {
        builder = new Builder(true /*isDebounceEnabled*/, debouncerObj.optBoolean("allow_unsupported_event"));

        JSONArray payloadObj = debouncerObj.optJSONArray("payload");
        for(int i = 0; payloadObj != null && i < payloadObj.length(); i++) {
          JSONObject j = payloadObj.optJSONObject(i);
          // Entries are keyed by event_type, so a later entry with the same event_type replaces an
          // earlier one.
          String e_type = j.optString("event_type");
          DebouncerConfig.DebounceType debounceType = DebouncerConfig.DebounceType.from(j.optString("type"));
          // A missing timeout reads as 0, so the event runs without being indexed.
          long timeout = j.optLong("timeout");
          builder.add(e_type, debounceType, timeout);
        }
      }

      return builder;
    }

    public DebouncerConfig build() {
      return new DebouncerConfig(this);
    }
  }

  private boolean mIsDebounceEnabled;
  private boolean mAllowUnsupportedEvent;
  private Map<String, EventProperty> mEventPropertyMap;
  
  /**
   * The builder's map is shared, not copied, so adding to the builder after build changes this
   * config.
   */
  private DebouncerConfig(Builder builder) {
    mIsDebounceEnabled = builder.mIsDebounceEnabled;
    mAllowUnsupportedEvent = builder.mAllowUnsupportedEvent;
    mEventPropertyMap = builder.mEventPropertyMap;
  }

  public boolean isDebounceEnabled() {
    return mIsDebounceEnabled;
  }

  public boolean shouldAllowUnsupportedEvent() {
    return mAllowUnsupportedEvent;
  }

  private EventProperty getEventProperty(String evtType) {
    return mEventPropertyMap.get(evtType);
  }

  /**
   * Null for a null debounceable or an event type with no entry; callers treat null as
   * unsupported.
   */
  public DebouncerConfig.DebounceType getTypeForDebounceable(Debounceable d) {
    DebounceType type = null;
    
    if(d != null) {
      EventProperty eventProperty = getEventProperty(d.getEventType());
      if(eventProperty != null) {
        type = eventProperty.getDebounceType();
      }
    }

    return type;
  }
  
  /**
   * -1 when there is no entry. Execute treats it like a zero timeout.
   */
  public long getTimeOutForDebounceable(Debounceable d) {
    long timeout = -1;
    if(d != null) {
      EventProperty eventProperty = getEventProperty(d.getEventType());
      if(eventProperty != null) {
        timeout = eventProperty.getTimeout();
      }
    }

    return timeout;
  }
}
