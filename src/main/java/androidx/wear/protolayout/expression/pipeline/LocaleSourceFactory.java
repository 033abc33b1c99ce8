/*
 * Binds a dynamic string expression with a fixed locale on an evaluator. Each result or
 * invalidation is queued on executor before it reaches fetcher.
 */
package androidx.wear.protolayout.expression.pipeline;

import android.icu.util.ULocale;

import androidx.wear.protolayout.expression.DynamicBuilders;
import androidx.wear.protolayout.expression.proto.DynamicProto;

import java.util.concurrent.Executor;

public final class LocaleSourceFactory extends Source {
    public final DynamicBuilders.DynamicString database;
    public final Executor executor;
    public final DynamicTypeValueReceiver fetcher;
    public final ULocale locale;


    public LocaleSourceFactory(DynamicBuilders.DynamicString database, ULocale locale, Executor executor, DynamicTypeValueReceiver fetcher) {
        this.database = database;
        this.executor = executor;
        this.fetcher = fetcher;
        this.locale = locale;
    }


    @Override
    public final BoundDynamicTypeImpl create(DynamicTypeEvaluator context) {
        DynamicProto.DynamicString localizedSpec = this.database.toDynamicStringProto();
        // In mode 1, onData and onInvalidated queue the call to fetcher on executor, while
        // onPreUpdate does nothing, so pre-update signals are not passed on. Each create call
        // builds a new forwarder pair.
        Forwarder forwarder = new Forwarder(this.executor, this.fetcher);
        // As with SimpleSourceFactory, results pass through the calling thread, then executor, then
        // fetcher. The locale goes along to the binding.
        return context.bindInternal(localizedSpec, this.locale, new Forwarder(forwarder));
    }
}
