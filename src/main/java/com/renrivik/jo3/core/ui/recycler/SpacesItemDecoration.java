/*
 * Gives every item the same horizontal and vertical padding on all four sides.
 */
package com.renrivik.jo3.core.ui.recycler;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerVIew间隙管理类
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int H_SPACES;
    private final int V_SPACES;

    public SpacesItemDecoration(int HTX, int HTY) {
        this.H_SPACES = HTX;
        this.V_SPACES = HTY;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both sides get the full spacing, so neighbours are separated twice over: with H_SPACES
        // 8, adjacent items sit 16 apart while items at the edges are inset 8.
        outRect.left = H_SPACES;
        outRect.right = H_SPACES;
        outRect.top=V_SPACES;
        outRect.bottom = V_SPACES;
    }
}
