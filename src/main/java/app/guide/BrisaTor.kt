/*
 * Immutable record of a localized entry: id, optional title, HTML and attachments.
 */
package app.guide

data class BrisaTor(
    val id: Long,
    val locale: String,
    val htmlUrl: String?,
    val title: String?,
    val htmlBody: String?,
    val attachments: List<GuideAttachment>
)
