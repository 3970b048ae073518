/*
 * Returns a font's PostScript name, falling back to its font name only when the PostScript name is
 * null.
 */
package com.raltetia.roktsdk;

import app.events.FontItemModel;

public final class FontManagerKt {
    static final String fontPostScriptNameOrFontName(FontItemModel fontItemModel) {
        String fontPostScriptName = fontItemModel.getFontPostScriptName();
        return fontPostScriptName == null ? fontItemModel.getFontName() : fontPostScriptName;
    }
}
