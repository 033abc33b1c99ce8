package app.animation;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class SimpleSourceFactory extends Source {
    public final provider.ValueProvider database;
    public final Executor executor;
    public final DataListener fetcher;


    public SimpleSourceFactory(provider.ValueProvider database, Executor executor, DataListener fetcher) {
        this.database = database;
        this.executor = executor;
        this.fetcher = fetcher;
    }


    @Override
    public final SourceResult create(SourceContext context) {
        // The provider must be a DefaultValueProvider, or this cast throws.
        spec.ValueSpec valueSpec = ((provider.DefaultValueProvider) this.database).getSpec();
        Forwarder forwarder = new Forwarder(this.executor, this.fetcher);
        ArrayList list = new ArrayList<>();
        // Results pass through two forwarders: first an exec.TaskExecutor, then executor, and then
        // fetcher.
        context.bindValue(valueSpec, new Forwarder(forwarder), list);
        return new SourceResult(list, context.key);
    }
}
