/*
 * A text view that applies a line height from attributes or from a text appearance. At
 * construction it wraps the context with the theme overlay and then resolves a line height. A
 * lineHeight set directly on the view is used if present; otherwise the textAppearance's own line
 * height is used. setTextAppearance repeats the appearance step later, and a theme flag can turn
 * all of this off.
 */
package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;

import app.ui.theme.ThemeResolver;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context) {
        this(context, null);
    }

    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle, so themed defaults still apply when no style
        // is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay-wrapped context must reach super, so getContext() in
        // applyLineHeightFromAttributes sees the overlay theme.
        super(ThemeResolver.wrapWithOverlay(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyLineHeightFromAttributes(attrs, defStyleAttr, 0);
    }

    @Deprecated
    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes goes to the overlay and attribute lookup but is not passed to super.
        super(ThemeResolver.wrapWithOverlay(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        applyLineHeightFromAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public static boolean isLineHeightEnabled(Context context) {
        // Defaults to true when the theme does not define the flag.
        return com.google.android.material.resources.MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    public static int getTextAppearanceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // Gives -1 when no textAppearance is set, which applyLineHeightFromAttributes checks
        // before using the id.
        int textAppearanceId = attributes.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        attributes.recycle();
        return textAppearanceId;
    }

    // Returns the first non-negative dimension found among the given indices, or -1.
    public static int resolveLineHeight(Context context, TypedArray attributes, int... indices) {
        int lineHeight = -1;
        // android:lineHeight is tried before app lineHeight. For example, if the first is absent
        // (-1) and the second is 20px, the result is 20.
        for (int i = 0; i < indices.length && lineHeight < 0; i++) {
            lineHeight = com.google.android.material.resources.MaterialResources.getDimensionPixelSize(context, attributes, indices[i], -1);
        }
        return lineHeight;
    }

    public static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = resolveLineHeight(context, attributes, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        attributes.recycle();
        // True when either line height attribute resolves to a non-negative size.
        return lineHeight != -1;
    }

    public final void applyLineHeightFromAppearance(Resources.Theme theme, int textAppearanceId) {
        TypedArray textAppearance = theme.obtainStyledAttributes(textAppearanceId, R.styleable.MaterialTextAppearance);
        int lineHeight = resolveLineHeight(getContext(), textAppearance, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        textAppearance.recycle();
        // A negative result means the appearance sets no line height, so the current one is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Re-applies the appearance's line height after the superclass applies the rest of the
        // appearance, unless the theme flag is off.
        if (isLineHeightEnabled(context)) {
            applyLineHeightFromAppearance(context.getTheme(), resId);
        }
    }

    // A line height set directly on the view wins over the one from its text appearance.
    public final void applyLineHeightFromAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isLineHeightEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        // A line height set on the view has already been applied by the superclass, so the
        // appearance is consulted only when none is set.
        if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
            int textAppearanceId = getTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);
            if (textAppearanceId != -1) {
                applyLineHeightFromAppearance(theme, textAppearanceId);
            }
        }
    }
}
