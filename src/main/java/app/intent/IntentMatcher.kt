package app.intent

/**
 * Matches a value and returns the result of the match.
 */
interface IntentMatcher<in T, out R> {
    /**
     * Contravariant input lets a matcher of Intent? accept an Intent.
     */
    fun matches(value: T): R
}
