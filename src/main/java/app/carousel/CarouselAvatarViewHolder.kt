/*
 * Shows the avatar cell of a carousel. create inflates the avatar layout, and bind applies the
 * cell's avatar state only when the rendering allows avatars and a state is present.
 */
package app.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.avatar.AvatarViewRendering
import zendesk.ui.android.R
import zendesk.ui.android.conversation.avatar.AvatarImageView

internal class CarouselAvatarViewHolder private constructor(view: View) : CarouselViewHolder(view) {

    private val avatar: AvatarImageView = view.findViewById(R.id.zuia_carousel_list_item_avatar)

    fun bind(rendering: CarouselRendering, cellData: CarouselCellData.Avatar) {
        // If either check fails, bind leaves the view as it is.
        if (rendering.showAvatar && cellData.avatarState != null) {
            avatar.c { renderAvatar(cellData, it) }
        }
    }

    private fun renderAvatar(
        cellData: CarouselCellData.Avatar,
        avatarViewRendering: AvatarViewRendering
    ): AvatarViewRendering {
        // Only the state is replaced; every other setting of the incoming rendering is kept
        // through toBuilder.
        return avatarViewRendering.toBuilder()
            .state {
                cellData.avatarState
            }
            .build()
    }

    companion object {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CarouselAvatarViewHolder {
            val view =
                layoutInflater.inflate(R.layout.zuia_view_carousel_item_avatar, parent, false)
            return CarouselAvatarViewHolder(view)
        }
    }
}
