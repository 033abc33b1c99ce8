package fragments;

/** Fragment component as FlickrFragment's injector (HiltFragmentBaseB injects it). */
public interface FragmentEntryPoint {
}
