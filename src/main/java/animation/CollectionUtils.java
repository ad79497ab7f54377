/*
 * Null-safe emptiness check for any collection: null and empty both count as empty.
 */
package animation;

import java.util.Collection;

public abstract class CollectionUtils {

    /**
     * @param target 集合
     * @return 判断集合是否为null或者为空
     */
    public static boolean isNullOrEmpty(Collection target) {
        return target == null || target.isEmpty();
    }

}
