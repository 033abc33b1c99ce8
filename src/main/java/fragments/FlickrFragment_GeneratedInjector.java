package fragments;

/** Fragment component as FlickrFragment's injector (Hilt_FlickrFragment injects it). */
public interface FlickrFragment_GeneratedInjector {
}
