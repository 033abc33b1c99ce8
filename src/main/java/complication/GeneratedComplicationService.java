package complication;

import android.content.Context;

import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorvirix.photos.complication.PhotoDataSourceService;

import components.ComponentProvider;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import di.ServiceComponentImpl;
import app.inject.SingletonComponentImpl;

import app.watchface2.PhotoManager;

import repository.PhotoRepository;

import app.ui.AppUtils;

/**
 * Supplies the dependency component for the complication service and injects its fields once,
 * before the base onCreate.
 */
public abstract class GeneratedComplicationService extends SuspendingComplicationDataSourceService implements ComponentProvider {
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
      SingletonComponentImpl singletonComponent = ((ServiceComponentImpl) injector).singletonComponent;
      Context context = singletonComponent.applicationContextModule.applicationContext;
      AppUtils.checkNotNull(context);
      PhotoRepository repository = (PhotoRepository) singletonComponent.photoRepositoryProvider.get();
      FirebaseAnalytics analytics = (FirebaseAnalytics) singletonComponent.firebaseAnalyticsProvider.get();
      service.photoManager = new PhotoManager(context, repository, analytics);
      service.firebaseAnalytics = (FirebaseAnalytics) singletonComponent.firebaseAnalyticsProvider.get();
    }
    // Injection comes first, so photoManager and firebaseAnalytics are set before the base class's
    // onCreate runs.
    super.onCreate();
  }
}
