package app.task;

/**
 * How urgently a task is to be run (the transport library's priority, which is not served); only the level that
 * PrioritizedTask uses.
 */
public enum Priority {
    VERY_LOW
}
