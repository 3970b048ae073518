/*
 * Builds a GET request to the product-type discovery endpoint for the ATOM-CASH type in one
 * marketplace, with an optional minimum base price, and turns the reply into a flat product list.
 * The initializer sets the activity and then issues the GET with the assembled query. Later,
 * parseResponse reads the top-level object and keeps only the contents of its products field.
 */
package app.request.wallet

import android.net.Uri
import android.util.JsonReader
import java.util.LinkedList
import org.welnovan.androidclient.app.activities.BaseActivity
import org.welnovan.androidclient.app.models.catalog.Product
import org.welnovan.androidclient.app.request.BaseRequest

/**
 * Request that returns a list of [Product]s
 *
 * The resulting list of products is filtered to only return Atom Cash
 * [Product]s
 */
abstract class AtomCashProductsRequest(baseActivity: BaseActivity, marketplaceId: String, minBasePrice: String? = null) : BaseRequest<List<Product>>() {
    private val path = "discovery/products/byProductType"
    private val uriBuilder: Uri.Builder

    init {
        setActivity(baseActivity)

        uriBuilder = Uri.Builder()
        uriBuilder.appendEncodedPath(path)
        uriBuilder.appendQueryParameter("productType", "ATOM-CASH")
        uriBuilder.appendQueryParameter("marketplaceId", marketplaceId)

        // The minBasePrice parameter is appended only when a value is supplied, so null leaves it
        // out of the query entirely.
        if(minBasePrice != null) uriBuilder.appendQueryParameter("minBasePrice", minBasePrice)

        val endpoint = uriBuilder.build().toString()
        super.get(endpoint)
    }

    override fun parseResponse(reader: JsonReader) : List<Product> {
        val productList = LinkedList<Product>()
        reader.beginObject()

        while(reader.hasNext()) {
            val name = reader.nextName()

            if(name == "products") {
                val products = Product.parseProducts(reader)
                productList.addAll(products)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()

        return productList
    }
}
