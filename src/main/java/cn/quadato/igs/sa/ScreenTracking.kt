package cn.quadato.igs.sa

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** The analytics screen url of a route. */
fun screenUrlOf(path: String): String = "igs:/$path"

/** The analytics properties of a screen or an event: its title and name. */
fun trackProperties(title: String = "", screenName: String): JSONObject =
    JSONObject().put("\$title", title).put("screen_name", screenName)

fun trackEvent(name: String, props: JSONObject) {
    SensorsDataAPI.sharedInstance().track(name, props)
}
