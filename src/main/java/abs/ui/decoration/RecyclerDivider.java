/*
 * Reserves gaps around cells in getItemOffsets and, unless built as a space, paints them grey in
 * onDraw by calling getItemOffsets again for each child. A null paint is what marks the space-only
 * mode.
 */
package abs.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a vertical list or grid: a line of {@code size} px below every row but the last and,
 * in a grid, between the cells of a row. Built with with(context)[.size(px)][.asSpace()].build();
 * by default a 1dp grey line, asSpace() keeps the spacing and draws nothing.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint;

    RecyclerDivider(int size, Paint paint) {
        this.size = size;
        this.paint = paint;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private int size;
        private boolean space;

        Builder(Context context) {
            // Rounds the density to 1dp in pixels, with a floor of one pixel: density 2.75 gives
            // 3, and density 0.75 gives 1.
            size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        public Builder size(int px) {
            this.size = px;
            return this;
        }

        public Builder asSpace() {
            this.space = true;
            return this;
        }

        public RecyclerDivider build() {
            Paint paint = null;
            if (!space) {
                paint = new Paint();
                paint.setColor(0xFFE5E5E5);
            }
            return new RecyclerDivider(size, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Reset first, because onDraw passes the same Rect for every child and the early return
        // must leave zero offsets.
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            int spanCount = manager.getSpanCount();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            // the space between cells is shared out so every cell keeps the same width
            outRect.left = spanIndex * size / spanCount;
            // With spanCount 3 and size 9, spans 0, 1 and 2 get left offsets 0, 3 and 6 and right
            // offsets 6, 3 and 0. Each cell then loses 6 px, and each gap between cells totals 9.
            outRect.right = size - (spanIndex + lookup.getSpanSize(position)) * size / spanCount;
            // Compares row indices rather than positions, so every cell in the last row, not only
            // the last item, has no bottom gap.
            if (lookup.getSpanGroupIndex(position, spanCount) != lookup.getSpanGroupIndex(count - 1, spanCount)) {
                outRect.bottom = size;
            }
        } else if (position < count - 1) {
            outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        Rect offsets = new Rect();
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Paints the bottom and right strips that getItemOffsets reserved, measured inward
            // from the decorated bounds, which include those offsets.
            canvas.drawRect(bounds.left, bounds.bottom - offsets.bottom, bounds.right, bounds.bottom, paint);
            canvas.drawRect(bounds.right - offsets.right, bounds.top, bounds.right, bounds.bottom, paint);
        }
    }
}
