// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views.component, vendor code no registry
// serves): what the search result list reports - a row chosen (focused) or set as the start (confirmed).
package com.evvavio.views.component;

public interface SearchResultListener {
    void onPoiFocused(int index);

    void onPoiConfirmed(int index);
}
