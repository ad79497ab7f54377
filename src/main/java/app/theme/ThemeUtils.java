package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/** Utilities for theme overlays. */
public abstract class ThemeUtils {
  /**
   * Order matters: index 0 is read as android:theme and index 1 as the library theme attribute.
   */
  public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

  /**
   * Resolves the "theme" and {@code theme} attributes to determine if the theme needs overridden.
   */
  public static int resolveThemeResId(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int themeId = a.getResourceId(0, 0);
    int materialThemeId = a.getResourceId(1, 0);
    a.recycle();

    // android:theme wins when both are set. A result of 0 means neither is set.
    return themeId != 0 ? themeId : materialThemeId;
  }

  public static int resolveOverlayResId(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a =
        context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    // Yields 0 when no overlay is set, either directly or through the default style.
    int result = a.getResourceId(0, 0);
    a.recycle();
    return result;
  }

  /**
   * Wraps the context with one that contains the theme overlay meta data from attributes.
   *
   * <p>Applies the themeOverlay attribute as an overlay theme, and if there is a custom {@code
   * theme} applies this over the overlay context.
   */
  public static Context wrapWithThemeOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    int overlayId = resolveOverlayResId(context, attrs, defStyleAttr, defStyleRes);
    // Skips wrapping when the context already carries this overlay, so repeated inflation does not
    // stack identical wrappers.
    boolean alreadyWrapped =
        context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == overlayId;

    if (overlayId != 0 && !alreadyWrapped) {
      Context overlayContext = new ContextThemeWrapper(context, overlayId);
      // Re-apply the custom theme over the new theme overlay.
      int themeId = resolveThemeResId(context, attrs);
      if (themeId != 0) {
        overlayContext.getTheme().applyStyle(themeId, true);
      }
      return overlayContext;
    } else {
      return context;
    }
  }
}
