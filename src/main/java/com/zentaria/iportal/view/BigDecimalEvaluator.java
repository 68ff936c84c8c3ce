/*
 * Interpolates between two BigDecimal values for property animations as start + (end - start) *
 * fraction; 10 to 20 at 0.5 gives 15.0.
 */
package com.zentaria.iportal.view;

import android.animation.TypeEvaluator;

import java.math.BigDecimal;

class BigDecimalEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float v, Object o, Object t1) {
        BigDecimal st = (BigDecimal) o;
        BigDecimal en = (BigDecimal) t1;
        BigDecimal fraction = new BigDecimal(v + "");
        return st.add((en.subtract(st)).multiply(fraction));
    }
}
