package clock

import android.view.View
import android.widget.TextView
import androidx.wear.widget.CurvedTextView
import app.databinding.CurvedTimeTextBinding
import app.databinding.StraightTimeTextBinding

/** One text of TimeText: [kind] 0 is a CurvedTextView, else a TextView. */
class TextHolder(val kind: Int, val view: View) {
    fun setText(text: CharSequence?) = when (kind) {
        0 -> (view as CurvedTextView).setText(text?.toString())
        else -> (view as TextView).setText(text)
    }
}

/** TimeText's clock, divider and title texts, curved or straight. */
sealed class TimeTextViewHolder(private val clock: TextHolder, private val divider: TextHolder, private val title: TextHolder) {
    fun clockText() = clock
    fun dividerText() = divider
    fun titleText() = title
}

/** Along the arc: the clock takes the sweep the divider and the (optional) title leave. */
class CurvedViewHolder(binding: CurvedTimeTextBinding) : TimeTextViewHolder(
    TextHolder(0, binding.timeTextClock), TextHolder(0, binding.timeTextDivider), TextHolder(0, binding.timeTextTitle)
) {
    val clockHolder = clockText()
    val dividerHolder = dividerText()
    val titleHolder = titleText()
}

class StraightViewHolder(binding: StraightTimeTextBinding) : TimeTextViewHolder(
    TextHolder(1, binding.timeTextClock), TextHolder(1, binding.timeTextDivider), TextHolder(1, binding.timeTextTitle)
)
