/*
 * Lists subscription-plan products for a program. Construction sets the activity, builds
 * discovery/products/byProductType with productType=SUBSCRIPTION-PLAN and the programId query,
 * then calls get. parseResponse collects the products array into one list.
 */
package app.request.subscription

import android.net.Uri
import android.util.JsonReader
import java.io.IOException
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.request.BaseRequest

abstract class SubscriptionProductsRequest(baseActivity: BaseActivity, programId: String) :
    BaseRequest<List<Product?>>() {
    private val path = "discovery/products/byProductType"

    init {
        activity = baseActivity
    }

    val builder: Uri.Builder = Uri.Builder()

    /**
     * Placed after the builder initializer, since Kotlin runs initializers in declaration order.
     */
    init {
        builder.appendEncodedPath(path)
        builder.appendQueryParameter("productType", "SUBSCRIPTION-PLAN")
        builder.appendQueryParameter("programId", programId)

        get(builder.build().toString())
    }

    @Throws(IOException::class)
    override fun parseResponse(reader: JsonReader): List<Product?>? {
        val productList: MutableList<Product?> = LinkedList<Product?>()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys other than products are skipped, so a missing products key gives an empty list
            // rather than null.
            when (reader.nextName()) {
                "products" -> {
                    val products: List<Product?> = Product.parseProducts(reader)
                    productList.addAll(products)
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return productList
    }
}
