package com.zentaria.iportal.customservice.base;

import android.view.View;

/**
 * The factory MultiTypeAdapter starts with: every view type gets a holder that shows its
 * inflated layout as it is, for chat rows that carry no data of their own (dividers, fixed
 * hints). Types that show item data need a factory of their own.
 */
public class DefaultChatTypeFactory implements ChatTypeFactory {

    @Override
    public BaseViewHolder2 createViewHolder(int viewType, View view) {
        return new LayoutViewHolder(view);
    }

    /**
     * Shows the layout only; binding changes nothing.
     */
    static class LayoutViewHolder extends BaseViewHolder2<Typeable> {

        LayoutViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Typeable item, int position, MultiTypeAdapter adapter) {
        }
    }
}
