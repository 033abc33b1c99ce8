package fragments;

/** Fragment component as DeviceStorageFragment's injector (HiltFragmentBaseA injects it). */
public interface FragmentInjector {
}
