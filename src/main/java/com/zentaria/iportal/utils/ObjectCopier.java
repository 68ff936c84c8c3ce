package com.zentaria.iportal.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Copies property values between objects through their getters and setters.
 */
public class ObjectCopier {
    /**
     * Copies every non-null getter value of fromObject to the matching setter of toObject.
     *
     * @param fromObject source Object
     * @param toObject   target Object
     */
    public static void copyProperties(Object fromObject, Object toObject) throws Exception {
        // Passing null excludes copies every matching property except those whose getter name
        // contains "getId".
        copyPropertiesExcluding(fromObject, toObject, null);
    }

    /**
     * Copies properties like copyProperties, skipping the excluded ones.
     *
     * @param fromObject source Object
     * @param toObject   target Object
     * @param excludesArray lower-case names of properties not to copy
     */
    public static void copyPropertiesExcluding(Object fromObject, Object toObject, String[] excludesArray) throws Exception {
        List<String> excludesList = null;
        if (excludesArray != null && excludesArray.length > 0) {
            excludesList = Arrays.asList(excludesArray);
        }

        // getDeclaredMethods lists only methods declared by the class itself, so properties
        // inherited from a superclass are not copied.
        Method[] fromMethods = fromObject.getClass().getDeclaredMethods();
        Method[] toMethods = toObject.getClass().getDeclaredMethods();
        Method fromMethod = null, toMethod = null;
        String fromMethodName = null, toMethodName = null;
        for (int i = 0; i < fromMethods.length; i++) {
            fromMethod = fromMethods[i];
            fromMethodName = fromMethod.getName();
            // Only names starting with "get" are taken, matching substring(3) below.
            if (!fromMethodName.startsWith("get"))
                continue;
            // The test uses contains, so any getter such as getIdCard is skipped too.
            if(fromMethodName.contains("getId"))
                continue;// id is not copied

            // skip excluded properties
            if(excludesList != null && excludesList.contains(fromMethodName.substring(3).toLowerCase()))
                continue;

            // Excludes are compared with the whole property name lower-cased: getUserName is
            // skipped by "username".
            toMethodName = "set" + fromMethodName.substring(3);
            // The setter is matched by name only. The first overload found wins, and a value of
            // the wrong type makes invoke throw.
            toMethod = findMethodByName(toMethods, toMethodName);
            if (toMethod == null)
                continue;
            Object value = fromMethod.invoke(fromObject, new Object[0]);
            // Null values and empty collections are never copied, so the target keeps its own
            // value.
            if (value == null)
                continue;
            // empty collections are not copied
            if(value instanceof Collection)
            {
                Collection col = (Collection)value;
                if(col.size() > 0)
                {
                    toMethod.invoke(toObject, value);
                }else
                {
                    continue;
                }
            }
            else
            toMethod.invoke(toObject, value);
        }
    }
    /**
     * Copies only the listed properties from fromObject to toObject.
     * @param fromObject source Object
     * @param toObject target Object
     * @param includesArray names of properties to copy, first letter in lower case
     */
    public static void copyPropertiesIncluding(Object fromObject, Object toObject, String[] includesArray) throws Exception {
        List<String> includesList = null;
        // Null or empty includes copies nothing, unlike excludes, where null means copy
        // everything.
        if(!(includesArray != null && includesArray.length > 0)) return;
        else
            includesList = Arrays.asList(includesArray);

        Method[] fromMethods = fromObject.getClass().getDeclaredMethods();
        Method[] toMethods = toObject.getClass().getDeclaredMethods();
        Method fromMethod = null, toMethod = null;
        String fromMethodName = null, toMethodName = null;
        for (int i = 0; i < fromMethods.length; i++) {
            fromMethod = fromMethods[i];
            fromMethodName = fromMethod.getName();
            if (!fromMethodName.startsWith("get"))
                continue;

            // skip properties that are not included
            String tempStr = fromMethodName.substring(3);
            // Only the first letter is lower-cased: getUserName matches "userName". No id skip
            // applies here.
            tempStr =  tempStr.substring(0, 1).toLowerCase() + tempStr.substring(1);
            if(!includesList.contains(tempStr))
                continue;

            toMethodName = "set" + fromMethodName.substring(3);
            toMethod = findMethodByName(toMethods, toMethodName);
            if (toMethod == null)
                continue;
            Object value = fromMethod.invoke(fromObject, new Object[0]);
            if (value == null)
                continue;
            // empty collections are not copied
            if(value instanceof Collection)
            {
                Collection col = (Collection)value;
                if(col.size() > 0)
                {
                    toMethod.invoke(toObject, value);
                }else
                {
                    continue;
                }
            }
            else
                toMethod.invoke(toObject, value);
        }
    }
    /**
     * findMethodByName finds the first method with the given name.
     *
     * @param methodArray methods to search
     * @param methodName  method name
     * @return the method, or null if none matches
     */
    public static Method findMethodByName(Method[] methodArray, String methodName) {
        // Linear search that returns the first method with that name, or null.
        for (int i = 0; i < methodArray.length; i++) {
            if (methodArray[i].getName().equals(methodName))
                return methodArray[i];
        }
        return null;
    }

}
