package app.photos.ui;

import android.util.Pair;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;
import androidx.recyclerview.widget.n_2;
import androidx.recyclerview.widget.v0_2;

import app.recycler.WrapperPosition;
import app.ui.FullSpanAdapter;
import app.ui.TitleAdapter;
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView;

/**
 * Span lookup for a grid whose adapter may be an m_2 combining several adapters.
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
        m_2 concatAdapter;
        if (adapter instanceof m_2) {
            concatAdapter = (m_2) adapter;
        } else {
            concatAdapter = null;
        }
        // Any other adapter puts every item in a single span.
        if (concatAdapter != null) {
            // Find the wrapped adapter for this position, then hand the holder back for reuse.
            n_2 controller = concatAdapter.d;
            WrapperPosition wrapperPosition = controller.e(position);
            // Adapter and local position are copied out before the holder's fields are cleared
            // below.
            Pair positionLocalData = new Pair<>(((v0_2) wrapperPosition.wrapper).c, wrapperPosition.localPosition);
            wrapperPosition.inUse = false;
            wrapperPosition.wrapper = null;
            wrapperPosition.localPosition = -1;
            controller.f = wrapperPosition;
            RecyclerView.Adapter adapter2 = (RecyclerView.Adapter) positionLocalData.first;
            if (adapter2 instanceof TitleAdapter || adapter2 instanceof FullSpanAdapter) {
                // Title and full-span rows use layoutManager.F; all other items take one span.
                return layoutManager.F;
            }
        }
        return 1;
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Integer globalPositionData = null;
        m_2 concatAdapter = null;
        if (adapter instanceof m_2) {
            concatAdapter = (m_2) adapter;
        }
        // Without an m_2 the global position is used unchanged.
        if (concatAdapter != null) {
            // Find the position inside the wrapped adapter, then hand the holder back for reuse.
            n_2 controller = concatAdapter.d;
            WrapperPosition wrapperPosition = controller.e(position);
            Pair positionLocalData = new Pair<>(((v0_2) wrapperPosition.wrapper).c, wrapperPosition.localPosition);
            wrapperPosition.inUse = false;
            wrapperPosition.wrapper = null;
            wrapperPosition.localPosition = -1;
            controller.f = wrapperPosition;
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
