/*
 * Carries one on/off state; equality is identity, because equals is not overridden.
 */
package app.event;

/**
 * 开关状态切换事件
 */
final public class ToggleEvent {
    public final boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
