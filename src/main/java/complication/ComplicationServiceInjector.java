package complication;

import com.dorvirix.photos.complication.PhotoDataSourceService;

/**
 * Implemented by the service component: sets the photo data source service's injected fields.
 */
public interface ComplicationServiceInjector {
  void injectPhotoDataSourceService(PhotoDataSourceService service);
}
