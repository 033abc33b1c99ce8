package screens;

/** Activity component as WatchFaceConfigActivity's injector; the inject body is ContextAvailableAdapter's. */
public interface ScreenInjector {
}
