/*
 * A FloatingMagnetView that inflates a layout into itself and exposes its icon child so callers
 * can change its image.
 */
package com.galralor.derek.score.player.view.floatingview;

import android.content.Context;
import android.widget.ImageView;

import res.Ids;
import res.Layouts;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;

    public EnFloatingView(Context context) {
        this(context, Layouts.layout_float_view);
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * Inflation must come before findViewById, or the icon lookup finds nothing.
     */
    public EnFloatingView(Context context, int id) {
        super(context, null);
        inflate(context,  id, this);
        mIcon = findViewById(Ids.icon);
    }
}
