/*
 * Resolves data bindings against an offer layout, replacing placeholders through
 * PlaceholderReplacer or fetching creative assets by key and requested class.
 */
package com.raltetia.data.impl.repository.mapper

import layout.style.ContainerStyle
import com.raltetia.core.model.placement.CreativeIcon
import com.raltetia.core.model.placement.CreativeImage
import com.raltetia.core.model.placement.OfferLayout
import com.raltetia.core.model.placement.ResponseOption
import com.raltetia.data.api.BindValueRepository

class PlaceholderDataBinding : BindValueRepository {
    override fun bindValue(
        value: String,
        key: String?,
        offer: OfferLayout?,
    ): ContainerStyle? =
        PlaceholderReplacer(
            value,
            key,
            offer,
        ).build()

    override fun bindValueAsync(
        inputKey: String,
        clazz: Class<*>,
        layout: OfferLayout?,
    ): Any? {
        // Class equality needs an exact match, so subclasses fall to else. Any missing layout,
        // creative, map or key yields null.
        return when (clazz) {
            ResponseOption::class.java -> layout?.creative?.responseOptionsMap?.get(inputKey)
            CreativeImage::class.java -> layout?.creative?.imageMap?.get(inputKey)
            CreativeIcon::class.java -> layout?.creative?.iconMap?.get(inputKey)
            else -> null
        }
    }
}
