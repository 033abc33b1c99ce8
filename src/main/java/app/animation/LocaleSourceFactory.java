package app.animation;

import android.icu.util.ULocale;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class LocaleSourceFactory extends Source {
    public final provider.LocalizedProvider database;
    public final Executor executor;
    public final DataListener fetcher;
    public final ULocale locale;


    public LocaleSourceFactory(provider.LocalizedProvider database, ULocale locale, Executor executor, DataListener fetcher) {
        this.database = database;
        this.executor = executor;
        this.fetcher = fetcher;
        this.locale = locale;
    }


    @Override
    public final SourceResult create(SourceContext context) {
        spec.LocalizedSpec localizedSpec = this.database.getLocalizedSpec();
        Forwarder forwarder = new Forwarder(this.executor, this.fetcher);
        ArrayList list = new ArrayList<>();
        // As with SimpleSourceFactory, results pass through exec.TaskExecutor, then executor, then
        // fetcher. The locale goes along to the binding.
        context.bindLocalized(localizedSpec, new Forwarder(forwarder), this.locale, list);
        // Returns whatever bindLocalized added to list, together with the context key.
        return new SourceResult(list, context.key);
    }
}
