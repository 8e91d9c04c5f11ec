package cn.quadato.igs.sa

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** One analytics event with its properties. */
class SaOnEvent(private val name: String, private val properties: Map<String, Any?>? = null) {
    fun track() {
        SensorsDataAPI.sharedInstance().track(name, JSONObject(properties ?: emptyMap<String, Any?>()))
    }
}
