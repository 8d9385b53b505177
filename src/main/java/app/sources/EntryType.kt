/*
 * Maps three entry kinds to the string held in value.
 */
package app.sources

enum class EntryType(val value: String) {
  // 劇目資訊
  DRAMA_INFO(value = "eps_list"),

  // 最近觀賞紀錄
  WATCH_RECORD(value = "last_history"),

  // 外部連結
  DEEP_LINK("deeplink");
}
