/*
 * Stand-in for ML Kit's download conditions: this host sets none.
 */
package com.google.mlkit.common.model;

public class DownloadConditions {
    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
