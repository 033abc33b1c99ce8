/*
 * Binds a dynamic float expression on an evaluator, so that its results and invalidations are
 * delivered to fetcher through executor.
 */
package androidx.wear.protolayout.expression.pipeline;

import androidx.wear.protolayout.expression.DynamicBuilders;
import androidx.wear.protolayout.expression.proto.DynamicProto;

import java.util.concurrent.Executor;

public final class SimpleSourceFactory extends Source {
    public final DynamicBuilders.DynamicFloat database;
    public final Executor executor;
    public final DynamicTypeValueReceiver fetcher;


    public SimpleSourceFactory(DynamicBuilders.DynamicFloat database, Executor executor, DynamicTypeValueReceiver fetcher) {
        this.database = database;
        this.executor = executor;
        this.fetcher = fetcher;
    }


    @Override
    public final BoundDynamicTypeImpl create(DynamicTypeEvaluator context) {
        // The proto is rebuilt from database on each create call.
        DynamicProto.DynamicFloat valueSpec = this.database.toDynamicFloatProto();
        // In mode 1, onData and onInvalidated are queued on executor, and onInvalidated throws at
        // once if fetcher is null. onPreUpdate is dropped here, so fetcher never receives it.
        Forwarder forwarder = new Forwarder(this.executor, this.fetcher);
        // Results pass through two forwarders: first the calling thread, then executor, and then
        // fetcher.
        return context.bindInternal(valueSpec, new Forwarder(forwarder));
    }
}
