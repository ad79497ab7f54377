package android.support.v4.media;

/**
 * The shrinker's helper that Pdf417Writer and ModelDownloader hand a value to before their
 * {@code throw null}: it takes the value and returns, so the NullPointerException follows.
 */
public final class e_2 {
    public static void a(Object value) {
    }
}
