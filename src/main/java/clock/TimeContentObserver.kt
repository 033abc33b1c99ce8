/*
 * On each observed change, rereads the system 12/24-hour setting on the main looper and redraws
 * the time text in that format.
 */
package clock

import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import com.android.wearable.timetext.TimeText

/** Follows the system 12/24-hour setting. */
class TimeContentObserver(private val timeText: TimeText) : ContentObserver(Handler(Looper.getMainLooper())) {
    override fun onChange(selfChange: Boolean) {
        timeText.is24Hour = DateFormat.is24HourFormat(timeText.context)
        timeText.updateTime()
    }
}
