/*
 * Amplitude event for a recommendation page view, with a type but no properties.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Trigger：瀏覽推薦頁時
 * */
class RecommendationPageViewedEvent(): BaseEvent() {
  init {
    eventType = "Recommendation Page Viewed"
  }
}
