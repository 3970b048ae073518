/*
 * Uses dark when useDark is set and dark exists, otherwise light.
 */
package layout.model

fun ThemeColorModel.select(useDark: Boolean): String? =
    if (useDark && dark != null) dark else light
