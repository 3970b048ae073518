/*
 * Banner kinds as sealed singletons: top, bottom, info, warning, error or hidden.
 */
package layout.model

sealed interface Banner {
    object BannerTop : Banner

    object BannerBottom : Banner

    object BannerInfo : Banner

    object BannerWarning : Banner

    object BannerError : Banner

    object BannerHidden : Banner
}
