package fragments;

/** Fragment component as DeviceStorageFragment's injector (Hilt_DeviceStorageFragment injects it). */
public interface DeviceStorageFragment_GeneratedInjector {
}
