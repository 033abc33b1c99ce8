package fragments;

/** Fragment component as GooglePhotosFragment's injector (Hilt_GooglePhotosFragment injects it). */
public interface GooglePhotosFragment_GeneratedInjector {
}
