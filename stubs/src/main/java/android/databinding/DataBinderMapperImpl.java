// Stands in for android.databinding.DataBinderMapperImpl, which the data binding compiler generates for the app: the app module's mapper.
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.alex.e.DataBinderMapperImpl());
    }
}
