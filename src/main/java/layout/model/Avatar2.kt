/*
 * Avatar sizes as sealed singletons: small or large, compared by identity.
 */
package layout.model

sealed interface Avatar2 {
    object AvatarSmall : Avatar2

    object AvatarLarge : Avatar2
}
