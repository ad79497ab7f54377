/*
 * Callback contract covering loading state, error display, cancel, updating an entry's text and
 * score, and deletion.
 */
package com.galralor.derek.score.base.fragment;

public interface FragmentCallback {
    void setLoading(boolean isLoading);
    void showError(String error);
    void onCancel();
    void updateEntry(String text, int score);
    void delete();
}
