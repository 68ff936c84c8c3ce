/*
 * Classifies Java types into small integer type codes and turns those codes into SQL column type
 * names (TEXT, INTEGER, REAL, BLOB). Two typeCodeOf overloads classify either a reflected field's
 * declared type or a value's runtime type. sqlType and isLongField both build on the field
 * overload, so a field's column type and its code always agree.
 */
package com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.manager;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Mapping of data types of fields to SQL data types.
 */
public final class SqlTypeMapper {


    /**
     * Fallback code for any type neither typeCodeOf overload matches; sqlType gives it a TEXT
     * column.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TEXT = 1;

    public static final int TYPE_INT = 2;

    public static final int TYPE_SHORT = 3;
    public static final int TYPE_FLOAT = 4;
    public static final int TYPE_DOUBLE = 5;

    public static final int TYPE_LONG = 6;
    public static final int TYPE_CHAR = 7;
    public static final int TYPE_BOOLEAN = 8;
    public static final int TYPE_BLOB = 9;
    public static final int TYPE_DATE = 10;
    /**
     * Returned only by the Object overload, for a null value; the Field overload never produces
     * it.
     */
    public static final int TYPE_NULL = -1;


    /**
     * @param field the written field
     * @return type code of the field's declared type
     */
    public static int typeCodeOf(Field field) {
        // The checks below compare the declared Class with ==, so subclasses are not matched and
        // each primitive and its wrapper are listed separately; this is why a java.sql.Date field
        // needs its own check to reach TYPE_DATE.
        Class<?> clazz = field.getType();

        if (clazz == String.class) {
            return TYPE_TEXT;
        } else if (clazz == Date.class) {
            return TYPE_DATE;
        } else if (clazz == java.sql.Date.class) {
            return TYPE_DATE;
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            return TYPE_BOOLEAN;
        } else if (clazz == short.class || clazz == Short.class) {
            return TYPE_SHORT;
        } else if (clazz == int.class || clazz == Integer.class) {
            return TYPE_INT;
        } else if (clazz == long.class || clazz == Long.class) {
            return TYPE_LONG;
        } else if (clazz == float.class || clazz == Float.class) {
            return TYPE_FLOAT;
        } else if (clazz == double.class || clazz == Double.class) {
            return TYPE_DOUBLE;
        } else if (clazz == byte[].class || clazz == Byte[].class) {
            return TYPE_BLOB;
        } else if (clazz == char.class || clazz == Character.class) {
            return TYPE_CHAR;
        }
        return TYPE_OTHER;
    }

    /**
     * @return type code of the value's runtime type, or TYPE_NULL for null
     */
    public static int typeCodeOf(Object o) {
        // Unlike the Field overload, this uses instanceof on the runtime value, so subclasses of
        // the listed types also match; the null check has to come first.
        if (o == null) {
            return TYPE_NULL;
        } else if (o instanceof String) {
            return TYPE_TEXT;
        } else if (o instanceof Date) {
            return TYPE_DATE;
        } else if (o instanceof java.sql.Date) {
            return TYPE_DATE;
        } else if (o instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (o instanceof Short) {
            return TYPE_SHORT;
        } else if (o instanceof Integer) {
            return TYPE_INT;
        } else if (o instanceof Long) {
            return TYPE_LONG;
        } else if (o instanceof Float) {
            return TYPE_FLOAT;
        } else if (o instanceof Double) {
            return TYPE_DOUBLE;
        } else if (o instanceof byte[] || o instanceof Byte[]) {
            return TYPE_BLOB;
        } else if (o instanceof Character) {
            return TYPE_CHAR;
        }
        return TYPE_OTHER;
    }

    /**
     * @param field the field to get mapped data type
     * @return the written field's SQL data type
     */
    public static String sqlType(Field field) {
        // Starting at TEXT means unrecognised types still get a TEXT column through the empty
        // default branch, e.g. a List field gives TYPE_OTHER and then TEXT.
        String sqlType = "TEXT";
        switch (typeCodeOf(field)) {
            case TYPE_TEXT:
            case TYPE_CHAR:
            // Date fields get a TEXT column, the same as strings and chars.
            case TYPE_DATE:
                sqlType = "TEXT";
                break;

            case TYPE_INT:
            case TYPE_SHORT:
            case TYPE_LONG:
            // Booleans share INTEGER with the whole-number types, e.g. a Boolean field yields
            // TYPE_BOOLEAN and then INTEGER.
            case TYPE_BOOLEAN:
                sqlType = "INTEGER";
                break;

            case TYPE_FLOAT:
            case TYPE_DOUBLE:
                sqlType = "REAL";
                break;

            case TYPE_BLOB:
                sqlType = "BLOB";
                break;

            case TYPE_OTHER:
            default:
                break;
        }
        return sqlType;
    }

    /**
     * True for both long and Long fields, since typeCodeOf(Field) maps both to TYPE_LONG.
     */
    public static boolean isLongField(Field field) {
        return typeCodeOf(field) == TYPE_LONG;
    }

}
