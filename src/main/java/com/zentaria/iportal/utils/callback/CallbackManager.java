/*
 * Keeps ValueCallback2 instances keyed by tag in one static WeakHashMap, shared through a lazily
 * loaded singleton, and register returns the manager for chaining. Registering a tag again
 * replaces its callback. An entry drops out once its tag is no longer strongly reachable.
 */
package com.zentaria.iportal.utils.callback;

import java.util.WeakHashMap;

/**
 * 回调管理
 */

public class CallbackManager {

    private static final WeakHashMap<Object, ValueCallback2> callbacks = new WeakHashMap<>();

    public static CallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }

    public CallbackManager register(Object tag, ValueCallback2 callback) {
        callbacks.put(tag, callback);
        return this;
    }

    public ValueCallback2 get(Object tag) {
        return callbacks.get(tag);
    }

    public void clear() {
        callbacks.clear();
    }

    public void remove(Object tag) {
        callbacks.remove(tag);
    }

}
