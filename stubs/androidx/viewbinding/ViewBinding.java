/*
 * Stand-in for androidx.viewbinding (not served by the registry): the one member that the project's
 * binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    View getRoot();
}
