package com.dorvirix.photos.viewmodel

import android.app.RemoteAction

/** What the photo screen must ask the user for before an action on a photo can run again. */
sealed class PhotoAction

/** The system's consent to change a photo another app owns ([action] carries its IntentSender). */
class IntentSenderAction(val action: RemoteAction) : PhotoAction()

/** A runtime permission, named by [input], to request. */
class LaunchAction(val input: String) : PhotoAction()
