/*
 * Base class for a suspending Wear OS complication data source that gets its dependencies through
 * Hilt's service component. generatedComponent creates the ServiceComponentManager lazily under a
 * lock. On its first run, onCreate uses that component's singleton graph to build a PhotoManager
 * and set the analytics field on the concrete PhotoDataSourceService, and only then starts the
 * base service.
 */
package complication;

import android.content.Context;

import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvirix.photos.complication.PhotoDataSourceService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.inject.ServiceComponentImpl;
import app.inject.SingletonComponentImpl;
import app.photos.ui.ComponentEntryPoint;

import app.watchface.PhotoManager;

public abstract class GeneratedComplicationService extends SuspendingComplicationDataSourceService implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the volatile field makes the unlocked read see a fully built
    // manager, and the second null test inside the lock stops two threads from each creating one.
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
      ComponentEntryPoint injector = (ComponentEntryPoint) generatedComponent();
      // Requires the concrete subclass to be PhotoDataSourceService; any other subclass fails here
      // with ClassCastException on first creation.
      PhotoDataSourceService service = (PhotoDataSourceService) this;
      SingletonComponentImpl singletonComponent = ((ServiceComponentImpl) injector).singletonImpl;
      Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.applicationContextModule);
      Preconditions.checkNotNull(context);
      FirebaseCrashlytics crashReporter = (FirebaseCrashlytics) singletonComponent.crashlyticsProvider.get();
      FirebaseAnalytics analytics = (FirebaseAnalytics) singletonComponent.analytics.get();
      // The manager is built from the application context, checked non-null just above, and from
      // the crash reporter and analytics objects taken from the singleton component's providers.
      service.fileManager = new PhotoManager(context, crashReporter, analytics);
      service.analytics = (FirebaseAnalytics) singletonComponent.analytics.get();
    }
    // Injection comes first, so fileManager and analytics are set before the base class's
    // onCreate runs.
    super.onCreate();
  }
}
