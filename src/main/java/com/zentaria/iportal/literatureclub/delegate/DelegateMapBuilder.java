/*
 * Fluent builder for an insertion-ordered map from string keys to BaseDelegate instances: call
 * create, chain put and putAll, then build. A repeated key replaces its delegate but keeps the
 * position where it was first added.
 */
package com.zentaria.iportal.literatureclub.delegate;

import com.zentaria.iportal.app.BaseDelegate;

import java.util.LinkedHashMap;

public final class DelegateMapBuilder {
    private final LinkedHashMap<String, BaseDelegate> map = new LinkedHashMap<String, BaseDelegate>();

    static DelegateMapBuilder create() {
        return new DelegateMapBuilder();
    }

    public final DelegateMapBuilder put(String key, BaseDelegate value) {
        map.put(key, value);
        return this;
    }

    public final DelegateMapBuilder putAll(LinkedHashMap<String, BaseDelegate> map) {
        this.map.putAll(map);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later put calls on this builder also change a
     * map already built.
     */
    public final LinkedHashMap<String, BaseDelegate> build() {
        return map;
    }
}
