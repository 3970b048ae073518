/*
 * Displays one subscription plan card whose benefits list can be expanded and collapsed. The
 * layout is inflated at construction. bindPlan then fills name, price, term, short description and
 * bullet rows from the product category or id. It either wires the action text to toggleExpanded
 * or pins the card open. The state field is shared between the two and tracks whether the benefits
 * list is showing.
 */
package org.welnovan.androidclient.app.views.subscriptions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.LinkedList
import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.viewhelpers.CheckoutOrderHelper
import org.welnovan.androidclient.app.viewhelpers.PriceFormatter

class SubsPlanListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    enum class State {
        Collapsed,
        Expanded,
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks a child view up once and keeps it by id
    fun findCachedView(id: Int): View? {
        // Misses return null from the function and are not stored, so only found children are
        // cached.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * Starts Collapsed and is not reset by bindPlan, so a rebound collapsable card keeps its
     * current expansion.
     */
    private var state = State.Collapsed

    init {
        // Adds the layout's children to this view; every findCachedView lookup depends on them
        // being present.
        inflate(context, R.layout.subs_plan_list_item, this)
    }

    fun bindPlan(subsPlan: Product, collapsable: Boolean = true) {
        // ExtrasPlus plans use fixed resource strings for name and term instead of the product's
        // own name, and they hide the short description.
        if (subsPlan.productCategory == "ExtrasPlus") {
            (findCachedView(R.id.planName) as TextView).text = resources.getString(R.string.subs_plan_benefits_header_extrasplus)
            (findCachedView(R.id.planPrice) as TextView).text = PriceFormatter.formatPrice(context, CheckoutOrderHelper.getTierPrice(subsPlan.offer, 1))
            (findCachedView(R.id.planTerm) as TextView).text = resources.getString(R.string.subs_plan_term_extrasplus)

            (findCachedView(R.id.planShortDescription) as TextView).visibility = GONE

            (findCachedView(R.id.planBenefits) as LinearLayout).removeAllViews()
            // Each string of the array becomes one bullet row, added in array order.
            LinkedList(listOf(*resources.getStringArray(R.array.subs_plan_benefits_extrasplus))).forEach {
                val benefitView = SubsBulletItemView(context)
                benefitView.bindBullet(it)
                (findCachedView(R.id.planBenefits) as LinearLayout).addView(benefitView)
            }
        } else {
            (findCachedView(R.id.planName) as TextView).text = subsPlan.productName
            (findCachedView(R.id.planPrice) as TextView).text = PriceFormatter.formatPrice(context, CheckoutOrderHelper.getTierPrice(subsPlan.offer, 1))
            (findCachedView(R.id.planTerm) as TextView).text = resources.getString(R.string.subs_plan_term)
            (findCachedView(R.id.planShortDescription) as TextView).visibility = VISIBLE

            // Only these two ids set the short description text and the benefits list; any other
            // id leaves both as a previous bind or the layout left them.
            when (subsPlan.productId) {
                "999999SKU0005" -> {
                    (findCachedView(R.id.planShortDescription) as TextView).text = resources.getString(R.string.subs_plan_benefits_short_desc_megapass)

                    (findCachedView(R.id.planBenefits) as LinearLayout).removeAllViews()
                    LinkedList(listOf(*resources.getStringArray(R.array.subs_plan_benefits_megapass))).forEach {
                        val benefitView = SubsBulletItemView(context)
                        benefitView.bindBullet(it)
                        (findCachedView(R.id.planBenefits) as LinearLayout).addView(benefitView)
                    }
                }

                "999999SKU0011" -> {
                    (findCachedView(R.id.planShortDescription) as TextView).text = resources.getString(R.string.subs_plan_benefits_short_desc_premium_megapass)

                    (findCachedView(R.id.planBenefits) as LinearLayout).removeAllViews()
                    LinkedList(listOf(*resources.getStringArray(R.array.subs_plan_benefits_basic_premium_megapass))).forEach {
                        val benefitView = SubsBulletItemView(context)
                        benefitView.bindBullet(it)
                        (findCachedView(R.id.planBenefits) as LinearLayout).addView(benefitView)
                    }
                    // Added after the basic bullets and tinted with subs_yellow, so the premium
                    // extras follow the shared list in a distinct color.
                    LinkedList(listOf(*resources.getStringArray(R.array.subs_plan_benefits_exclusive_premium_megapass))).forEach {
                        val benefitView = SubsBulletItemView(context)
                        benefitView.bindBullet(description = it, color = R.color.subs_yellow)
                        (findCachedView(R.id.planBenefits) as LinearLayout).addView(benefitView)
                    }
                }
            }
        }

        // A collapsable card only gets a click listener here, and its first visibility comes from
        // the layout. A non-collapsable card is forced to Expanded with its action text hidden, so
        // it can't be toggled.
        if (collapsable) {
            (findCachedView(R.id.planContainerAction) as TextView).setOnClickListener {
                toggleExpanded()
            }
        } else {
            state = State.Expanded
            (findCachedView(R.id.planBenefits) as LinearLayout).visibility = VISIBLE
            (findCachedView(R.id.planContainerAction) as TextView).visibility = GONE
        }
    }

    /**
     * Flips state and makes the benefits list, action text and end-side arrow agree with it. From
     * Collapsed it shows the list with the collapse text and up arrow. From Expanded it hides the
     * list with the expand text and down arrow.
     */
    private fun SubsPlanListItemView.toggleExpanded() {
        when (state) {
            State.Collapsed -> {
                (findCachedView(R.id.planBenefits) as LinearLayout).visibility = VISIBLE
                (findCachedView(R.id.planContainerAction) as TextView).text = resources.getString(R.string.subs_plan_details_collapse_action)
                (findCachedView(R.id.planContainerAction) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_18, 0)
                state = State.Expanded
            }

            State.Expanded -> {
                (findCachedView(R.id.planBenefits) as LinearLayout).visibility = GONE
                (findCachedView(R.id.planContainerAction) as TextView).text = resources.getString(R.string.subs_plan_details_expand_action)
                (findCachedView(R.id.planContainerAction) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_18, 0)
                state = State.Collapsed
            }
        }
    }
}
