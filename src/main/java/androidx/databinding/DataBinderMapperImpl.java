package androidx.databinding;

/**
 * The merged mapper DataBindingUtil loads by this name (normally written by the binding compiler):
 * the app's mapper and, through it, the libraries' ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorvirix.photos.DataBinderMapperImpl());
    }
}
