/*
 * Drives Google sign-in for photo access. The view model emits sign-in options on loadTrigger; the
 * fragment turns them into a sign-in client intent and launches it. The activity result goes back
 * to the view model's onSignInResult. An emission on refreshTrigger shows a sign-in error message.
 */
package album.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.dorvirix.photos.R
import com.dorvirix.photos.BR
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel
import com.dorvirix.photos.util.showMessage

/**
 * Screen for Google Photos access that starts the Google sign-in flow.
 */
class GooglePhotosFragment : Hilt_GooglePhotosFragment<GooglePhotosViewModel>() {

    override val sourceTag = "google_photos_access"

    override val viewModel: GooglePhotosViewModel by viewModels()

    /// GOOGLE SIGN IN ///

    // Starts google sign-in flow
    private lateinit var signInLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires the launcher to be registered before the fragment is
        // started, so this cannot move to onViewCreated.
        signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onSignInResult(result)
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicates.
        viewModel.loadTrigger.observe(viewLifecycleOwner) { gso ->
            val client = GoogleSignIn.getClient(requireContext(), gso)
            val signInIntent = client.signInIntent

            signInLauncher.launch(signInIntent)
        }

        viewModel.refreshTrigger.observe(viewLifecycleOwner) {
            context?.showMessage(false, R.string.error_signing_to_account)
        }
    }

    override fun bindBinding(binding: ViewDataBinding?) {
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setVariable(BR.viewModel, viewModel)
    }
}
