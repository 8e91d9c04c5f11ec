/*
 * Contract for five log channels (business, MQTT, third-party, crash and port), each taking an
 * event enum, a numeric event code and a free-text message.
 */
package com.caldavio.smartvm.business.log

import com.caldavio.smartvm.business.enums.DingLogEventEnum

interface DingLogTraceListener {

    fun businessLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String)

    fun mqttLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String)

    fun thirdPartyLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String)

    fun crashLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String)

    fun portLog(eventName: DingLogEventEnum, eventCode: Int, eventMsg: String)

}
