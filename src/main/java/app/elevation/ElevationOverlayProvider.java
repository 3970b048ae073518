/*
 * Tints a surface color by elevation when the theme enables elevation overlays. The context
 * constructor reads the flag and the overlay, accent and surface colors from theme attributes, and
 * takes the display density. maybeApplyOverlay is the gate: it changes only colors that equal the
 * surface color once made opaque. applyOverlay then blends them using an alpha from
 * calculateOverlayAlpha.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {

    /**
     * Rounds to 5, an alpha out of 255 used for the accent layer.
     */
    public static final int OVERLAY_ACCENT_ALPHA = ((int) Math.round(5.1000000000000005d));
    public final int accentColor;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    public int applyOverlayToSurface(float elevation) {
        return maybeApplyOverlay(this.surfaceColor, elevation);
    }

    public int applyOverlay(int color, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int colorAlpha = Color.alpha(color);
        // Blending is done on an opaque copy and the original alpha is put back at the end, so a
        // half-transparent input stays half-transparent.
        int backgroundColor = ColorUtils.setAlphaComponent(color, 255);
        int overlaidColor = MaterialColors.layer(backgroundColor, this.overlayColor, overlayAlphaFraction);
        if (overlayAlphaFraction > 0.0f) {
            // The accent layer is added only when some overlay applies and an accent color is set.
            if (this.accentColor != 0) {
                overlaidColor = MaterialColors.layer(overlaidColor, ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ACCENT_ALPHA));
            }
        }
        return ColorUtils.setAlphaComponent(overlaidColor, colorAlpha);
    }

    public int maybeApplyOverlay(int color, float elevation) {
        return (!this.enabled || !isSurfaceColor(color)) ? color : applyOverlay(color, elevation);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Alpha is ignored on the input but not on surfaceColor.
     */
    public final boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay.
        if (this.density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Elevation is divided by density, then alpha = (4.5 × ln(1 + dp) + 2) / 100, capped at 1.
        // For example, 8 at density 2 gives 4.5 × ln 5 + 2 ≈ 9.24, so about 0.092.
        return Math.min(((((float) Math.log1p((double) (elevation / this.density))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }
}
