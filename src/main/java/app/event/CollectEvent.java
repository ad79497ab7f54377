package app.event;

/**
 * 收藏事件: the media with this number and media type was favourited (favorites 1) or not (0).
 */
final public class CollectEvent {
    public final String number;
    public final int type;
    public final int favorites;

    public CollectEvent(String number, int type, int favorites) {
        this.number = number;
        this.type = type;
        this.favorites = favorites;
    }
}
