/*
 * Returns dark only when useDark is true and dark is non-null, otherwise light, so the result is
 * never null.
 */
package layout.model

fun ThemeUrlModel.select(useDark: Boolean): String? =
    if (useDark && dark != null) dark else light
