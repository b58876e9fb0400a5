// Stand-in for the Yandex Metrica (AppMetrica) SDK (not served): sends nothing; keeps the
// activation and each reported event as (name, params) in `events` so a test can read it.
package com.yandex.metrica

import android.app.Application
import android.content.Context

object YandexMetrica {
    @JvmStatic
    var config: YandexMetricaConfig? = null
        private set

    @JvmStatic
    var isActivityAutoTrackingEnabled = false
        private set

    @JvmStatic
    val events = mutableListOf<Pair<String, Map<String, Any?>?>>()

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        isActivityAutoTrackingEnabled = true
    }

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any?>?) {
        events.add(eventName to attributes?.toMap())
    }
}

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
