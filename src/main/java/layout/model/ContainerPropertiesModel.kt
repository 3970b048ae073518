/*
 * Defines container styling in two shapes. ContainerPropertiesModel holds each property as a
 * BasicStateBlock of per-state values, while ContainerProperties holds one plain value per
 * property. In the block form only alignments and arrangements are required; the other blocks
 * default to null. The block form has hand-written equality and hash; the data class gets equals,
 * hashCode and copy from Kotlin's data class rules.
 */
package layout.model

import com.raltetia.core.model.layout.ContainerOverflowModel

/**
 * gaps and blurs hold Float blocks, while the other properties hold blocks of their own model
 * types.
 */
class ContainerPropertiesModel(
    val alignments: BasicStateBlock<Sheet>,
    val arrangements: BasicStateBlock<Pager>,
    val borderPropertiesModels: BasicStateBlock<BorderProperties>? = null,
    val shadows: BasicStateBlock<ContainerShadowModel>? = null,
    val overflow: BasicStateBlock<ContainerOverflowModel>? = null,
    val gaps: BasicStateBlock<Float>? = null,
    val blurs: BasicStateBlock<Float>? = null,
) {
    /**
     * Nested blocks compare through their own equals, and a null block equals only another null
     * block.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainerPropertiesModel) return false

        if (alignments != other.alignments) return false
        if (arrangements != other.arrangements) return false
        if (borderPropertiesModels != other.borderPropertiesModels) return false
        if (shadows != other.shadows) return false
        if (overflow != other.overflow) return false
        if (gaps != other.gaps) return false
        if (blurs != other.blurs) return false

        return true
    }

    /**
     * alignments and arrangements are hashed directly because they cannot be null. Each absent
     * optional block adds 0.
     */
    override fun hashCode(): Int {
        var result = alignments.hashCode()
        result = 31 * result + arrangements.hashCode()
        result = 31 * result + (borderPropertiesModels?.hashCode() ?: 0)
        result = 31 * result + (shadows?.hashCode() ?: 0)
        result = 31 * result + (overflow?.hashCode() ?: 0)
        result = 31 * result + (gaps?.hashCode() ?: 0)
        result = 31 * result + (blurs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContainerPropertiesBlockState(alignments=$alignments, arrangements=$arrangements, borderPropertiesModels=$borderPropertiesModels, shadows=$shadows, overflow=$overflow, gaps=$gaps, blurs=$blurs)"
    }
}

/**
 * The single-state container properties (one value per property), as ElementStyle and the mappers
 * name them. Every field is optional, but borderPropertiesModel has no default, so callers must
 * pass it, even as null.
 */
data class ContainerProperties(
    val alignment: Sheet? = null,
    val arrangement: Pager? = null,
    val borderPropertiesModel: BorderProperties?,
    val shadow: ContainerShadowModel? = null,
    val overflow: ContainerOverflowModel? = null,
    val gap: Float? = null,
    val blur: Float? = null
)
