/*
 * Builds the app's catalogue of analytics events as one sealed hierarchy. Each case is a data
 * class that turns its constructor arguments into an event name and a Bundle of parameters, then
 * passes them with fixed routing flags to the EventData constructor. Callers build a case from one
 * of its nested enum values, a string or numbers. Most parameters come from an enum constant's
 * name, so the Kotlin identifiers are the exact strings analytics receives, which is why many
 * constants are lower snake case. params runs in the super-constructor call, so each instance
 * builds its Bundle once, and every property is a val.
 */
package app.ads

import android.os.Bundle
import app.events.EventData
import app.util.params

/**
 * Each subclass fixes its own event name and routing flags and passes them unchanged to EventData.
 * Only InterImpression goes to all three sinks. The ads lifecycle events (Ads, AdsInter,
 * AdsNative, AdsBanner) go only to Yandex. All other events skip Tenjin. A `when` that is
 * exhaustive over this sealed class must be updated whenever a subclass is added.
 */
sealed class AnalyticsEvent(
    val eventName: String,
    val params: Bundle,
    val sendToTenjin: Boolean,
    val sendToFirebase: Boolean,
    val sendToYandex: Boolean
) : EventData(eventName, params, sendToTenjin, sendToFirebase, sendToYandex) {

    /**
     * Событие для обозначения частоты показов interstitial рекламы
     *
     * @param key ключ события, например AD_IMPRESSION_INTER_1 или AD_IMPRESSION_INTER_2
     */
    data class InterImpression(
        val key: InterKey,
        val count: Long,
        val payoutEventCount: Long,
        val zeroPayoutEventCount: Long
    ) : AnalyticsEvent(
            eventName = key.name,
            params = params(
                "count" to count,
                "payout_event_count" to payoutEventCount,
                "zero_payout_event_count" to zeroPayoutEventCount
            ),
            sendToTenjin = true,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * The constant itself becomes the event name. For example,
         * InterImpression(AD_IMPRESSION_INTER_2, count = 2, payoutEventCount = 1,
         * zeroPayoutEventCount = 1) is reported as event AD_IMPRESSION_INTER_2, with those numbers
         * under count, payout_event_count and zero_payout_event_count. Renaming a constant renames
         * the event in every sink. The keys are 1 to 5, 10, 15 and 20. Nothing here maps a count
         * to a key, so the caller picks it.
         */
        enum class InterKey {
            AD_IMPRESSION_INTER_1,
            AD_IMPRESSION_INTER_2,
            AD_IMPRESSION_INTER_3,
            AD_IMPRESSION_INTER_4,
            AD_IMPRESSION_INTER_5,
            AD_IMPRESSION_INTER_10,
            AD_IMPRESSION_INTER_15,
            AD_IMPRESSION_INTER_20
        }
    }

    /**
     * Событие для отслеживания первого запуска
     */
    data class FirstLaunch(val value: FirstLaunchScreen) :
        AnalyticsEvent(
            eventName = "first_launch",
            params = params("first_open_screen" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Sent through value.name as the first_open_screen parameter of first_launch. These names
         * use scan and optimize spellings and include cache_scan_screen, while ScreenState uses
         * scanning and optimization. The two enums are therefore not interchangeable, and the same
         * screen can be reported under different strings by FirstLaunch and by the subscription
         * events.
         */
        enum class FirstLaunchScreen {
            buy_subscription,

            cache_start_screen,
            cache_scan_screen,
            cache_clean_screen,
            cache_finish_screen,

            battery_start_screen,
            battery_scan_screen,
            battery_optimize_screen,
            battery_finish_screen,

            cpu_start_screen,
            cpu_scan_screen,
            cpu_optimize_screen,
            cpu_finish_screen,

            security_start_screen,
            security_scan_screen,
            security_optimize_screen,
            security_finish_screen,

            subscription_screen,

            main_screen,

            tap_subscription_button
        }
    }

    /**
     * Нажатие на кнопку подписки
     */
    data class TapSubscriptionButton(
        val value: ScreenState
    ) : AnalyticsEvent(
            eventName = "tap_subscription_button",
            params = params("state" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        )

    /**
     * Событие покупки подписки
     */
    data class BuySubscription(
        val value: ScreenState
    ) : AnalyticsEvent(
            eventName = "buy_subscription",
            params = params("state" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        )

    /**
     * Shared by three events. TapSubscriptionButton and BuySubscription report it under the state
     * key, and TapAdsOff reports it under screen_ads_off. For example,
     * BuySubscription(ScreenState.cpu_finish_screen) yields event buy_subscription with state =
     * "cpu_finish_screen". A constant added here becomes available to all three events at once.
     */
    enum class ScreenState {
        open_themself_mode,

        /**
         * Экран с режимом буст
         */
        boostup_mode,

        /**
         * Экран самого первого запуска
         */
        first_launch,

        /**
         * При открытии главного экрана
         */
        main_screen,
        cache_start_screen,
        cache_clean_screen,
        cache_finish_screen,
        cpu_start_screen,
        cpu_scanning_screen,
        cpu_optimization_screen,
        cpu_finish_screen,
        battery_start_screen,
        battery_scanning_screen,
        battery_optimization_screen,
        battery_finish_screen,
        security_start_screen,
        security_scanning_finished_screen,
        security_optimization_finished_screen,
        security_finish_screen,
        boostup_start_screen,
        boostup_optimize_screen
    }

    /**
     * Takes the same ScreenState input as the subscription events, but its Bundle key is
     * screen_ads_off rather than state, so anything reading this event has to look up that key.
     */
    data class TapAdsOff(
        val value: ScreenState
    ) : AnalyticsEvent(
            eventName = "tap_ads_off",
            params = params("screen_ads_off" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        )

    /**
     * Событие для мониторинга запуска режимов "Самостоятельный"
     */
    data class LaunchByThemself(val value: ThemselfAction) : AnalyticsEvent(
        eventName = "launch_by_themself",
        params = params("type_of_optimization" to value.name),
        sendToTenjin = false,
        sendToFirebase = true,
        sendToYandex = true
    ) {
        /**
         * Reported as type_of_optimization on launch_by_themself. Every launch_by_* and show_*
         * event reuses that same parameter key, each with its own enum, so a value such as boostup
         * is only unambiguous together with the event name.
         */
        enum class ThemselfAction {
            clean_cache,
            security_optimization,
            cpu_optimization,
            battery_saver,
            boostup
        }
    }

    /**
     * Событие антибота с идентификатором конверсии
     */
    data class Antibot(
        val utm: String
    ) : AnalyticsEvent(
            eventName = "antibot",
            params = params("cnv_id" to utm),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        )

    /**
     * Действия на главном экране
     */
    data class MainScreen(
        val value: MainScreenAction
    ) : AnalyticsEvent(
            eventName = "main_screen",
            params = params("state" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Both actions share the single event name main_screen and differ only in the state
         * parameter. For example, MainScreen(MainScreenAction.tap_boostup) sends state =
         * "tap_boostup".
         */
        enum class MainScreenAction {
            open_screen,
            tap_boostup
        }
    }

    /**
     * Событие при запуске оптимизации с виджета
     */
    data class LaunchByWidget(
        val type: WidgetOptimizationType
    ) : AnalyticsEvent(
            eventName = "launch_by_widget",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Has the same four constants as OptimizationWidgetType but is a separate type. The two
         * are reported under different event names, launch_by_widget and
         * launch_need_optimization_widget, so the value must come from the enum that belongs to
         * the event being built.
         */
        enum class WidgetOptimizationType {
            cpu,
            battery,
            memory,
            security
        }
    }

    /**
     * Событие при нажатии на виджет, сообщающий о том что нужно провести оптимизацию
     */
    data class LaunchNeedOptimizationWidget(
        val type: OptimizationWidgetType
    ) : AnalyticsEvent(
            eventName = "launch_need_optimization_widget",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Nothing ties this enum to WidgetOptimizationType, so adding a widget kind to one does
         * not add it to the other.
         */
        enum class OptimizationWidgetType {
            cpu,
            battery,
            memory,
            security
        }
    }

    /**
     * Событие при нажатии на локальный пуш
     */
    data class LaunchByLocalPush(
        val type: LocalPushType
    ) : AnalyticsEvent(
            eventName = "launch_by_local_push",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Holds fourteen constants, including boostup, which ShowLocalPushType does not have, so
         * the tapped and shown sets are not identical. Only the name is sent, so declaration order
         * here and in ShowLocalPushType has no effect on the reported value.
         */
        enum class LocalPushType {
            security_audit,
            security_issues,
            security_long_time,
            low_battery,
            drains_battery,
            battery_fully_charged,
            critical,
            daily_bonus,
            messenger_cache,
            new_junk_files,
            low_memory,
            low_ram_memory,
            memory_usage_report,
            boostup
        }
    }

    /**
     * Показ локального пуша
     */
    data class ShowLocalPush(
        val value: ShowLocalPushType
    ) : AnalyticsEvent(
            eventName = "show_local_push",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Thirteen constants, declared in a different order from LocalPushType. Names that appear
         * in both enums produce identical type_of_optimization strings in show_local_push and
         * launch_by_local_push.
         */
        enum class ShowLocalPushType {
            battery_fully_charged,
            critical,
            daily_bonus,
            low_battery,
            low_memory,
            low_ram_memory,
            messenger_cache,
            new_junk_files,
            security_audit,
            security_issues,
            security_long_time,
            drains_battery,
            memory_usage_report
        }
    }

    /**
     * Событие при нажатии на серверный пуш
     */
    data class LaunchByServerPush(
        val value: ServerPushType
    ) : AnalyticsEvent(
            eventName = "launch_by_server_push",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * As with the local-push pair, this tap enum includes boostup while ShowServerPushType
         * ends at security.
         */
        enum class ServerPushType {
            battery,
            cpu,
            main,
            memory,
            security,
            boostup
        }
    }

    /**
     * Событие при нажатии на прозрачную кнопку в центре
     */
    data class LaunchByTransparentCenter(
        val type: TransparentCenterType
    ) : AnalyticsEvent(
            eventName = "launch_by_transparent_center",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Has the same three constants as ShowTransparentCenterType. launch_by_transparent_center
         * records the tap, show_transparent_center records the display whether tapped or not, and
         * both report the value as type_of_optimization.
         */
        enum class TransparentCenterType {
            install_app,
            uninstall_app,
            drains_battery
        }
    }

    /**
     * Событие для сработки прозрачной кнопки в центре экрана, независима от того, нажато событие или нет
     */
    data class ShowTransparentCenter(
        val value: ShowTransparentCenterType
    ) : AnalyticsEvent(
            eventName = "show_transparent_center",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * A separate type from TransparentCenterType with identical names, so an instance of one
         * cannot be passed to the other event.
         */
        enum class ShowTransparentCenterType {
            install_app,
            uninstall_app,
            drains_battery
        }
    }

    /**
     * Событие для нажатия прозрачной кнопки внизу
     */
    data class LaunchByTransparentBottom(
        val type: TransparentBottomType
    ) : AnalyticsEvent(
            eventName = "launch_by_transparent_bottom",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * With a single constant, every launch_by_transparent_bottom event carries
         * type_of_optimization = "charging_time".
         */
        enum class TransparentBottomType {
            charging_time
        }
    }

    /**
     * Событие для сработки прозрачной кнопки внизу экрана, независима от того, нажато событие или нет
     */
    data class ShowTransparentBottom(
        val value: ShowTransparentBottomType
    ) : AnalyticsEvent(
            eventName = "show_transparent_bottom",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Likewise, every show_transparent_bottom event carries type_of_optimization =
         * "charging_time".
         */
        enum class ShowTransparentBottomType {
            charging_time
        }
    }

    /**
     * Событие для нажатия на прозрачную кнопку сверху
     */
    data class LaunchByTransparentTop(
        val type: TransparentTopType
    ) : AnalyticsEvent(
            eventName = "launch_by_transparent_top",
            params = params("type_of_optimization" to type.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Three top-button types, which ShowTransparentTopType repeats by name.
         */
        enum class TransparentTopType {
            junk_files,
            low_ram_memory,
            memory_usage_report
        }
    }

    /**
     * Событие для сработки прозрачной кнопки сверху, независима от того, нажато событие или нет
     */
    data class ShowTransparentTop(
        val value: ShowTransparentTopType
    ) : AnalyticsEvent(
            eventName = "show_transparent_top",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Shares its names with TransparentTopType, so a shown top button and a tapped one report
         * identical type_of_optimization strings.
         */
        enum class ShowTransparentTopType {
            junk_files,
            low_ram_memory,
            memory_usage_report
        }
    }

    /**
     * Событие для сработки серверного пуша, независима от того, нажато событие или нет
     */
    data class ShowServerPush(
        val value: ShowServerPushType
    ) : AnalyticsEvent(
            eventName = "show_server_push",
            params = params("type_of_optimization" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        enum class ShowServerPushType {
            battery,
            cpu,
            main,
            memory,
            security
        }
    }

    /**
     * События для бустапа
     */
    data class BoostUp(
        val value: BoostUpStep
    ) : AnalyticsEvent(
            eventName = "boost_up",
            params = params("step" to value.name),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * Sent as step on boost_up. One event name covers the whole flow, so the start and the two
         * finish variants are told apart only by this parameter.
         */
        enum class BoostUpStep {
            start_boostup,
            finish_just_boostup,
            finish_extra_boostup
        }
    }

    /**
     * Отслеживание событий инициализации рекламы
     */
    data class Ads(
        val value: AdsState
    ) : AnalyticsEvent(
            eventName = "ads",
            params = params("state" to value.name),
            sendToTenjin = false,
            sendToFirebase = false,
            sendToYandex = true
        ) {
        /**
         * Reported under state. For example, Ads(AdsState.initialized) produces event ads with
         * state = "initialized".
         */
        enum class AdsState {
            initialization,
            initialized
        }
    }

    /**
     * Отслеживание событий из интер рекламы
     */
    data class AdsInter(
        val key: InterAdsEvent,
        val value: Any?
    ) : AnalyticsEvent(
            eventName = "ads_inter",
            params = params(key.name to value),
            sendToTenjin = false,
            sendToFirebase = false,
            sendToYandex = true
        ) {
        /**
         * Unlike the other events, the chosen constant here becomes the Bundle key, not a value.
         * AdsInter(InterAdsEvent.failed_to_load, value) puts value under failed_to_load, so each
         * ads_inter event carries one entry whose key names what happened and whose value has
         * whatever type the caller passed. How a null or other value type is stored is decided
         * inside params.
         */
        enum class InterAdsEvent {
            load,
            retry_load,
            loaded,
            cannot_show_because,
            show,
            clicked,
            impression,
            dismissed,
            failed_to_load,
            failed_to_show,
            showed,
            showed_first_launch,
            on_paid_event,
            has_connection
        }
    }

    /**
     * Отслеживание событий из нативной рекламы
     */
    data class AdsNative(
        val value: NativeAdsEvent,
        val error: String? = null
    ) : AnalyticsEvent(
            eventName = "ads_native",
            params = params(
                "error" to error,
                "state" to value.name
            ),
            sendToTenjin = false,
            sendToFirebase = false,
            sendToYandex = true
        ) {
        /**
         * Reported under state next to an error entry. error defaults to null, so a call that
         * omits it still passes an error pair to params.
         */
        enum class NativeAdsEvent {
            load,
            setup,
            opened,
            loaded,
            impression,
            closed,
            clicked,
            showed,
            failed_to_load
        }
    }

    /**
     * Отслеживание событий из баннерной рекламы
     */
    data class AdsBanner(
        val value: BannerAdsEvent,
        val error: String? = null
    ) : AnalyticsEvent(
            eventName = "ads_banner",
            params = params(
                "state" to value.name,
                "error" to error
            ),
            sendToTenjin = false,
            sendToFirebase = false,
            sendToYandex = true
        ) {
        /**
         * Follows the same layout as NativeAdsEvent, with the state and error pairs in the
         * opposite order. The banner set has no setup or showed constant.
         */
        enum class BannerAdsEvent {
            load,
            clicked,
            closed,
            failed_to_load,
            impression,
            loaded,
            opened
        }
    }

    /**
     * Событие для тайминга
     */
    data class Measure(
        val value: MeasureType,
        val count: Long
    ) : AnalyticsEvent(
            eventName = "measure",
            params = params(
                "duration" to value.name,
                "count" to count
            ),
            sendToTenjin = false,
            sendToFirebase = true,
            sendToYandex = true
        ) {
        /**
         * The type name goes under the key duration and the number under count. For example,
         * Measure(MeasureType.rewarded, 1500) sends event measure with duration = "rewarded" and
         * count = 1500. The unit of count is whatever the caller supplies.
         */
        enum class MeasureType {
            interstitial,
            rewarded
        }
    }
}
