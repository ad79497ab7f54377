/*
 * Stand-in for the Aihua boxes' device check (vendor firmware, not to be had here). This host is no
 * Aihua device, so the check answers no.
 */
package aihua;

public final class AihuaDeviceChecker {
    private AihuaDeviceChecker() {
    }

    public static boolean isAihuaDevice() {
        return false;
    }
}
