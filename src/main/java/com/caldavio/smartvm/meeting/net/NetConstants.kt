/*
 * Constants for HTTP method names and API version strings; the setters are private, so outside
 * code can only read them.
 */
package com.caldavio.smartvm.meeting.net

object NetConstants {

    object RequestMethod {
        var GET : String = "GET"
            private set
        var POST : String = "POST"
            private set
        var PUT : String = "PUT"
            private set
        var DELETE : String = "DELETE"
            private set
    }

    object ApiVersion {
        var V1 : String = "1.0"
            private set
        var V2 : String = "2.0"
            private set
    }



}
