package androidx.databinding;

/**
 * The data-binding compiler's app-level mapper (generated code of the app) that DataBindingUtil instantiates: it
 * merges the app module's mapper, com.normedex.tyt.DataBinderMapperImpl, and the mappers that one collects.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.normedex.tyt.DataBinderMapperImpl());
  }
}
