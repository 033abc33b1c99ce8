package androidx.databinding

import android.view.View
import app.databinding.DeviceStorageLayoutBinding
import app.databinding.IconTitleItemBinding
import app.databinding.ListItemBinding
import app.databinding.PhotoCardBinding
import app.databinding.PhotoGridBinding
import app.databinding.PlainOnlyBinding
import com.dorvirix.photos.R

/**
 * Test stand-in for the merged mapper DataBindingUtil loads, while the app's mappers stay on
 * build/pending.txt until all 21 bindings build: the app's mapper once it is built, until then the
 * photo grid's layouts. Delete this file when src/main's DataBinderMapperImpl builds.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(runCatching { Class.forName("com.dorvirix.photos.DataBinderMapperImpl").getDeclaredConstructor().newInstance() as DataBinderMapper }
            .getOrElse { GridBindings })
    }

    private object GridBindings : DataBinderMapper() {
        val layouts = mapOf<Int, Pair<String, (View) -> ViewDataBinding>>(
            R.layout.layout_album_photos to ("layout_album_photos" to ::PhotoGridBinding),
            R.layout.layout_empty_storage to ("layout_empty_storage" to ::DeviceStorageLayoutBinding),
            R.layout.layout_no_photos to ("layout_no_photos" to ::PlainOnlyBinding),
            R.layout.layout_photo_preview to ("layout_photo_preview" to ::PhotoCardBinding),
            R.layout.layout_purchase to ("layout_purchase" to ::ListItemBinding),
            R.layout.layout_source_item_title to ("layout_source_item_title" to ::IconTitleItemBinding),
        )

        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = layouts[layoutId]?.second?.invoke(view)
        override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
        override fun getLayoutId(tag: String?) = layouts.entries.firstOrNull { "layout/${it.value.first}_0" == tag }?.key ?: 0
        override fun convertBrIdToString(id: Int): String? = null
    }
}
