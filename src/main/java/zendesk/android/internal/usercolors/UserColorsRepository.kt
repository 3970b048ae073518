/*
 * Persists light and dark user colors in UserColorsStorage as one UserColorsSchemePersistence;
 * load and clear delegate directly to storage.
 */
package zendesk.android.internal.usercolors

import model.UserColors

internal class UserColorsRepository(private val storage: UserColorsStorage) {

    suspend fun clear() {
        storage.clear()
    }

    suspend fun load() = storage.load()

    suspend fun update(light: UserColors?, dark: UserColors?) {
        // Only both null clears; if just one is null, update still writes, handing that null to
        // the mapper.
        if (light == null && dark == null) {
            clear()
        } else {
            storage.update(
                UserColorsSchemePersistence(
                    light = UserColorsMapper.toUserColorsDto(light),
                    dark = UserColorsMapper.toUserColorsDto(dark)
                )
            )
        }
    }
}
