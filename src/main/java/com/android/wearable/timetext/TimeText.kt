/*
 * Builds a clock view whose child layout is picked once, at construction, by whether the screen is
 * round: a curved arc layout or a straight constraint layout. The picked layout is wrapped in a
 * view holder, and the setters and updateTime reach its views through casts chosen by each
 * holder's kind. While the view is attached, a broadcast receiver for time ticks, time changes and
 * time-zone changes and a content observer on the 12/24-hour setting are registered; both are
 * removed on detach. On round screens onMeasure splits a fixed 90-degree arc, and the clock gets
 * whatever the divider and title leave.
 */
package com.android.wearable.timetext

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.LocaleList
import android.provider.Settings
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.wear.widget.ArcLayout
import androidx.wear.widget.CurvedTextView
import app.databinding.CurvedTimeTextBinding
import app.databinding.StraightTimeTextBinding
import base.TimeChangeReceiver
import clock.Clock
import clock.CurvedViewHolder
import clock.DefaultClock
import clock.StraightViewHolder
import clock.TimeContentObserver
import clock.TimeTextViewHolder
import com.dorvirix.photos.R
import java.util.Calendar
import java.util.TimeZone

/**
 * Shows the current time, a divider and an optional title, laid out along an arc on round
 * screens and straight otherwise.
 */
class TimeText constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0, 0) {
    /**
     * Read once at construction and read again on every attach. updateTime reads it to choose the
     * "Hm" or "hm" skeleton.
     */
    internal var is24Hour = DateFormat.is24HourFormat(context)
    /**
     * Reused by every updateTime call, which resets its time zone and time before formatting;
     * onAttachedToWindow replaces it with a fresh instance.
     */
    private var calendar = Calendar.getInstance()

    /**
     * The setter calls updateTime at once, so a swapped clock shows its own time without waiting
     * for the next tick. The initializer does not run the setter.
     */
    @VisibleForTesting
    var clock: Clock = DefaultClock
        set(value) {
            field = value
            updateTime()
        }

    /**
     * Opaque white; it is also the fallback when the styled attribute is absent.
     */
    var titleTextColor: Int = Color.WHITE
        set(value) {
            // Holder kind 0 is cast to CurvedTextView and any other kind to TextView; a holder
            // whose kind does not match its view type would throw ClassCastException.
            field = value
            val titleHolder = viewHolder.titleText()
            when (titleHolder.kind) {
                0 -> (titleHolder.view as CurvedTextView).setTextColor(field)
                else -> (titleHolder.view as TextView).setTextColor(field)
            }
        }

    /**
     * A null or empty title hides both the title and the divider. GONE also makes onMeasure count
     * the title's arc as zero, so the clock takes that share.
     */
    var title: CharSequence? = null
        set(value) {
            field = value
            viewHolder.titleText().setText(field)
            val hidden = field.isNullOrEmpty()
            val titleHolder = viewHolder.titleText()
            val titleView: View = when (titleHolder.kind) {
                0 -> titleHolder.view as CurvedTextView
                else -> titleHolder.view as TextView
            }
            titleView.visibility = if (hidden) GONE else VISIBLE
            val dividerHolder = viewHolder.dividerText()
            val dividerView: View = when (dividerHolder.kind) {
                0 -> dividerHolder.view as CurvedTextView
                else -> dividerHolder.view as TextView
            }
            dividerView.visibility = if (hidden) GONE else VISIBLE
        }

    /**
     * ACTION_TIME_TICK arrives once a minute, and the other two actions cover manual clock changes
     * and time-zone switches.
     */
    private val timeIntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIME_CHANGED)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
    }

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; the two calls
     * must stay paired, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private val timeChangeReceiver = TimeChangeReceiver(this)

    /**
     * Built without locking on first use, which is the registration in onAttachedToWindow.
     */
    private val timeContentObserver: TimeContentObserver by lazy(LazyThreadSafetyMode.NONE) {
        TimeContentObserver(this)
    }

    /**
     * The clock, divider and title ids are checked in that order, and the first one missing is
     * named in the thrown exception. missingId starts as the title id, so a layout with clock and
     * divider but no title reports the title. Properties initialize in declaration order, so this
     * must stay above the init block, whose setter calls read viewHolder.
     */
    private val viewHolder: TimeTextViewHolder = LayoutInflater.from(context).let {
        var missingId = R.id.timeTextTitle
        if (resources.configuration.isScreenRound) {
            val root = it.inflate(R.layout.curved_time_text, this, false)
            addView(root)
            val layout = root as ArcLayout
            val clockView: CurvedTextView? = ViewBindings.findChildViewById(root, R.id.timeTextClock)
            if (clockView != null) {
                val dividerView: CurvedTextView? = ViewBindings.findChildViewById(root, R.id.timeTextDivider)
                if (dividerView != null) {
                    val titleView: CurvedTextView? = ViewBindings.findChildViewById(root, R.id.timeTextTitle)
                    if (titleView != null) {
                        return@let CurvedViewHolder(CurvedTimeTextBinding(layout, clockView, dividerView, titleView))
                    }
                } else {
                    missingId = R.id.timeTextDivider
                }
            } else {
                missingId = R.id.timeTextClock
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
        val root = it.inflate(R.layout.straight_time_text, this, false)
        addView(root)
        val clockView: TextView? = ViewBindings.findChildViewById(root, R.id.timeTextClock)
        if (clockView != null) {
            val dividerView: TextView? = ViewBindings.findChildViewById(root, R.id.timeTextDivider)
            if (dividerView != null) {
                val titleView: TextView? = ViewBindings.findChildViewById(root, R.id.timeTextTitle)
                if (titleView != null) {
                    val layout = root as ConstraintLayout
                    return@let StraightViewHolder(StraightTimeTextBinding(layout, clockView, dividerView, titleView))
                }
            } else {
                missingId = R.id.timeTextDivider
            }
        } else {
            missingId = R.id.timeTextClock
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }.apply {
        // The divider text is set only here; neither setter changes its text, only its visibility.
        dividerText().setText("\u00B7")
    }

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.TimeText,
            0,
            0
        )

        // If the attribute is absent, the current value (white) is kept. The assignment goes
        // through the setter, so the title view is recoloured at once.
        titleTextColor = attributes.getColor(
            R.styleable.TimeText_android_textColor,
            titleTextColor
        )
        // getString returns null when the attribute is absent, and the setter then hides both the
        // title and the divider.
        title = attributes.getString(R.styleable.TimeText_android_text)

        // The typed array must be recycled only after both reads.
        attributes.recycle()
    }

    /**
     * The pattern comes from the first locale only. For example, an en-US "hm" skeleton gives
     * "h:mm a", which becomes "h:mm" after the marker is removed and the result is trimmed.
     */
    fun updateTime() {
        val locale: LocaleList = resources.configuration.locales
        val pattern = DateFormat.getBestDateTimePattern(
            locale[0], if (is24Hour) "Hm" else "hm"
        )
        // Drop the AM/PM marker from the pattern.
        val pattern2 = pattern.replace("a", "").trim()

        // The default zone is set again on every call, so a zone change shows up at the next
        // update without rebuilding the calendar.
        calendar.timeZone = TimeZone.getDefault()
        calendar.timeInMillis = clock.currentTimeMillis()
        viewHolder.clockText().setText(DateFormat.format(pattern2, calendar))
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        calendar = Calendar.getInstance()
        updateTime()
        is24Hour = DateFormat.is24HourFormat(context)
        updateTime()
        updateTime()
        // Registered with notifyForDescendants set to true; onDetachedFromWindow removes it.
        context.contentResolver.registerContentObserver(
            Settings.System.getUriFor(
                Settings.System.TIME_12_24
            ),
            true,
            timeContentObserver
        )
        context.registerReceiver(timeChangeReceiver, timeIntentFilter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.contentResolver.unregisterContentObserver(
            timeContentObserver
        )
        context.unregisterReceiver(timeChangeReceiver)
    }

    /**
     * On round screens the clock's sweep is first set to the full 90 degrees, and a measure pass
     * gives the divider and title their own sweeps. The clock then gets the remainder, and a
     * second measure pass follows. For example, divider 5 and title 30 leave the clock 55; a
     * hidden title leaves it 85.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (viewHolder) {
            is CurvedViewHolder -> {
                (viewHolder.clockHolder.view as CurvedTextView).sweepAngleDegrees = 90f
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                var dividerArcSweep = (viewHolder.dividerHolder.view as CurvedTextView).sweepAngleDegrees
                // Negative sweeps are clamped to zero, so they cannot enlarge the clock's share
                // beyond 90 degrees.
                if (dividerArcSweep < 0) dividerArcSweep = 0f
                var titleArcSweep = if ((viewHolder.titleHolder.view as CurvedTextView).visibility == GONE) 0f
                else (viewHolder.titleHolder.view as CurvedTextView).sweepAngleDegrees
                if (titleArcSweep < 0) titleArcSweep = 0f
                val clockArcSweep = 90f - dividerArcSweep - titleArcSweep
                (viewHolder.clockHolder.view as CurvedTextView).sweepAngleDegrees = clockArcSweep
            }
            is StraightViewHolder -> Unit
            else -> return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
