/*
 * Derives pixel sizes for a four-column grid from the app's screen width and dp-to-pixel
 * conversion; the stride is the column start offset plus a 4dp gap.
 */
package com.brareria.ads;

import com.brareria.mvmb.MvmbApp;

public class GridSizes {
    public static int getColumnWidth() {
        return (MvmbApp.getOrCreateInstance().getScreenWidth() - MvmbApp.getOrCreateInstance().dpToPx(10)) / 4 - MvmbApp.getOrCreateInstance().dpToPx(4);
    }

    public static int getColumnStride() {
        return getColumnStart() + MvmbApp.getOrCreateInstance().dpToPx(4);
    }

    public static int getColumnStart() {
        return MvmbApp.getOrCreateInstance().getScreenWidth() / 4 - MvmbApp.getOrCreateInstance().dpToPx(2);
    }
}
