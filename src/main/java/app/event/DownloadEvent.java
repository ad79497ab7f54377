package app.event;

/**
 * 下载状态事件: a download of the media with this number changed to status (the download task's
 * status; 4 is done).
 */
final public class DownloadEvent {
    public final String number;
    public final int status;

    public DownloadEvent(String number, int status) {
        this.number = number;
        this.status = status;
    }
}
