/*
 * Holds the fields parsed from the JSON after a scanned code's ?msg= marker.
 */
package com.caldavio.smartvm.meeting.ui.scan

class ScanResult {

    /**
     * 4 pcShareId
     */
    var type: String? = null

    /**
     * uuid 此二维码的uuid
     */
    var uuid: String? = null

    var codeId: String? = null

}
