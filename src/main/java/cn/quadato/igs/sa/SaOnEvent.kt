package cn.quadato.igs.sa

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** One analytics event with its properties, and the screen it happened on. */
class SaOnEvent(private val name: String, private val properties: Map<String, Any?>? = null) {
    private var screenName: String? = null

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    fun track() {
        val props = JSONObject(properties ?: emptyMap<String, Any?>())
        screenName?.let { props.put("\$screen_name", it) }
        trackEvent(name, props)
    }
}
