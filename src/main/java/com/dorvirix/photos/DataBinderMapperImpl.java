/*
 * Maps inflated data-binding layouts to their generated binding classes. The static layoutIds
 * table turns each of 21 layout resource ids into a case number from 1 to 21. getDataBinder uses
 * that number to choose which root tag it expects and which binding class it constructs.
 * LayoutIdLookup holds the reverse table, from root tag string to resource id, for getLayoutId. A
 * view whose layout is known must carry its root tag, and that tag must match the layout exactly,
 * or an exception is thrown; an unknown layout yields null.
 */
package com.dorvirix.photos;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import strings.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout resource id, with the case numbers of getDataBinder's switch as values.
     * Adding a layout means a key here, a case with the same number there, and an entry in
     * LayoutIdLookup.
     */
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 21 matches the 21 entries put below. The case numbers start at 1 and none is 0,
        // because SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as an
        // unknown layout.
        SparseIntArray sparseIntArray = new SparseIntArray(21);
        layoutIds = sparseIntArray;
        // The puts only fix the case numbers; changing a number here without changing the matching
        // case would make getDataBinder check the wrong tag and throw.
        sparseIntArray.put(R.layout.activity_list_selection, 1);
        sparseIntArray.put(R.layout.activity_main, 2);
        sparseIntArray.put(R.layout.activity_photo, 3);
        sparseIntArray.put(R.layout.activity_quick_tip, 4);
        sparseIntArray.put(R.layout.activity_watch_face_configuration, 5);
        sparseIntArray.put(R.layout.layout_album_photos, 6);
        sparseIntArray.put(R.layout.layout_config_screen_complications, 7);
        sparseIntArray.put(R.layout.layout_config_screen_list, 8);
        sparseIntArray.put(R.layout.layout_empty_flicker, 9);
        sparseIntArray.put(R.layout.layout_empty_google_photos, 10);
        sparseIntArray.put(R.layout.layout_empty_storage, 11);
        sparseIntArray.put(R.layout.layout_item_option, 12);
        sparseIntArray.put(R.layout.layout_item_title, 13);
        sparseIntArray.put(R.layout.layout_no_photos, 14);
        sparseIntArray.put(R.layout.layout_photo_preview, 15);
        sparseIntArray.put(R.layout.layout_purchase, 16);
        sparseIntArray.put(R.layout.layout_source, 17);
        sparseIntArray.put(R.layout.layout_source_item, 18);
        sparseIntArray.put(R.layout.layout_source_item_error, 19);
        sparseIntArray.put(R.layout.layout_source_item_loading, 20);
        sparseIntArray.put(R.layout.layout_source_item_title, 21);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layoutId gives 0, skips the whole block and ends in null. For example,
        // R.layout.activity_photo gives 3, so the tag must equal "layout/activity_photo_0" and a
        // PhotoActivityBinding is returned; any other non-null tag throws
        // IllegalArgumentException.
        int bindingId = layoutIds.get(layoutId);
        if (bindingId > 0) {
            Object tag = view.getTag();
            // The tag check runs before the switch, so a known layout whose root view has no tag
            // fails with RuntimeException whatever its case number.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (bindingId) {
                case 1:
                    // The constant is on the left of equals, so a tag that is not a String fails
                    // the comparison and reaches the throw.
                    if ("layout/activity_list_selection_0".equals(tag)) {
                        return new app.databinding.RecyclerOnlyBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for activity_list_selection is invalid. Received: ", tag));
                case 2:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new app.databinding.PagerIndicatorBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for activity_main is invalid. Received: ", tag));
                case 3:
                    if ("layout/activity_photo_0".equals(tag)) {
                        return new app.databinding.PhotoActivityBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for activity_photo is invalid. Received: ", tag));
                case 4:
                    if ("layout/activity_quick_tip_0".equals(tag)) {
                        return new app.databinding.ImageMessageBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for activity_quick_tip is invalid. Received: ", tag));
                case 5:
                    if ("layout/activity_watch_face_configuration_0".equals(tag)) {
                        return new app.databinding.PreviewBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for activity_watch_face_configuration is invalid. Received: ", tag));
                case 6:
                    if ("layout/layout_album_photos_0".equals(tag)) {
                        return new app.databinding.PhotoGridBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_album_photos is invalid. Received: ", tag));
                case 7:
                    if ("layout/layout_config_screen_complications_0".equals(tag)) {
                        return new app.databinding.FrameOnlyBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_config_screen_complications is invalid. Received: ", tag));
                case 8:
                    if ("layout/layout_config_screen_list_0".equals(tag)) {
                        return new app.databinding.SelectionChipBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_config_screen_list is invalid. Received: ", tag));
                case 9:
                    if ("layout/layout_empty_flicker_0".equals(tag)) {
                        return new app.databinding.FlickrLayoutBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_empty_flicker is invalid. Received: ", tag));
                case 10:
                    if ("layout/layout_empty_google_photos_0".equals(tag)) {
                        return new app.databinding.GooglePhotosLayoutBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_empty_google_photos is invalid. Received: ", tag));
                case 11:
                    if ("layout/layout_empty_storage_0".equals(tag)) {
                        return new app.databinding.DeviceStorageLayoutBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_empty_storage is invalid. Received: ", tag));
                case 12:
                    if ("layout/layout_item_option_0".equals(tag)) {
                        return new app.databinding.SingleChipBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_item_option is invalid. Received: ", tag));
                case 13:
                    if ("layout/layout_item_title_0".equals(tag)) {
                        return new app.databinding.TextOnlyBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_item_title is invalid. Received: ", tag));
                case 14:
                    if ("layout/layout_no_photos_0".equals(tag)) {
                        return new app.databinding.PlainOnlyBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_no_photos is invalid. Received: ", tag));
                case 15:
                    if ("layout/layout_photo_preview_0".equals(tag)) {
                        return new app.databinding.PhotoCardBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_photo_preview is invalid. Received: ", tag));
                case 16:
                    if ("layout/layout_purchase_0".equals(tag)) {
                        return new app.databinding.ListItemBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_purchase is invalid. Received: ", tag));
                case 17:
                    if ("layout/layout_source_0".equals(tag)) {
                        return new app.databinding.SourceListBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_source is invalid. Received: ", tag));
                case 18:
                    if ("layout/layout_source_item_0".equals(tag)) {
                        return new app.databinding.SourceItemBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_source_item is invalid. Received: ", tag));
                case 19:
                    if ("layout/layout_source_item_error_0".equals(tag)) {
                        return new app.databinding.ImageOnlyBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_source_item_error is invalid. Received: ", tag));
                case 20:
                    if ("layout/layout_source_item_loading_0".equals(tag)) {
                        return new app.databinding.PlainFrameBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_source_item_loading is invalid. Received: ", tag));
                case 21:
                    if ("layout/layout_source_item_title_0".equals(tag)) {
                        return new app.databinding.IconTitleItemBinding(view);
                    }
                    throw new IllegalArgumentException(Strings.withTag("The tag for layout_source_item_title is invalid. Received: ", tag));
                // Not reached with the current table, whose values all run from 1 to 21. A value
                // added to layoutIds without a matching case falls through here and yields null.
                default:
                    break;
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view's tag is checked, and only when the array is non-empty and the
        // layout is known. After that check the method returns null in every case, so no layout
        // gets a binding from several root views.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final int getLayoutId(String tag) {
        // A root tag "layout/<name>_0" names its layout; 0 for any other tag.
        Integer layoutId = tag == null ? null : LayoutIdLookup.tags.get(tag);
        // Unboxes the found id. A null tag or a tag outside the table gives 0, and passing 0 on to
        // getDataBinder finds no key in layoutIds, so the result there is null.
        return layoutId == null ? 0 : layoutId;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int brId) {
        // Only these two binding ids have names; every other id gives null.
        return brId == BR._all ? "_all" : brId == BR.viewModel ? "viewModel" : null;
    }

    /**
     * The JVM initializes this nested holder, and so builds the map, only on first use. That first
     * use is the first getLayoutId call, not the loading of DataBinderMapperImpl.
     */
    private static final class LayoutIdLookup {
        /**
         * Initial capacity 21 gives 32 buckets with a resize threshold of 24 at the default load
         * factor, so the 21 puts below never cause a rehash. Each key is the same root tag string
         * that getDataBinder checks for that layout.
         */
        static final HashMap<String, Integer> tags = new HashMap<>(21);

        static {
            tags.put("layout/activity_list_selection_0", R.layout.activity_list_selection);
            tags.put("layout/activity_main_0", R.layout.activity_main);
            tags.put("layout/activity_photo_0", R.layout.activity_photo);
            tags.put("layout/activity_quick_tip_0", R.layout.activity_quick_tip);
            tags.put("layout/activity_watch_face_configuration_0", R.layout.activity_watch_face_configuration);
            tags.put("layout/layout_album_photos_0", R.layout.layout_album_photos);
            tags.put("layout/layout_config_screen_complications_0", R.layout.layout_config_screen_complications);
            tags.put("layout/layout_config_screen_list_0", R.layout.layout_config_screen_list);
            tags.put("layout/layout_empty_flicker_0", R.layout.layout_empty_flicker);
            tags.put("layout/layout_empty_google_photos_0", R.layout.layout_empty_google_photos);
            tags.put("layout/layout_empty_storage_0", R.layout.layout_empty_storage);
            tags.put("layout/layout_item_option_0", R.layout.layout_item_option);
            tags.put("layout/layout_item_title_0", R.layout.layout_item_title);
            tags.put("layout/layout_no_photos_0", R.layout.layout_no_photos);
            tags.put("layout/layout_photo_preview_0", R.layout.layout_photo_preview);
            tags.put("layout/layout_purchase_0", R.layout.layout_purchase);
            tags.put("layout/layout_source_0", R.layout.layout_source);
            tags.put("layout/layout_source_item_0", R.layout.layout_source_item);
            tags.put("layout/layout_source_item_error_0", R.layout.layout_source_item_error);
            tags.put("layout/layout_source_item_loading_0", R.layout.layout_source_item_loading);
            tags.put("layout/layout_source_item_title_0", R.layout.layout_source_item_title);
        }
    }
}
