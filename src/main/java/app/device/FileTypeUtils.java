package app.device;

import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What kind of file a path names, by its extension, and the storage facts the file screens need.
 */
public final class FileTypeUtils {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "avi", "mov", "wmv", "flv", "ts", "m3u8", "mpg", "mpeg", "3gp", "webm");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "wma", "mid", "midi");
    private static final List<String> DOCUMENT = Arrays.asList("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx");

    private FileTypeUtils() {
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isDocumentFile(String path) {
        return DOCUMENT.contains(extension(path));
    }

    /** The name a storage volume shows under: the last segment of its mount path. */
    public static String getDeviceLabel(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** Free bytes on the volume that holds path. */
    public static long getAvailableSpace(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    private static String extension(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
