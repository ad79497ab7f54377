package app.event;

/**
 * 搜索事件: a voice search, keyCode telling the kind of search (123 to 127) and keyword what to
 * look for.
 */
final public class MessageEvent {
    public final int keyCode;
    public final String keyword;

    public MessageEvent(int keyCode, String keyword) {
        this.keyCode = keyCode;
        this.keyword = keyword;
    }
}
