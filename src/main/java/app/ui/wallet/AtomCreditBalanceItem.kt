package app.ui.wallet

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.math.RoundingMode

import viewitems.ViewItem

import org.welnovan.androidclient.app.R
import org.welnovan.androidclient.app.models.atomcredit.AtomCreditBalance

class AtomCreditBalanceItem(val balance: AtomCreditBalance, var indented: Boolean = false, layout: Int = R.layout.atom_credit_balance_view): ViewItem(layout) {
    override fun bind(rootView: View) {
        // Both margins become xLargeGap; when not indented the layout params are left as they are.
        if (indented) {
            val dimen =
                rootView.context.resources.getDimensionPixelSize(R.dimen.xLargeGap)
            (rootView.layoutParams as RecyclerView.LayoutParams).marginStart = dimen
            (rootView.layoutParams as RecyclerView.LayoutParams).marginEnd = dimen
        }
        // HALF_DOWN rounds a tie toward zero at two decimals: 12.345 shows 12.34, 12.346 shows
        // 12.35.
        rootView.findViewById<TextView>(R.id.creditBalanceAmount).text = rootView.context.resources.getString(R.string.atom_credit_balance_amount,
            balance.balance.setScale(2, RoundingMode.HALF_DOWN).toString(), balance.currency)
    }
}
