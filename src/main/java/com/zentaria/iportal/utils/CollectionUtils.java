package com.zentaria.iportal.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * A new list with the same elements (shallow copy); null gives an empty list.
     */
    public static <T> List<T> copyOf(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * A new list without repeated elements (by equals), first occurrence kept, order kept.
     */
    public static <T> List<T> distinct(List<T> list) {
        if (list == null) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(new LinkedHashSet<T>(list));
    }
}
