/*
 * Flow that wraps an upstream flow and, when collected, chooses by kind how values reach the
 * downstream collector. Kinds 0 to 4 each collect source through a QueryCollector built from the
 * downstream collector, the cast arg and the kind. Any other kind treats source as an array of
 * flows and arg as a suspend function, and combines them on the Default dispatcher. Each branch
 * returns the suspension marker if collection suspended, otherwise Unit.
 */
package app.billing;

import dispatch.Dispatchers;
import app.flow.Collector;
import flow.CombineTransform;
import flow.Flow;
import albums.AlbumEntries;
import albums.AlbumQuery;
import albums.AlbumsRepository;
import functions.SuspendFunction;
import scope.CoroutineScopes;
import core.SharedFlowState;
import coroutines.Continuation;
import catalog.ProductCatalog;
import intrinsics.CoroutineState;

public final class QueryFlow implements Flow {
    /**
     * Selects the branch in collect. source and arg must have the types that branch casts them to,
     * or collect throws ClassCastException.
     */
    public final int kind;
    public final Object source;
    public final Object arg;

    /**
     * Parameters come in the order source, kind, arg, which differs from the order the fields are
     * assigned.
     */
    public QueryFlow(Object obj, int i, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.arg = obj2;
    }

    @Override
    public final Object collect(Collector collector, Continuation continuation) {
        Object unit = SharedFlowState.UNIT;
        switch (this.kind) {
            case 0:
                Object collect = ((Flow) this.source).collect(new QueryCollector(collector, (String[]) this.arg, 0), continuation);
                CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
                // Returning COROUTINE_SUSPENDED lets the caller suspend. Any other result means
                // collection finished, and the upstream's own return value is replaced with Unit.
                return collect == coroutineState ? collect : unit;
            case 1:
                Object collect2 = ((Flow) this.source).collect(new QueryCollector(collector, (AlbumsRepository) this.arg, 1), continuation);
                CoroutineState coroutineState2 = CoroutineState.COROUTINE_SUSPENDED;
                return collect2 == coroutineState2 ? collect2 : unit;
            case 2:
                Object collect3 = ((Flow) this.source).collect(new QueryCollector(collector, (AlbumQuery) this.arg, 2), continuation);
                CoroutineState coroutineState3 = CoroutineState.COROUTINE_SUSPENDED;
                return collect3 == coroutineState3 ? collect3 : unit;
            case 3:
                Object collect4 = ((Flow) this.source).collect(new QueryCollector(collector, (ProductCatalog) this.arg, 3), continuation);
                CoroutineState coroutineState4 = CoroutineState.COROUTINE_SUSPENDED;
                return collect4 == coroutineState4 ? collect4 : unit;
            case 4:
                Object collect5 = ((Flow) this.source).collect(new QueryCollector(collector, (AlbumEntries) this.arg, 4), continuation);
                CoroutineState coroutineState5 = CoroutineState.COROUTINE_SUSPENDED;
                return collect5 == coroutineState5 ? collect5 : unit;
            default:
                // This branch also covers negative kinds and kinds above 4. source must then be a
                // Flow array rather than a single Flow.
                Object combine = CoroutineScopes.combine(continuation, Dispatchers.Default, new CombineTransform(null, (SuspendFunction) this.arg, 0), collector, (Flow[]) this.source);
                CoroutineState coroutineState6 = CoroutineState.COROUTINE_SUSPENDED;
                return combine == coroutineState6 ? combine : unit;
        }
    }
}
