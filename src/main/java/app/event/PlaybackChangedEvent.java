package app.event;

/**
 * 播放列表变化事件: the performance playlist changed.
 */
final public class PlaybackChangedEvent {
}
