/*
 * Intro page kinds, each with a numeric id, group and tag.
 */
package ui

/**
 * 引导页类型
 */
enum class IntroType(val id: Int, val group: String, val tag: String) {
    DramaIntro(id = 1, group = "intro", tag = "drama_intro"),
    FASTIntro(id = 2, group = "intro", tag = "fast_intro"),
}
