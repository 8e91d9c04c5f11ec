package cn.quadato.igs.sa

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** The analytics screen url of a route. */
fun screenUrlOf(path: String): String = "igs:/$path"

/** The analytics properties of a screen: its title and name. */
fun trackPropertiesOf(title: String, name: String): JSONObject =
    JSONObject().put("\$title", title).put("screen_name", name)

/** The analytics properties of a page: its name and title. */
fun buildTrackProperties(pageName: String, pageTitle: String): JSONObject = trackPropertiesOf(pageTitle, pageName)
/** The analytics properties of a screen, by its name. */
fun trackProperties(title: String = "", screenName: String): JSONObject = trackPropertiesOf(title, screenName)

/** The properties of an event: its title and name. */
fun eventProps(title: String, name: String): JSONObject = trackPropertiesOf(title, name)

fun trackEvent(name: String, props: JSONObject) {
    SensorsDataAPI.sharedInstance().track(name, props)
}

/** The analytics properties of a screen without a title. */
fun defaultTrackProperties(screenName: String): JSONObject = trackPropertiesOf("", screenName)
