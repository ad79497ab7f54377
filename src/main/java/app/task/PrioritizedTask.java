/*
 * Abstract task exposing an Integer code, a payload and a Priority. create wraps a payload in a
 * SimplePrioritizedTask with a null code and VERY_LOW priority.
 */
package app.task;

import com.google.android.datatransport.Priority;

/**
 * 带优先级的任务
 */
abstract public class PrioritizedTask {

    public static PrioritizedTask create(Object payload) {
        return new SimplePrioritizedTask(null, payload, Priority.VERY_LOW);
    }


    /**
     * 识别码
     *
     * @return Integer
     */
    abstract public Integer getCode();

    /**
     * 任务载体
     *
     * @return Object
     */
    abstract public Object getPayload();

    /**
     * 优先级
     *
     * @return Priority
     */
    abstract public Priority getPriority();
}
