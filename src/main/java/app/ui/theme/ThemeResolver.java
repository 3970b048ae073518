package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Resolves the theme and the theme overlay declared in XML attributes and wraps a context with them.
 */
public class ThemeResolver
{
	/**
	 * "android:theme" and "theme"
	 */
	public static final int[] themeAttrs = {android.R.attr.theme, com.google.android.material.R.attr.theme};

	/**
	 * "materialThemeOverlay"
	 */
	public static final int[] overlayAttrs = {com.google.android.material.R.attr.materialThemeOverlay};
	
	/**
	 * Only static helpers; the private constructor prevents instances.
	 */
	private ThemeResolver()
	{}

	/**
	 * @param ctx Current {@link android.content.Context}
	 * @param attrs {@link android.util.AttributeSet}
	 * @return the "android:theme" value, or the "theme" value if there is none
	 */
	public static int resolveThemeId(Context ctx, AttributeSet attrs)
	{
		// Indexes 0 and 1 follow the order of themeAttrs; 0 means the attribute is unset.
		TypedArray a = ctx.obtainStyledAttributes(attrs, ThemeResolver.themeAttrs);
		int tId = a.getResourceId(0, 0);
		int aTId = a.getResourceId(1, 0);
		// Both ids are read before recycle, since the array must not be used afterwards.
		a.recycle();
		if (tId == 0) //No "android:theme", fall back to "theme"
		{
			tId = aTId;
		}
		return tId;
	}

	/**
	 * Given a current {@link Context}, the {@link AttributeSet} and the default attribute and resource values, resolve
	 * the defined "materialThemeOverlay" value.
	 *
	 * @param ctx Current {@link Context}
	 * @param attrs {@link AttributeSet} to search through
	 * @param defStyleAttr Default attribute value
	 * @param defStyleRes Default resource value
	 * @return Overlay for theme
	 */
	public static int resolveOverlayId(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		// A style given by defStyleAttr or defStyleRes can supply the overlay when the XML
		// attributes do not; 0 means none.
		TypedArray a = ctx.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
		int overlay = a.getResourceId(0, 0);
		a.recycle();
		return overlay;
	}

	/**
	 * Given the current {@link Context}, the {@link AttributeSet} and the default attribute and resource values, make a context
	 * applying the theme and the overlay.
	 *
	 * @param ctx Current {@link Context}
	 * @param attrs {@link AttributeSet} to search through
	 * @param defStyleAttr Default attribute value
	 * @param defStyleRes Default resource value
	 * @return The wrapped context, or the given one if no overlay applies
	 */
	public static Context wrapWithOverlay(Context ctx, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		int overlay = resolveOverlayId(ctx, attrs, defStyleAttr, defStyleRes);
		boolean wrap = true;

		// Only apply ThemeOverlay once
		if (ctx instanceof ContextThemeWrapper && ((ContextThemeWrapper) ctx).getThemeResId() == overlay)
			wrap = false;

		// An overlay of 0 returns the given context unchanged, even when a theme is set.
		if (overlay != 0 && wrap)
		{
			Context wrapped = new ContextThemeWrapper(ctx, overlay);
			// The theme is resolved against the original context
			int id = resolveThemeId(ctx, attrs);
			if (id != 0)
				wrapped.getTheme().applyStyle(id, true);
			return wrapped;
		}
		return ctx;
	}
}
