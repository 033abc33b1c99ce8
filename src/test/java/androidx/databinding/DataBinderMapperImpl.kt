package androidx.databinding

import android.view.View
import com.dorvirix.photos.R

/**
 * Test stand-in for the merged mapper DataBindingUtil loads, while the app's mappers stay on
 * build/pending.txt until all 21 bindings build: the app's mapper once it is built, until then the
 * same layout-to-binding table, over the bindings that are built. Delete this file when src/main's
 * DataBinderMapperImpl builds.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(runCatching { Class.forName("com.dorvirix.photos.DataBinderMapperImpl").getDeclaredConstructor().newInstance() as DataBinderMapper }
            .getOrElse { BuiltBindings })
    }

    private object BuiltBindings : DataBinderMapper() {
        val layouts = """activity_list_selection RecyclerOnlyBinding, activity_main PagerIndicatorBinding, activity_photo PhotoActivityBinding,
            activity_quick_tip ImageMessageBinding, activity_watch_face_configuration PreviewBinding, layout_album_photos PhotoGridBinding,
            layout_config_screen_complications FrameOnlyBinding, layout_config_screen_list SelectionChipBinding, layout_empty_flicker FlickrBinding2,
            layout_empty_google_photos GooglePhotosLayoutBinding, layout_empty_storage DeviceStorageLayoutBinding, layout_item_option SingleChipBinding,
            layout_item_title TextOnlyBinding, layout_no_photos PlainOnlyBinding, layout_photo_preview PhotoCardBinding, layout_purchase ListItemBinding,
            layout_source SourceListBinding, layout_source_item SourceItemBinding, layout_source_item_error ImageOnlyBinding,
            layout_source_item_loading PlainFrameBinding, layout_source_item_title IconTitleItemBinding"""
            .split(',').map { it.trim().split(' ') }
            .associate { (layout, binding) -> R.layout::class.java.getField(layout).getInt(null) to (layout to "app.databinding.$binding") }

        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = layouts[layoutId]?.let { (_, binding) ->
            Class.forName(binding).getConstructor(View::class.java).newInstance(view) as ViewDataBinding
        }
        override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
        override fun getLayoutId(tag: String?) = layouts.entries.firstOrNull { "layout/${it.value.first}_0" == tag }?.key ?: 0
        override fun convertBrIdToString(id: Int): String? = null
    }
}
