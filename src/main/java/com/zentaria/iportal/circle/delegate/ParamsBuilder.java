/*
 * Collects BottomBarItem keys and their values in insertion order, through chained put and putAll
 * calls, and hands back the map.
 */
package com.zentaria.iportal.circle.delegate;

import com.zentaria.iportal.circle.bean.BottomBarItem;

import java.util.LinkedHashMap;

public final class ParamsBuilder {
    private final LinkedHashMap<BottomBarItem, Object> params = new LinkedHashMap<>();

    static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public final ParamsBuilder put(BottomBarItem key, Object value) {
        // Putting a key that is already present replaces its value but keeps its first position.
        this.params.put(key, value);
        return this;
    }

    public final ParamsBuilder putAll(LinkedHashMap<BottomBarItem, Object> map) {
        this.params.putAll(map);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later puts also show up in it.
     */
    public final LinkedHashMap<BottomBarItem, Object> toMap() {
        return this.params;
    }
}
