/*
 * Builds the subtitle language picker's item list once, from an optional SubtitleLanguageConfig.
 * The list holds a header, an optional disable row and one primary row per language. When there
 * are at least two languages it adds a second header, a disable row and one secondary row per
 * language. The update methods then change isSelected and isEnabled on these same item objects in
 * place, and the list value itself is never reassigned. getSubtitleLanguageConfig reads the
 * selected rows back and maps their names onto languages to produce the edited config.
 */
package com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings

import resource.ResourceProvider
import items.LanguageListItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.arch.BaseViewModel
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings

/**
 * Presents the list of subtitle languages for the primary selected and secondary language; also
 * enable these languages and manage the secondary language and primary language relations
 */
class SubtitleSettingsLanguageListViewModel(
    private val subtitleLanguageConfig: SubtitleSettings.SubtitleLanguageConfig?,
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    /**
     * Shared label of both disable rows; the update methods also compare item names against it to
     * recognise those rows.
     */
    val disableText: String = resourceProvider.getString(2131951695)

    private val internalItemList = MutableLiveData<List<LanguageListItem>>().apply {
        value = buildList {
            add(LanguageListItem.HeaderItem(resourceProvider.getString(2131952306)))
            // The primary disable row is offered only when a config exists and subtitles are not
            // always on; it starts selected when no primary language is set.
            if (subtitleLanguageConfig != null && !subtitleLanguageConfig.isSubtitleAlwaysOn) {
                add(
                    LanguageListItem.PrimaryLanguageItem(
                        disableText,
                        subtitleLanguageConfig.primaryLanguage == null
                    )
                )
            }
            subtitleLanguageConfig?.languages
                ?.map { language ->
                    LanguageListItem.PrimaryLanguageItem(
                        language.localeName,
                        language == subtitleLanguageConfig.primaryLanguage
                    )
                }
                ?.also { languageItemList ->
                    addAll(languageItemList)
                }

            // The secondary section appears only with at least two languages; with a null config
            // the size counts as 0 and the section is skipped.
            if ((subtitleLanguageConfig?.languages?.size ?: 0) >= 2) {
                add(LanguageListItem.HeaderItem(resourceProvider.getString(2131952307)))
                add(
                    LanguageListItem.SecondaryLanguageItem(
                        disableText,
                        isLocked = false,
                        isSelected = subtitleLanguageConfig?.secondaryLanguage == null
                    )
                )

                // Each secondary row gets false as its second argument when it is the current
                // primary language and true as its third when the profile is not VIP, and it
                // starts selected when it equals the secondary language.
                subtitleLanguageConfig?.languages
                    ?.map { language ->
                        LanguageListItem.SecondaryLanguageItem(
                            language.localeName,
                            language != subtitleLanguageConfig.primaryLanguage,
                            !memberManager.getProfile().isVip,
                            language == subtitleLanguageConfig.secondaryLanguage
                        )
                    }
                    ?.also { languageItemList ->
                        addAll(languageItemList)
                    }
            }
        }
    }

    val itemList: LiveData<List<LanguageListItem>>
        get() = internalItemList

    /**
     * Returns null when no config was given; otherwise returns a copy whose primary and secondary
     * languages come from the selected rows, with a slot becoming null when its selected row's
     * name matches no localeName, as for a disable row unless a language shares its label.
     */
    fun getSubtitleLanguageConfig(): SubtitleSettings.SubtitleLanguageConfig? {
        return this.subtitleLanguageConfig?.copy(
            primaryLanguage = findPrimaryLanguage(),
            secondaryLanguage = findSecondaryLanguage()
        )
    }

    private fun findPrimaryLanguage(): SubtitleSettings.Language? =
        findSelectedPrimaryItem()?.name?.let { findLanguageByName(it) }

    private fun findSecondaryLanguage(): SubtitleSettings.Language? =
        findSelectedSecondaryItem()?.name?.let { findLanguageByName(it) }

    /**
     * Matching is by display name, so when names repeat the first language with an equal
     * localeName wins.
     */
    private fun findLanguageByName(name: String): SubtitleSettings.Language? =
        subtitleLanguageConfig?.languages?.firstOrNull { language ->
            language.localeName == name
        }

    fun updatePrimarySelectedState(selectedItem: LanguageListItem.PrimaryLanguageItem) {
        // Selects every primary row whose name equals the chosen one and clears the rest, which
        // leaves exactly one selected when names are unique.
        internalItemList.value.orEmpty().filterIsInstance<LanguageListItem.PrimaryLanguageItem>().forEach { item ->
            item.isSelected = item.name == selectedItem.name
        }
    }

    private fun findSelectedPrimaryItem(): LanguageListItem.PrimaryLanguageItem? =
        internalItemList.value.orEmpty()
            .filterIsInstance<LanguageListItem.PrimaryLanguageItem>()
            .find { it.isSelected }

    /**
     * Resets the secondary choice to its disable row when a selected secondary row has the new
     * primary name, or when the primary is the disable row and any secondary row is selected.
     * Example: choosing primary "English" while secondary "English" is selected selects the
     * secondary disable row and clears all others.
     */
    fun deselectMatchingSecondaryItem(primaryName: String) {
        internalItemList.value.orEmpty()
            .filterIsInstance<LanguageListItem.SecondaryLanguageItem>()
            .apply {
                if (!any { secondaryLanguage ->
                        secondaryLanguage.isSelected && (
                            secondaryLanguage.name == primaryName || primaryName == disableText
                            )
                    }
                ) {
                    // Because apply is inline, this return exits the whole function, so nothing
                    // changes when no selected secondary row conflicts.
                    return
                }
            }
            .forEach { item ->
                if (item.name == disableText) {
                    item.isSelected = true
                } else {
                    item.isSelected = false
                }
            }
    }

    /**
     * With the primary disabled, only the secondary disable row stays enabled; otherwise every
     * secondary row except the one named like the primary is enabled, including the disable row.
     */
    fun updateSecondaryEnabledState(primaryName: String) {
        internalItemList.value.orEmpty()
            .filterIsInstance<LanguageListItem.SecondaryLanguageItem>()
            .forEach { item ->
                if (primaryName == disableText) {
                    item.isEnabled = item.name == disableText
                } else {
                    item.isEnabled = item.name != primaryName
                }
            }
    }

    fun updateSecondarySelectedState(selectedItem: LanguageListItem.SecondaryLanguageItem) {
        // Taps on locked or disabled rows are ignored and leave the current selection untouched.
        if (selectedItem.isLocked || !selectedItem.isEnabled) {
            return
        }

        // Clears the first selected row before selecting the new one, which keeps a single
        // secondary selection.
        internalItemList.value.orEmpty()
            .filterIsInstance<LanguageListItem.SecondaryLanguageItem>()
            .find { it.isSelected }?.apply {
                isSelected = false
            }

        selectedItem.isSelected = true
    }

    private fun findSelectedSecondaryItem(): LanguageListItem.SecondaryLanguageItem? = internalItemList.value.orEmpty()
        .filterIsInstance<LanguageListItem.SecondaryLanguageItem>()
        .find { it.isSelected }
}
