package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

/** Stand-in for the data-binding library's base-adapters mapper: it has no bindings and no dependencies. */
public class DataBinderMapperImpl extends DataBinderMapper {
}
