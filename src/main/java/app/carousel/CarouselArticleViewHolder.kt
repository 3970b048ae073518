/*
 * Renders one article cell of a carousel. create inflates the article layout, the constructor
 * looks up its views once, and init reads the border alpha from resources before any bind. Each
 * bind recolours the card background and fills in the title and description. It then rebuilds one
 * ButtonView per action in the button container and starts a fresh Coil image request, after
 * disposing the one left from the previous bind. Because the holder is reused across items, bind
 * resets each view it touches instead of relying on earlier state.
 */
package app.carousel

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import kotlin.math.roundToInt
import zendesk.ui.android.R
import zendesk.ui.android.common.button.ButtonView
import zendesk.ui.android.common.button.b_2
import zendesk.ui.android.internal.a_2
import zendesk.ui.android.internal.c_2

internal class CarouselArticleViewHolder private constructor(
    private val view: View,
    private val imageLoader: ImageLoader
) : CarouselViewHolder(view) {

    private val container: LinearLayout =
        view.findViewById(R.id.zuia_carousel_list_item_container)
    private val title: TextView = view.findViewById(R.id.zuia_carousel_list_item_title)
    private val description: TextView = view.findViewById(R.id.zuia_carousel_list_item_description)
    private val image: ImageView = view.findViewById(R.id.zuia_carousel_list_item_image)
    private val articleButtonContainer: LinearLayout =
        view.findViewById(R.id.zuia_carousel_list_item_article_button_container)
    /**
     * Kept so the next bind can cancel a request still in flight for the item this holder showed
     * before.
     */
    private var imageRequest: Disposable? = null
    /**
     * Starts at 0f and is overwritten by the init block, which runs after this initializer because
     * it appears later in the class.
     */
    private var borderAlpha: Float = 0f

    fun bind(rendering: CarouselRendering, cellData: CarouselCellData.Item) {
        (container.background as? GradientDrawable)?.apply {
            // Mutating gives this background its own drawable state, so changing its colour and
            // stroke does not alter other views inflated from the same drawable resource.
            mutate()
            setColor(rendering.systemMessageColor)
            setStroke(
                container.resources.getDimension(R.dimen.zuia_inner_stroke_width).roundToInt(),
                a_2.a(
                    rendering.textColor,
                    borderAlpha
                )
            )
        }

        title.text = cellData.title
        description.text = cellData.description
        title.setTextColor(rendering.textColor)
        description.setTextColor(rendering.textColor)

        // Without this, buttons from the previous bind would stay and new ones would be appended;
        // a cell with two actions rebound three times would show six buttons instead of two.
        articleButtonContainer.removeAllViews()

        cellData.actions.forEach { actionItem ->
            if (actionItem is ActionItem.SimpleActionItem) {
                actionItem.addButton(
                    rendering.actionDisabledTextColor,
                    rendering.actionDisabledBackgroundColor,
                    false
                )
            } else {
                actionItem.addButton(rendering.actionTextColor, rendering.actionBackgroundColor)
            }
        }

        // Cancels the earlier request even when the new item has no image, so a late result cannot
        // land on this reused image view.
        imageRequest?.dispose()

        // handle image
        if (cellData.imageUrl != null) {
            image.visibility = View.VISIBLE
            imageRequest = imageLoader.enqueue(
                ImageRequest.Builder(itemView.context)
                    .data(cellData.imageUrl)
                    .target(image)
                    .build()
            )
        } else {
            image.visibility = View.GONE
        }
    }

    private fun ActionItem.addButton(
        textColor: Int,
        backgroundColor: Int,
        shouldAnimate: Boolean = true
    ) {
        val button =
            ButtonView(context = itemView.context).apply {
                id = R.id.zuia_button
                c { buttonRendering ->
                    bindButton(buttonRendering, shouldAnimate, textColor, backgroundColor)
                }
            }
        // Each button is added at full width in the order the actions are listed.
        articleButtonContainer.addView(button, buttonLayoutParams())
    }

    private fun ActionItem.buttonLayoutParams() = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        // the resolved cell radius attribute is not used
        c_2.b(view.context, intArrayOf(R.attr.messageCellRadiusSize))
        setMargins(
            0,
            c_2.a(2),
            0,
            c_2.a(10)
        )
    }

    private fun ActionItem.bindButton(
        buttonRendering: b_2,
        shouldAnimate: Boolean,
        textColor: Int,
        backgroundColor: Int
    ): b_2 = buttonRendering.c()
        .e {
            // The item passes itself to its own listener, so the listener receives the exact item
            // whose button was tapped.
            this@bindButton.clickListener.invoke(this@bindButton)
        }
        .g {
            // Text and enabled state come from the item, while the colours and the animation flag
            // come from the arguments chosen in bind.
            it.copy(
                text = this@bindButton.text,
                isEnabled = this@bindButton.enabled,
                backgroundColor = backgroundColor,
                textColor = textColor,
                shouldAnimate = shouldAnimate
            )
        }
        .b()

    companion object {
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            imageLoader: ImageLoader
        ): CarouselArticleViewHolder {
            val view =
                layoutInflater.inflate(R.layout.zuia_view_carousel_item_article, parent, false)
            return CarouselArticleViewHolder(view, imageLoader)
        }
    }

    init {
        // Runs once per holder, while bind reads borderAlpha on every call.
        loadBorderAlpha()
    }

    private fun loadBorderAlpha() {
        val typedValue = TypedValue()
        // The dimen resource must hold a float value for typedValue.float to be meaningful;
        // passing true for resolveRefs follows a reference to its final value.
        view.context.resources.getValue(
            R.dimen.zuia_article_attachment_border_alpha,
            typedValue,
            true
        )
        borderAlpha = typedValue.float
    }
}
