/*
 * A raw lifecycle Observer whose onChanged ignores every value it receives.
 */
package com.zentaria.iportal.model;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public class SimpleObserver<T> implements Observer{

    @Override
    public void onChanged(@Nullable Object o) {

    }
}
