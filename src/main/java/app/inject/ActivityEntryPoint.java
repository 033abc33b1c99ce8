package app.inject;

/** Activity component as PhotoActivity's injector; the inject body is ContextAvailableAdapter's. */
public interface ActivityEntryPoint {
}
