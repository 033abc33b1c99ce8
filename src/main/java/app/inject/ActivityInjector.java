package app.inject;

/** Activity component as MainActivity's injector; the inject body is ContextAvailableAdapter's. */
public interface ActivityInjector {
}
