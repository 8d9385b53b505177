/*
 * Supplies product_type from the holder's streamType, read once at construction. A null streamType
 * leaves the list empty.
 */
package network2

import app.platform.StreamTypeHolder
import network.interceptor.BodyPropertiesInterceptor

class ProductTypeQueryParams(
    productTypeProvider: StreamTypeHolder
) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            productTypeProvider.streamType?.let {
                add(element = Pair("product_type", it))
            }
        }
    }
)
