package layout.model

import com.raltetia.core.model.layout.ContainerOverflowModel

/**
 * Every field is optional, but borderPropertiesModel has no default, so callers must pass it, even
 * as null.
 */
internal data class ContainerPropertiesModel(
    val alignment: Sheet? = null,
    val arrangement: Pager? = null,
    val borderPropertiesModel: BorderProperties?,
    val shadow: ContainerShadowModel? = null,
    val overflow: ContainerOverflowModel? = null,
    val gap: Float? = null,
    val blur: Float? = null
)
