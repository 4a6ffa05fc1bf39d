/*
 * Supplies the page parameter for an adapter-backed list, either one stored key or the key passed
 * in, as useFixedKey chooses. In fixed-key mode a refresh clears the stored key before the base
 * list refreshes.
 */
package com.alex.app.base;

import com.alex.app.adapter.StatefulAdapter;

public abstract class BaseAdapterListFragment<T, Adapter extends StatefulAdapter<T>> extends BaseListFragment<T> {
    protected Adapter adapter2;
    protected String pageKey;

    protected boolean useFixedKey = true;

    @Override
    protected String formatParam(String currentKey) {
        if (useFixedKey) {
            return pageKey;
        } else {
            // String.valueOf takes its Object overload here, so a null currentKey becomes the text
            // "null".
            return String.valueOf(currentKey);
        }
    }

    protected void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setUseFixedKey(boolean useFixedKey) {
        this.useFixedKey = useFixedKey;
    }

    @Override
    public void setRefreshing2(boolean refreshing) {
        if (useFixedKey) {
            this.pageKey = null;
        }
        super.setRefreshing2(refreshing);
    }

    @Override
    public Adapter getAdapter2() {
        return adapter2;
    }
}
