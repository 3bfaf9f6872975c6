package com.ai.moving.mobile.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid, none at its outer edges: each column gives up the same
 * width, so all cells stay equally wide.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed may have no adapter position; it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes every item spans one column.
        int column = position % spanCount;
        // e.g. 3 columns with spacing 30 give left/right of 0/20, 10/10 and 20/0. Each cell gives
        // up 20, and every gap is 30.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // every row but the first keeps its distance to the row above
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
