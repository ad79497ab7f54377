/*
 * Stand-in for the type of the piano firmware's "galralor" system service (not to be had here).
 * No such service is registered on this host, so getSystemService("galralor") gives null and the
 * app reads the system properties instead; an instance holds no vendor properties.
 */
package service;

public class AccompanyManager {
    public String getProperty(String key, String defaultValue) {
        return defaultValue;
    }
}
