package app.inject;

import com.dorvirix.photos.PhotoActivity;

import listeners.ActivityListener;

/**
 * Holds the activity it was built for in a final field.
 */
public final class PhotoActivityModule extends ActivityListener {
    public final PhotoActivity activity;

    public PhotoActivityModule(PhotoActivity photoActivity) {

        this.activity = photoActivity;
    }
}
