package base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.android.wearable.timetext.TimeText

/** Redraws [timeText] on the time tick, time set and time-zone change broadcasts. */
class TimeChangeReceiver(private val timeText: TimeText) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        timeText.updateTime()
    }
}
