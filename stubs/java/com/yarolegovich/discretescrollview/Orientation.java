// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served by any registry): only the members this app calls.
package com.yarolegovich.discretescrollview;

public enum Orientation { HORIZONTAL, VERTICAL }
