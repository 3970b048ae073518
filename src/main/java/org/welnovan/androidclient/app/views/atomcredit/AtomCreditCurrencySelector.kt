/*
 * A custom layout that inflates its own view and sets its currency label to the CAD string when
 * the marketplace id is exactly "CANADA", and to the USD string otherwise.
 */
package org.welnovan.androidclient.app.views.atomcredit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.welnovan.androidclient.app.R

class AtomCreditCurrencySelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
        ) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.atom_credit_currency_selector, this)
    }

    fun setCurrency(marketPlaceId: String) {
        // The comparison is exact and case-sensitive, so any other value, including "Canada", gets
        // the USD label.
        findViewById<TextView>(R.id.currencyLabel).text = if(marketPlaceId ==  "CANADA") resources.getString(R.string.atom_credit_currency_label_CAD) else resources.getString(R.string.atom_credit_currency_label_USD)
    }

}
