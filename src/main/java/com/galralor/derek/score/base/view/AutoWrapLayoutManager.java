/*
 * Lays out RecyclerView items left to right in rows, like wrapped text, and starts a new row when
 * the next item would pass the parent width. Each layout pass scraps the attached views and
 * re-adds every position from 0.
 */
package com.galralor.derek.score.base.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AutoWrapLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the loop below re-add every position without leaving duplicate
        // attached views.
        detachAndScrapAttachedViews(recycler);

        int width = getWidth();

        int offsetX = 0;
        int offsetY = 0;
        int currentLineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);

            measureChildWithMargins(view, 0, 0);

            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);

            // 换行
            if (offsetX + w > width) {
                // An item that is wider than the whole width also takes this branch, even at the
                // start of a row.
                offsetX = 0;
                // The new row starts below the tallest item of the previous row, or below this
                // item's own height if no height has been recorded yet. E.g. a row with heights 30
                // and 40 moves offsetY from 0 to 40.
                offsetY += (currentLineHeight == 0 ? h : currentLineHeight);
                currentLineHeight = h;
                layoutDecorated(view, offsetX, offsetY, offsetX + w, offsetY + h);
                offsetX += w;
            } else {
                layoutDecorated(view, offsetX, offsetY, offsetX + w, offsetY + h);
                offsetX += w;
                // The row height tracks the tallest item placed so far in the current row.
                currentLineHeight = Math.max(currentLineHeight, h);
            }
        }
    }
}
