package app.tasks

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.RecoverableSecurityException
import android.os.Build
import com.dorvirix.photos.viewmodel.IntentSenderAction
import com.dorvirix.photos.viewmodel.LaunchAction
import com.dorvirix.photos.viewmodel.PhotoAction

object TaskErrors {
    /** A recoverable refusal (API 29+) asks for the user's consent; any other one for the storage permission. */
    fun toError(e: SecurityException): PhotoAction =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
            IntentSenderAction(e.userAction)
        } else {
            LaunchAction(WRITE_EXTERNAL_STORAGE)
        }
}
