package app.analytics3

import U4.a_2

/**
 * Trigger：瀏覽推薦頁時
 * */
class RecommendationPageViewedEvent(): a_2() {
  /**
   * Unlike the other events, this one has a public no-argument constructor and attaches no
   * property map.
   */
  init {
    M0("Recommendation Page Viewed")
  }
}
