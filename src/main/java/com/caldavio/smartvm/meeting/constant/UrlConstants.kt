/*
 * Chooses the meeting server URL, the MQTT broker URL and the MQTT credentials for the environment
 * set in SmartVMSDK.instance.environmentType, with one nested object per environment. Each getter
 * is a `when` over the EnvironmentType values, and any other value falls back to the ReleaseUrl
 * set. Only the two URL getters first check a system property that overrides the environment. The
 * user name and password have no override, so a redirected broker still gets the selected
 * environment's credentials. environmentType is read on every call, so each result reflects the
 * environment at the time of that call.
 */
package com.caldavio.smartvm.meeting.constant

import com.caldavio.smartvm.meeting.helper.SmartVMSDK

/**
 * 定义地址常量
 */
object UrlConstants {

    /** Settings (system properties) that point the meeting server and the MQTT broker elsewhere; unset, the environment's hosts below are used. */
    const val BASE_URL_SETTING = "smartvm.baseUrl"
    /**
     * Read only by getMqttUrl; getMqttUserName and getMqttPassword ignore it.
     */
    const val MQTT_URL_SETTING = "smartvm.mqttUrl"

    /**
     * 测试环境
     */
    object TestUrl{
        const val BASE_URL= "https://test.meeting.example:30046/api/"
        const val MQTT_URL = "tcp://203.0.113.10:30047"
        const val MQTT_USER_NAME = "test_user"
        const val MQTT_PASS_WORD = "<TEST_MQTT_PASSWORD>"
    }

    /**
     * 预发布环境
     */
    object PreReleaseUrl {
        const val BASE_URL = "https://pre.meeting.example/api/"
        const val MQTT_URL = "tcp://203.0.113.11:1883"
        const val MQTT_USER_NAME = "mqtt_user"
        const val MQTT_PASS_WORD = "<PRE_RELEASE_MQTT_PASSWORD>"
    }

    /**
     * 预发布demo环境
     */
    object PreDemoReleaseUrl {
        /**
         * Uses the same MQTT URL, user name and password as PreReleaseUrl; only BASE_URL differs.
         */
        const val BASE_URL = "https://demo.meeting.example/"
        const val MQTT_URL = "tcp://203.0.113.11:1883"
        const val MQTT_USER_NAME = "mqtt_user"
        const val MQTT_PASS_WORD = "<PRE_RELEASE_MQTT_PASSWORD>"
    }

    /**
     * 发布环境
     */
    object ReleaseUrl {
        const val BASE_URL = "https://meeting.example/api/"
        /**
         * The release broker uses the ssl scheme, while every other environment here uses tcp.
         */
        const val MQTT_URL = "ssl://203.0.113.12:8883"
        const val MQTT_USER_NAME = "mqtt_user"
        const val MQTT_PASS_WORD = "<RELEASE_MQTT_PASSWORD>"
    }

    /**
     * 政务发布环境
     */
    object ZhoukouReleaseUrl {
        const val BASE_URL = "https://gov.meeting.example:8981/screen/api/"
        const val MQTT_URL = "tcp://203.0.113.13:1883"
        const val MQTT_USER_NAME = "gov_user"
        const val MQTT_PASS_WORD = "<GOV_RELEASE_MQTT_PASSWORD>"
    }

    /**
     * For example, with no property set and environmentType 2 (PRE_RELEASE) this returns
     * PreReleaseUrl.BASE_URL, and with an unlisted value such as 7 it returns ReleaseUrl.BASE_URL.
     */
    fun getBaseUrl(): String {
        // The `return` inside `let` leaves getBaseUrl at once, so a set property skips the
        // environment lookup entirely.
        System.getProperty(BASE_URL_SETTING)?.let { return it }
        return when (SmartVMSDK.instance.environmentType) {
            EnvironmentType.TEST -> {
                TestUrl.BASE_URL
            }
            EnvironmentType.PRE_RELEASE -> {
                PreReleaseUrl.BASE_URL
            }
            EnvironmentType.PRE_DEMO_RELEASE -> {
                PreDemoReleaseUrl.BASE_URL
            }
            EnvironmentType.RELEASE -> {
                ReleaseUrl.BASE_URL
            }
             EnvironmentType.ZHOUKOURELEASE -> {
                 ZhoukouReleaseUrl.BASE_URL
            }
            else -> {
                //默认返回发布环境URL
                ReleaseUrl.BASE_URL
            }
        }
    }
    /**
     * Works like getBaseUrl, but reads MQTT_URL_SETTING and the MQTT_URL of the matching
     * environment.
     */
    fun getMqttUrl(): String {
        System.getProperty(MQTT_URL_SETTING)?.let { return it }
        return when (SmartVMSDK.instance.environmentType) {
            EnvironmentType.TEST -> {
                TestUrl.MQTT_URL
            }
            EnvironmentType.PRE_RELEASE -> {
                PreReleaseUrl.MQTT_URL
            }
            EnvironmentType.PRE_DEMO_RELEASE -> {
                PreDemoReleaseUrl.MQTT_URL
            }
            EnvironmentType.RELEASE -> {
                ReleaseUrl.MQTT_URL
            }
            EnvironmentType.ZHOUKOURELEASE -> {
                ZhoukouReleaseUrl.MQTT_URL
            }
            else -> {
                //默认返回发布环境URL
                ReleaseUrl.MQTT_URL
            }
        }
    }

    /**
     * No system-property check here, so the name always follows environmentType.
     */
    fun getMqttUserName(): String {
        return when (SmartVMSDK.instance.environmentType) {
            EnvironmentType.TEST -> {
                TestUrl.MQTT_USER_NAME
            }
            EnvironmentType.PRE_RELEASE -> {
                PreReleaseUrl.MQTT_USER_NAME
            }
            EnvironmentType.PRE_DEMO_RELEASE -> {
                PreDemoReleaseUrl.MQTT_USER_NAME
            }
            EnvironmentType.RELEASE -> {
                ReleaseUrl.MQTT_USER_NAME
            }
            EnvironmentType.ZHOUKOURELEASE -> {
                ZhoukouReleaseUrl.MQTT_USER_NAME
            }
            else -> {
                //默认返回发布环境用户名
                ReleaseUrl.MQTT_USER_NAME
            }
        }
    }

    /**
     * Uses the same environment switch and release fallback as getMqttUserName.
     */
    fun getMqttPassword(): String {
        return when (SmartVMSDK.instance.environmentType) {
            EnvironmentType.TEST -> {
                TestUrl.MQTT_PASS_WORD
            }
            EnvironmentType.PRE_RELEASE -> {
                PreReleaseUrl.MQTT_PASS_WORD
            }
            EnvironmentType.PRE_DEMO_RELEASE -> {
                PreDemoReleaseUrl.MQTT_PASS_WORD
            }
            EnvironmentType.RELEASE -> {
                ReleaseUrl.MQTT_PASS_WORD
            }
            EnvironmentType.ZHOUKOURELEASE -> {
                ZhoukouReleaseUrl.MQTT_PASS_WORD
            }
            else -> {
                //默认返回发布环境密码
                ReleaseUrl.MQTT_PASS_WORD
            }
        }
    }

}
