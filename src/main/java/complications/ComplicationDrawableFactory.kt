package complications

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.wear.watchface.complications.rendering.ComplicationDrawable
import androidx.wear.watchface.style.CurrentUserStyleRepository
import com.dorvirix.photos.R
import java.nio.ByteBuffer
import style.StyleIds

object ComplicationDrawableFactory {
    /**
     * A complication drawable in the current colour option (the face's secondary colour; the accent colour
     * when the style has no colour setting).
     */
    @JvmStatic
    fun createDrawable(context: Context, styleRepository: CurrentUserStyleRepository): ComplicationDrawable {
        val colorOption = styleRepository.userStyle.value.entries.firstOrNull { it.key.id == StyleIds.colorStyleId }?.value
        val color = colorOption?.let { ByteBuffer.wrap(it.id.value).int } ?: ContextCompat.getColor(context, R.color.colorAccent)
        return ComplicationDrawable(context).apply {
            activeStyle.borderColor = color
            activeStyle.textColor = color
            activeStyle.iconColor = color
            activeStyle.rangedValuePrimaryColor = color
        }
    }
}
