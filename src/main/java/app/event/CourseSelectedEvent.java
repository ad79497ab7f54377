package app.event;

/**
 * 打开页面事件: type 1 opens the course list, params holding "id#####name" of the course type.
 */
final public class CourseSelectedEvent {
    public final int type;
    public final String params;

    public CourseSelectedEvent(int type, String params) {
        this.type = type;
        this.params = params;
    }
}
