/*
 * Merged binding mapper that registers one app mapper on construction.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new unnamed.AppDataBinderMapper2());
    }
}
