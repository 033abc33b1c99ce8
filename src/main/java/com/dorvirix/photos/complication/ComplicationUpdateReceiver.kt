/*
 * Handles a broadcast by reading a ComplicationRefreshArgs extra and asking the system to refresh
 * every complication served by the data source component it names.
 */
package com.dorvirix.photos.complication

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester

class ComplicationUpdateReceiver : BroadcastReceiver() {

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras

        // The sender must use this same key string; API 33 and later use the typed getParcelable
        // overload.
        val args: ComplicationRefreshArgs? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras?.getParcelable("ComplicationToggleReceiver_arguments", ComplicationRefreshArgs::class.java)
        } else {
            extras?.getParcelable("ComplicationToggleReceiver_arguments")
        }

        // If the intent has no extras or no argument under that key, args is null and the
        // broadcast does nothing.
        args?.let {
            ComplicationDataSourceUpdateRequester.create(
                context = context,
                complicationDataSourceComponent = it.providerComponent
            ).requestUpdateAll()
        }
    }
}
