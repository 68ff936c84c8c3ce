// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members this app uses.
package com.lidroid.xutils.http;

/** A finished request's result. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{result=" + result + "}";
    }
}
