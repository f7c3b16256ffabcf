package androidx.databinding;

/**
 * The mapper DataBindingUtil uses (written by hand in the form the data-binding compiler gives):
 * the app module's mapper and, through its dependencies, the library ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bratevan.net.DataBinderMapperImpl());
  }
}
