/*
 * Sealed type with four singleton cases, each carrying a lowercase string value; fromValue turns
 * an incoming string into one of these cases.
 */
package app.home.model

import java.util.Locale

/**
 * 节目类型
 * 
 * 使用密封类表示节目类型（精选/马拉松/直播/未知）
 */
sealed class ProgramType(val value: String) {
  object Selected : ProgramType("selected")
  object Marathon : ProgramType("marathon")
  object Live : ProgramType("live")
  object Unknown : ProgramType("unknown")

  companion object {
    /**
     * 忽略大小写匹配类型值，无法识别时返回 [Unknown]
     */
    fun fromValue(type: String): ProgramType {
      // Both sides are uppercased with Locale.ROOT, so "LIVE" and "Live" both give Live, and any
      // unmatched string gives Unknown.
      return when (type.uppercase(Locale.ROOT)) {
        Selected.value.uppercase(Locale.ROOT) -> Selected
        Marathon.value.uppercase(Locale.ROOT) -> Marathon
        Live.value.uppercase(Locale.ROOT) -> Live
        else -> Unknown
      }
    }
  }
}
