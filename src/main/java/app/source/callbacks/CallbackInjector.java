package app.source.callbacks;

/** Fragment component as the source list fragment's injector. */
public interface CallbackInjector {
}
