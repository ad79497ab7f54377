package ui.elevation;

import theme.ThemeUtils;

import android.content.Context;
import android.graphics.Color;

import res.ThemeAttrs;

import graphics.ColorMath;

import color.ThemeColors;

/**
 * Provides dynamic 'overlays' for color and elevation (z-axis).
 */
public class ElevationOverlayProvider {

    private static final float TOP_SURFACE_ALPHA = 4.5f;
    private static final float ALPHA_FUDGE = 2f;
    private static final float MAX_ALPHA = 100f;
    /**
     * 255 × 0.02 = 5.1, which rounds to 5; this is the alpha given to the accent color.
     */
    public static final int ELEVATION_SCALE = (int) Math.round(255 * 0.02);

    public final int overlayColor;
    public final boolean enabled;
    public final float displayDensity;

    public final int surfaceColor;
    public final int accentColor;

    /**
     * Create a new {@link ElevationOverlayProvider} using the context for setup configuration.
     *
     * @param context from which the configuration should be created
     */
    public ElevationOverlayProvider(Context context) {
        // Missing theme attributes give a disabled provider and color 0, which equals
        // Color.TRANSPARENT, so no accent tint is added.
        this(
                ThemeUtils.resolveBoolean(context, ThemeAttrs.elevationOverlayEnabled, false),
                ThemeColors.resolveColor(context, ThemeAttrs.elevationOverlayColor, 0),
                ThemeColors.resolveColor(context, ThemeAttrs.elevationOverlayAccentColor, 0),
                ThemeColors.resolveColor(context, ThemeAttrs.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(
            boolean enabled,
            int overlayColor,
            int accentColor,
            int backgroundColor,
            float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = backgroundColor;
        this.displayDensity = displayDensity;
    }

    /**
     * Returns true if the overlay is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Overlays the color with a translucent 'overlay' (with an alpha computed from the
     * elevation) if the overlay is enabled and the color matches the theme surface color.
     *
     * @param originalColor the color on which to overlay a new translucent color
     * @param elevation     the elevation in DIPs of this surface.
     * @return the input {@code originalColor} or one with an overlay based on {@code elevation}.
     */
    public int applyOverlay(int originalColor, float elevation) {
        // Only colors whose RGB matches the surface color, whatever their alpha, get an overlay;
        // all others come back unchanged.
        return enabled && isSurfaceColor(originalColor)
                ? compositeOverlay(originalColor, elevation)
                : originalColor;
    }

    /**
     * Overlays the theme surface color with a translucent 'overlay' (with an alpha computed from
     * the elevation).
     *
     * @param elevation the elevation in DIPs of this surface.
     * @return an overlay from {@code elevation}.
     */
    public int compositeSurfaceOverlay(float elevation) {
        return applyOverlay(surfaceColor, elevation);
    }

    /**
     * Overlays the color with a translucent 'overlay' with alpha based on the given elevation.
     *
     * @param originalColor the color on which to overlay a new translucent color
     * @param elevation     the elevation in DIPs of this surface.
     * @return an overlay from {@code elevation}.
     */
    public int compositeOverlay(int originalColor, float elevation) {
        float overlayAlpha = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(originalColor);
        originalColor = ColorMath.setAlpha(originalColor, 255);
        int compositeColor = ThemeColors.blend(originalColor, overlayColor, overlayAlpha);

        // The accent tint is added only when the elevation gives a positive overlay and an accent
        // color is set.
        if (overlayAlpha > 0.0f && accentColor != Color.TRANSPARENT) {
            compositeColor =
                    ThemeColors.composite(
                            compositeColor, ColorMath.setAlpha(accentColor, ELEVATION_SCALE));
        }

        return ColorMath.setAlpha(compositeColor, alpha);
    }

    /**
     * Returns the alpha overlay "intensity" for the given {@code elevationDips}, at most 1.
     */
    public float calculateOverlayAlpha(float elevationDips) {
        // This function is defined as a linear transformation of the log of the elevation.
        if (displayDensity <= 0 || elevationDips <= 0) {
            // Non-positive density or elevation gives no overlay and keeps the division and log
            // below well-defined.
            return 0;
        }

        // With elevation 4 and density 2: log1p(2) ≈ 1.099, × 4.5 + 2 ≈ 6.94, / 100 ≈ 0.069. The
        // 1.0 cap is reached only when log1p reaches about 21.8.
        return Math.min(
                ((float) Math.log1p(elevationDips / displayDensity) * TOP_SURFACE_ALPHA + ALPHA_FUDGE)
                        / MAX_ALPHA,
                1.0F);

    }

    public final boolean isSurfaceColor(int color) {
        // The input alpha is forced to 255 and surfaceColor is compared as stored, so a surface
        // color with alpha below 255 never matches.
        return ColorMath.setAlpha(color, 255) == surfaceColor;
    }
}
