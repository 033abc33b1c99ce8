package fragments;

/** Fragment component as GooglePhotosFragment's injector (HiltFragmentBaseC injects it). */
public interface FragmentBindings {
}
