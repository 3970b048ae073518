package androidx.databinding;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the data-binding library's mapper base (the library is not served here): a mapper
 * names the mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
