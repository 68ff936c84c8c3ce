package com.zentaria.iportal.customservice.base;

/**
 * An item of MultiTypeAdapter. It names its view type through the factory; the type is the
 * layout resource the adapter inflates for it.
 */
public interface Typeable {

    int type(ChatTypeFactory typeFactory);
}
