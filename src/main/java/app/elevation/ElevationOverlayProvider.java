package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {

    /**
     * Rounds 5.1 down to 5 out of 255, a faint accent layer.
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

    public ElevationOverlayProvider(boolean enabled2, int overlayColor2, int accentColor2, int surfaceColor2, float density2) {
        this.enabled = enabled2;
        this.overlayColor = overlayColor2;
        this.accentColor = accentColor2;
        this.surfaceColor = surfaceColor2;
        this.density = density2;
    }

    public int applyOverlayToSurface(float elevation) {
        return maybeApplyOverlay(this.surfaceColor, elevation);
    }

    public int applyOverlay(int color, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int colorAlpha = Color.alpha(color);
        // The alpha is forced opaque for blending, and the caller's original alpha is put back at
        // the end.
        int backgroundColor = ColorUtils.setAlphaComponent(color, 255);
        int surfaceColor2 = MaterialColors.layer(backgroundColor, this.overlayColor, overlayAlphaFraction);
        if (overlayAlphaFraction > 0.0f) {
            int i = this.accentColor;
            // An accent color of 0 means no accent layer is applied.
            if (i != 0) {
                surfaceColor2 = MaterialColors.layer(surfaceColor2, ColorUtils.setAlphaComponent(i, OVERLAY_ACCENT_ALPHA));
            }
        }
        return ColorUtils.setAlphaComponent(surfaceColor2, colorAlpha);
    }

    public int maybeApplyOverlay(int color, float elevation) {
        return (!this.enabled || !isSurfaceColor(color)) ? color : applyOverlay(color, elevation);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only the given color's alpha is ignored; its RGB must equal surfaceColor exactly.
     */
    public final boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        float f = this.density;
        // A zero density or a non-positive elevation gives no overlay, and the division below is
        // never reached.
        if (f <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Elevation is divided by density first. For example, 8 at density 2 gives 4, and (4.5 *
        // ln 5 + 2) / 100 ≈ 0.092. The result is capped at 1.
        return Math.min(((((float) Math.log1p((double) (elevation / f))) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }
}
