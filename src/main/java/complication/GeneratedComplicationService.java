package complication;

import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService;

import com.dorvirix.photos.complication.PhotoDataSourceService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Supplies the dependency component for the complication service and injects its fields once,
 * before the base onCreate.
 */
public abstract class GeneratedComplicationService extends SuspendingComplicationDataSourceService implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Double-checked locking. The field is volatile so another thread never sees a partly built
    // manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final void onCreate() {
    if (!injected) {
      injected = true;
      // Field injection of the photo data source service
      ComplicationServiceInjector injector = (ComplicationServiceInjector) generatedComponent();
      // This cast requires every concrete subclass to be a PhotoDataSourceService; any other
      // subclass throws ClassCastException here.
      PhotoDataSourceService service = (PhotoDataSourceService) this;
      // The service component sets fileManager (a PhotoManager with the app context, the crash
      // reporter and analytics) and analytics.
      injector.injectPhotoDataSourceService(service);
    }
    // Injection comes first, so fileManager and analytics are set before the base class's
    // onCreate runs.
    super.onCreate();
  }
}
