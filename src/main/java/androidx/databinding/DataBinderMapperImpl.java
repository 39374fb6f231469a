/*
 * Registers the app module's binding mapper with the merged mapper as soon as the instance is
 * built.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates; it starts from the app's mapper, whose dependencies bring in
 * the mappers of every module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.cv.media.app.DataBinderMapperImpl());
  }
}
