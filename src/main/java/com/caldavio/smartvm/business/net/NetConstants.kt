/*
 * Groups fixed strings for HTTP method names and API version numbers in nested objects.
 */
package com.caldavio.smartvm.business.net

object NetConstants {
    object RequestMethod {
        val GET = "GET"
        val POST = "POST"
        val PUT = "PUT"
        val DELETE = "DELETE"
    }

    object ApiVersion {
        val V1 = "1.0"
        val V2 = "2.0"
    }
}
