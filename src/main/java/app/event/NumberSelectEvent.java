/*
 * Value object for a selected position; two events are equal when their positions match, and
 * hashCode returns the position itself, so equal events hash alike.
 */
package app.event;

/**
 * 数码选择事件
 */
final public class NumberSelectEvent {
    public final int position;

    public final int getPosition() {
        return position;
    }

    public NumberSelectEvent(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NumberSelectEvent)) {
            return false;
        }
        NumberSelectEvent other = (NumberSelectEvent) o;
        return position == other.position;
    }

    @Override
    public int hashCode() {
        return position;
    }

    @Override
    public String toString() {
        return "NumberSelectEvent(position=" + position + ")";
    }
}
