/*
 * Tells whether a collection is null or has no elements.
 */
package app.device;

import java.util.Collection;

public abstract class CollectionUtils {
    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
