/*
 * Stand-in for ML Kit's remote model type (com.google.mlkit:digital-ink-recognition, which the
 * registry does not serve, brings the real one with its model downloads).
 */
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
