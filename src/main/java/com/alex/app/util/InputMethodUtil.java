package com.alex.app.util;

import android.view.View;

/**
 * Look of the search field.
 */
public class InputMethodUtil {

    /** Removes the underline plate behind a SearchView's text. */
    public static void clearSearchPlateBackground(View searchView) {
        if (searchView == null) return;
        // The plate is looked up by name at run time; id 0 means this SearchView has no such view,
        // and then nothing changes.
        int id = searchView.getResources().getIdentifier("search_plate", "id", searchView.getContext().getPackageName());
        View plate = id == 0 ? null : searchView.findViewById(id);
        if (plate != null) {
            plate.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }
}
