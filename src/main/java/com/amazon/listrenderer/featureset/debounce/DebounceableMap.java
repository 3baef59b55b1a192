/*
 * Indexes pending debounceables twice, by the debounce type the shared config assigns them and by
 * target view, so either lookup sees the same entries. put and remove resolve the type through the
 * config and update both maps together; a debounceable whose event type the config does not know
 * is ignored. remove drops a set once it empties.
 */
package com.amazon.listrenderer.featureset.debounce;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>Manage {@link Debounceable} as follows:</p>
 * <ul>
 *   <li>Map of {@link DebouncerConfig.DebounceType} and Set of {@link Debounceable}</li>
 *   <li>Map of {@link Debounceable#getTarget()} and Set of {@link Debounceable}</li>
 * </ul>
 */
public class DebounceableMap {
  private DebouncerConfig mConfig;
  private Map<DebouncerConfig.DebounceType, Set<Debounceable>> mDebounceTypeMap;
  private Map<View, Set<Debounceable>> mTargetMap;

  public DebounceableMap(DebouncerConfig config) {
    mConfig = config;
    mDebounceTypeMap = new HashMap<>();
    mTargetMap = new HashMap<>();
  }

  public void put(Debounceable debounceable) {
    // getTypeForDebounceable returns null for a null argument, so resolving the type before the
    // null check is harmless.
    DebouncerConfig.DebounceType debounceType = mConfig.getTypeForDebounceable(debounceable);
    if(debounceable != null && debounceType != null) {
      putInternal(mDebounceTypeMap, debounceType, debounceable);
      // A null target is a valid HashMap key, so debounceables without a view share one set.
      putInternal(mTargetMap, debounceable.getTarget(), debounceable);
    }
  }

  private <T> void putInternal(Map<T, Set<Debounceable>> map, T key, Debounceable debounceable) {
    Set<Debounceable> debounceables = map.get(key);
    if (debounceables == null) {
      debounceables = new HashSet<Debounceable>();
      map.put(key, debounceables);
    }

    debounceables.add(debounceable);
  }

  /**
   * Removes just this debounceable from the set stored under its type and the set under its
   * target; a set left empty is dropped.
   */
  public void remove(Debounceable debounceable) {
    // The type is resolved again here, so removal finds the set put used only while the config
    // maps the event type the same way.
    DebouncerConfig.DebounceType debounceType = mConfig.getTypeForDebounceable(debounceable);
    if (debounceable != null && debounceType != null) {
      removeInternal(mDebounceTypeMap, debounceType, debounceable);
      removeInternal(mTargetMap, debounceable.getTarget(), debounceable);
    }
  }

  private <T> void removeInternal(Map<T, Set<Debounceable>> map, T key, Debounceable debounceable) {
    Set<Debounceable> debounceables = map.get(key);
    if (debounceables != null) {
      debounceables.remove(debounceable);
      if (debounceables.isEmpty()) {
        map.remove(key);
      }
    }
  }

  /**
   * Later remove calls for cleared entries find no set and do nothing.
   */
  public void clear() {
    mTargetMap.clear();
    mDebounceTypeMap.clear();
  }

  /**
   * Returns the live set, or null when no entry has that type.
   */
  public Set<Debounceable> getDebounceablesByDebounceType(DebouncerConfig.DebounceType debounceType) {
    return mDebounceTypeMap.get(debounceType);
  }

  public Set<Debounceable> getDebounceablesByTarget(View target) {
    return mTargetMap.get(target);
  }

  /**
   * Returns the live map; it is empty only when nothing is pending.
   */
  public Map<DebouncerConfig.DebounceType, Set<Debounceable>> getDebounceTypeMap() {
    return mDebounceTypeMap;
  }
}
