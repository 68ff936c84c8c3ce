/*
 * Fluent builder for an insertion-ordered map from TextSpan keys to arbitrary values: call create,
 * chain put and putAll, then build. A repeated key replaces its value but keeps the position where
 * it was first added.
 */
package com.zentaria.iportal.literatureclub.delegate;

import com.zentaria.iportal.literatureclub.bean.TextSpan;

import java.util.LinkedHashMap;

public final class BeanValueMapBuilder {
    private final LinkedHashMap<TextSpan, Object> map = new LinkedHashMap<TextSpan, Object>();

    static BeanValueMapBuilder create() {
        return new BeanValueMapBuilder();
    }

    public final BeanValueMapBuilder put(TextSpan key, Object value) {
        map.put(key, value);
        return this;
    }

    public final BeanValueMapBuilder putAll(LinkedHashMap<TextSpan, Object> map) {
        this.map.putAll(map);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later put calls on this builder also change a
     * map already built.
     */
    public final LinkedHashMap<TextSpan, Object> build() {
        return map;
    }
}
