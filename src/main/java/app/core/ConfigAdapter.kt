/*
 * RecyclerView adapter that shows each style setting with its chosen option as one row; entries
 * are keyed by UserStyleSetting and valued by Option. View types come from the option's class, and
 * onCreateViewHolder turns them into list or complication holders wired to the matching click
 * listener. UserStyleDiffCallback works out what changed between submitted lists.
 */
package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.wear.watchface.style.UserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.BooleanUserStyleSetting.BooleanOption
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotsOption
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting.ListOption
import androidx.wear.watchface.style.UserStyleSetting.Option
import app.databinding.ChipBindingBase
import app.databinding.FrameBindingBase
import kotlin.collections.Map.Entry

class ConfigAdapter(
    val listClickListener: (Any) -> Unit,
    val complicationClickListener: (Any) -> Unit
) : ListAdapter<Entry<*, *>, ConfigViewHolder>(UserStyleDiffCallback()) {

    /**
     * Derived from the hash of the setting's id, so a setting keeps the same item id across
     * submitted lists.
     */
    override fun getItemId(position: Int): Long =
        (getItem(position).key as UserStyleSetting).id.hashCode().toLong()

    /**
     * An option of any other class throws an error here.
     */
    override fun getItemViewType(position: Int): Int =
        when ((getItem(position).value as Option)) {
            is BooleanOption -> 1
            is ListOption -> 2
            is ComplicationSlotsOption -> 3
            else -> error("not supported type ${getItem(position).value}")
        }

    /**
     * Only view types 2 and 3 are built; any other view type throws an error.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder =
        when (viewType) {
            2 -> ListViewHolder(
                ChipBindingBase.inflate(LayoutInflater.from(parent.context), parent, false),
                listClickListener
            )
            3 -> ComplicationsViewHolder(
                FrameBindingBase.inflate(LayoutInflater.from(parent.context), parent, false),
                complicationClickListener
            )
            else -> error("not supported type $viewType")
        }

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) =
        holder.bind(getItem(position))
}
