/*
 * Abstract binding for a Flickr screen that holds a primary and a secondary Button plus a
 * FlickrViewModel variable; the 4 passed to the base class reserves four observed-field slots for
 * subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.album.viewmodel.FlickrViewModel;

public abstract class FlickrBinding extends ViewDataBinding {
    public final Button primaryButton;

    public final Button secondaryButton;

    public FlickrViewModel viewModel;

    public FlickrBinding(Object component, View root, Button primaryButton,
            Button secondaryButton) {
        super(component, root, 4);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
