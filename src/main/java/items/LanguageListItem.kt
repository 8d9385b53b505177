package items

/**
 * The rows of the subtitle language list (SubtitleSettingsLanguageListFragment and its view
 * model): section headers, and primary and secondary language entries named by their locale
 * name. The flags change in place as the user picks entries.
 */
abstract class LanguageListItem {

    data class HeaderItem(val title: String) : LanguageListItem()

    class PrimaryLanguageItem(
        val name: String,
        var isSelected: Boolean
    ) : LanguageListItem()

    /**
     * A secondary entry is disabled while it matches the primary language, and locked for
     * profiles without a subscription.
     */
    class SecondaryLanguageItem(
        val name: String,
        var isEnabled: Boolean = true,
        val isLocked: Boolean,
        var isSelected: Boolean
    ) : LanguageListItem()
}
