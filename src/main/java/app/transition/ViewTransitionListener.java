/*
 * Declares start and end callbacks, each receiving the animated content view.
 */
package app.transition;

import android.view.View;

public interface ViewTransitionListener {
    void onAnimationStart(final View contentView);

    void onAnimationEnd(final View contentView);
}
