/*
 * Holds a task's code, payload and priority exactly as the package-private constructor receives
 * them. It hands them back through the PrioritizedTask getters, with no copying and no checks.
 */
package app.task;

import com.google.android.datatransport.Priority;

/**
 * The value class behind PrioritizedTask.create: its code, payload and priority as given.
 */
final class SimplePrioritizedTask extends PrioritizedTask {
    /**
     * Any of the three may be null; the payload object is shared with the caller, not copied.
     */
    private final Integer code;
    private final Object payload;
    private final Priority priority;

    SimplePrioritizedTask(Integer code, Object payload, Priority priority) {
        this.code = code;
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
