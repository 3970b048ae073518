/*
 * Switch positions as sealed singletons, one for on and one for off.
 */
package layout.model

sealed interface Switch {
    object SwitchOn : Switch

    object SwitchOff : Switch
}
