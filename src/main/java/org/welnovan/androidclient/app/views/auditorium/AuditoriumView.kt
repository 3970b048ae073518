/*
 * Shows a reserved-seating map in a SeatGrid together with a text label that sums up the seats and
 * a label that toggles zoom. bindAuditorium keeps the map and the checkout selections and passes
 * them to the grid. The grid then calls back onSelectionChanged and onScaleChanged, because the
 * constructor registers this view as its listener. When selections exist, the label shows "X of Y"
 * progress until every ticket has a seat, then a sorted, comma-joined list of seat names. Without
 * selections, it lists the seats that the map's occupied seats tie to the signed-in customer.
 * Every label text ends with a screen suffix taken from the showtime's auditorium id.
 */
package org.welnovan.androidclient.app.views.auditorium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.databinding.AuditoriumViewBinding

import java.util.LinkedHashMap
import java.util.LinkedList

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.checkout.CheckoutDataBundle
import org.welnovan.androidclient.app.models.checkout.CheckoutSelections
import org.welnovan.androidclient.app.models.contacts.Contact
import org.welnovan.androidclient.app.models.customer.CustomerSession
import org.welnovan.androidclient.app.models.reservedseating.Seat
import org.welnovan.androidclient.app.models.reservedseating.SeatMap

class AuditoriumView : RelativeLayout, SeatGrid.OnScaleChangedListener, SeatGrid.OnSeatSelectionListener {
    private val binding: AuditoriumViewBinding
    private var auditorium: SeatMap? = null
    private var selections: CheckoutSelections? = null
    private var screenName = ""

    /**
     * Inflation attaches the layout to this view, and registering this view as both grid listeners
     * is what drives the seat label and the zoom label.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        binding = AuditoriumViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.seatGrid.setOnScaleChangedListener(this)
        binding.seatGrid.addSeatSelectionListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    fun setSelectable(ok: Boolean) {
        binding.seatGrid.setSelectable(ok)
    }

    val seatGrid: SeatGrid
        get() = binding.seatGrid

    fun bindAuditorium(
        auditorium: SeatMap,
        selections: CheckoutSelections?,
        checkoutDataBundle: CheckoutDataBundle,
        realtimePurchase: Boolean
    ) {
        this.auditorium = auditorium
        this.selections = selections
        // screenName changes only when the showtime and its auditoriumId are both non-null, so a
        // later bind without them keeps the screen name from an earlier bind.
        if (checkoutDataBundle.showtime != null && checkoutDataBundle.showtime!!.auditoriumId != null) {
            screenName = checkoutDataBundle.showtime!!.auditoriumId!!
        }
        binding.seatGrid.bindData(auditorium, selections, checkoutDataBundle, realtimePurchase)
        // The zoom click listener is set again on each bind and replaces the one before it.
        binding.zoomLabel.setOnClickListener { binding.seatGrid.toggleZoom() }
    }

    /** Empties the grid while another map loads. */
    fun clearSeats() {
        // With auditorium null, the no-selection branch of onSelectionChanged does nothing, so the
        // label keeps its last text.
        auditorium = null
        binding.seatGrid.clearSeats()
    }

    override fun onSelectionChanged() {
        if (selections != null) {
            // For example, with 2 seats and a ticketCount of 4, the label reads the formatted "2
            // of 4" string plus the screen suffix, while contentDescription leaves the suffix out.
            if (selections!!.seats.size < selections!!.ticketCount) {
                val format: String = resources.getString(R.string.reservedSeatingXofYSeatsAssigned)
                val label: String =
                    String.format(format, selections!!.seats.size, selections!!.ticketCount)
                binding.seatsLabel.text = label + seatId
                binding.seatsLabel.contentDescription = label
            } else {
                // The seats are copied into a list and sorted by Seat's natural ordering before
                // their names are joined, so the order does not depend on the map's order.
                val seatName = LinkedList(selections!!.seats.values).sorted().joinToString(",") { it.seatName }
                binding.seatsLabel.text = seatName + seatId
                binding.seatsLabel.contentDescription = resources.getString(
                    R.string.ada_checkout_selected_seats,
                    seatName
                )
            }
        } else {
            // Any exception while building the customer's seat list is reported to Crashlytics and
            // leaves the label unchanged.
            try {
                if (auditorium != null) {
                    // Seats in the group booked by the signed-in customer
                    val occupied: MutableMap<String, Contact> = LinkedHashMap()
                    for ((key, seat) in auditorium!!.occupiedSeats) {
                        // A seat matches only when it has a non-null customerId that equals the
                        // current session's id.
                        if (seat.customerId != null && seat.customerId == CustomerSession.getCustomerId()) {
                            occupied[key] = seat
                        }
                    }
                    val seatNames: MutableList<Seat> = LinkedList()
                    // Keys from occupiedSeats that have no entry in seatsById are skipped.
                    for (seatId in occupied.keys) {
                        val seat = auditorium!!.seatsById[seatId]
                        if (seat != null) {
                            seatNames.add(seat)
                        }
                    }
                    val seatName = seatNames.sorted().joinToString(",") { it.seatName }
                    binding.seatsLabel.text = seatName + seatId
                    binding.seatsLabel.contentDescription = resources.getString(
                        R.string.ada_checkout_selected_seats,
                        seatName
                    )
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * For example, a screenName of "5" gives " - Screen 5", and an empty screenName adds nothing.
     */
    private val seatId: String
        get() = if (screenName.length > 0) {
            " - Screen $screenName"
        } else {
            ""
        }

    /**
     * canZoomOut true makes the label offer zooming out with the zoom-out icon, and false makes it
     * offer zooming in.
     */
    override fun onScaleChanged(canZoomOut: Boolean) {
        if (canZoomOut) {
            binding.zoomLabel.text = context.getString(R.string.zoom_out)
            binding.zoomLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_out, 0, 0, 0)
        } else {
            binding.zoomLabel.text = context.getString(R.string.zoom_in)
            binding.zoomLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zoom_in, 0, 0, 0)
        }
    }

    fun showOverlay() {
        binding.loadingSpinner.visibility = VISIBLE
    }

    fun hideOverlay() {
        binding.loadingSpinner.visibility = GONE
    }
}
