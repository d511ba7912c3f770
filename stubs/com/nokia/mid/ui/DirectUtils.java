/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * Only the member this project calls: a font of the asked pixel size, as near as MIDP fonts go.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

public final class DirectUtils {
    private DirectUtils() {
    }

    public static Font getFont(int face, int style, int height) {
        int size = height <= 12 ? Font.SIZE_SMALL : (height >= 18 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM);
        return Font.getFont(face == Font.FONT_STATIC_TEXT ? Font.FACE_SYSTEM : face, style, size);
    }
}
