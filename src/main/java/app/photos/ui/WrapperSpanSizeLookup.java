package app.photos.ui;

import android.util.Pair;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ConcatAdapter;

import app.ui.PurchaseAdapter;
import app.ui.TitleAdapter;
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView;

/**
 * Span lookup for a grid whose adapter may be a ConcatAdapter combining several adapters.
 */
public final class WrapperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public WrapperSpanSizeLookup(EmptyStateRecyclerView recyclerView, GridLayoutManager layoutManager) {
        super();
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        ConcatAdapter concatAdapter;
        if (adapter instanceof ConcatAdapter) {
            concatAdapter = (ConcatAdapter) adapter;
        } else {
            concatAdapter = null;
        }
        // Any other adapter puts every item in a single span.
        if (concatAdapter != null) {
            // Find the wrapped adapter for this position.
            Pair positionLocalData = concatAdapter.getWrappedAdapterAndPosition(position);
            RecyclerView.Adapter adapter2 = (RecyclerView.Adapter) positionLocalData.first;
            if (adapter2 instanceof TitleAdapter || adapter2 instanceof PurchaseAdapter) {
                // Title and purchase rows span the whole width; all other items take one span.
                return layoutManager.getSpanCount();
            }
        }
        return 1;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Integer globalPositionData = null;
        ConcatAdapter concatAdapter = null;
        if (adapter instanceof ConcatAdapter) {
            concatAdapter = (ConcatAdapter) adapter;
        }
        // Without a ConcatAdapter the global position is used unchanged.
        if (concatAdapter != null) {
            // Find the position inside the wrapped adapter.
            Pair positionLocalData = concatAdapter.getWrappedAdapterAndPosition(position);
            globalPositionData = (Integer) positionLocalData.second;
        }
        Integer localPosition;
        if (globalPositionData != null) {
            localPosition = globalPositionData;
        } else {
            localPosition = position;
        }
        // Each wrapped adapter's items count from index 0. For example, local position 7 with
        // spanCount 3 gives index 1.
        return localPosition % spanCount;
    }
}
