/*
 * Abstract binding that holds the SignInButton and the GooglePhotosViewModel variable; the 1
 * passed to the base class reserves the observed-field slot that GooglePhotosLayoutBinding uses
 * for its state LiveData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.gms.common.SignInButton;
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel;

public abstract class GooglePhotosSignInBinding extends ViewDataBinding {
    public final SignInButton signInButton;

    public GooglePhotosViewModel viewModel;

    public GooglePhotosSignInBinding(Object component, View root, SignInButton signInButton) {
        super(component, root, 1);
        this.signInButton = signInButton;
    }
}
