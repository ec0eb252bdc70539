/*
 * Describes one group of fonts that the grid shows as a button. Its title labels the button and
 * also names the button's background drawable, and fonts holds the group's entries. count is
 * stored on its own and is not derived from fonts.
 */
package com.dorvivio.kapp.dev.model;

import java.util.ArrayList;
import java.util.List;

public final class FontGroup {
    private String name;
    private String title;
    private int count;
    /**
     * Starts as an empty list, so getFonts returns non-null unless setFonts is given null.
     */
    private List fonts = new ArrayList();

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List getFonts() {
        return fonts;
    }

    public final void setFonts(List fonts) {
        this.fonts = fonts;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

}
