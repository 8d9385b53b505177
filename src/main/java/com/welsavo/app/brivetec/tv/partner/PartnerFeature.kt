/*
 * Holds the display text and login flag for a partner feature, plus the intents it offers, and can
 * be sent through a Parcel. Each SyvaNex is stored in intentMap under its intention, and the
 * intentions list keeps their insertion order. shortcutIntentions holds only keys, which are
 * looked up in intentMap each time they are read. writeToParcel and PartnerFeatureCreator must
 * handle the same fields in the same order, with the map written as an entry count followed by key
 * and value pairs.
 */
package com.welsavo.app.brivetec.tv.partner

import android.os.Parcel
import android.os.Parcelable

data class PartnerFeature(
        var name: String = "",
        var iconUrl: String? = "",
        var vasLabel: String = "",
        var vasTitle: String = "",
        var vasDescription: String = "",
        var action: String = "",
        var loginRequired: Boolean = false,
        private val intentions: ArrayList<String> = ArrayList<String>(),
        private val intentMap: HashMap<String, SyvaNex> = HashMap<String, SyvaNex>(),
        private val shortcutIntentions: ArrayList<String> = ArrayList<String>()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerFeature> = PartnerFeatureCreator()
    }

    /**
     * Checks only the map, so an intention counts as present as soon as addIntent has stored it.
     */
    fun hasIntent(intention: String): Boolean = intentMap.containsKey(intention)

    /**
     * The first SyvaNex added for an intention wins: a later one with the same intention returns
     * false and changes neither collection.
     */
    fun addIntent(intent: SyvaNex): Boolean {
        if (hasIntent(intent.intention)) return false
        intentions.add(intent.intention)
        intentMap[intent.intention] = intent
        return true
    }

    /**
     * Replaces the list's contents in place; keys are not checked against intentMap here.
     */
    fun setShortcutIntents(intentions: List<String>) {
        shortcutIntentions.clear()
        shortcutIntentions.addAll(intentions)
    }

    /**
     * True only if at least one shortcut key resolves. With shortcuts ["a","b"] and only "b"
     * registered, this is true.
     */
    fun hasShortcutIntents(): Boolean = getShortcutIntents().isNotEmpty()

    /**
     * Keeps shortcut order and drops keys with no registered SyvaNex. For example, ["a","b"] with
     * only "b" registered gives one entry.
     */
    fun getShortcutIntents(): List<SyvaNex> =
            shortcutIntentions.mapNotNull { intent -> intentMap[intent] }

    fun getIntent(intention: String): SyvaNex? = intentMap[intention]

    class PartnerFeatureCreator : Parcelable.Creator<PartnerFeature> {
        override fun newArray(size: Int): Array<PartnerFeature?> = arrayOfNulls(size)

        /**
         * Reads in exactly the order writeToParcel writes. The !! asserts require every string
         * except iconUrl to have been written as non-null.
         */
        override fun createFromParcel(parcel: Parcel): PartnerFeature = with(parcel) {
            val name = readString()
            val iconUrl = readString()
            val vasLabel = readString()
            val vasTitle = readString()
            val vasDescription = readString()
            val action = readString()
            // Zero reads as false and any other value as true, matching the 1/0 written below.
            val loginRequired = readInt() != 0
            val intentions = createStringArrayList()

            // Entry count first, then that many key and SyvaNex pairs.
            val size = readInt()
            // The map is created with the entry count as its capacity so that filling it does not
            // resize it.
            val intentMap = HashMap<String, SyvaNex>(size)
            repeat(size) {
                val key = readString()
                // The value was written inline without type information, so SyvaNex.CREATOR must
                // read it directly.
                val value = SyvaNex.CREATOR.createFromParcel(parcel)
                intentMap[key!!] = value
            }
            val shortcutIntentions = createStringArrayList()
            PartnerFeature(name!!, iconUrl, vasLabel!!, vasTitle!!, vasDescription!!, action!!, loginRequired,
                    intentions!!, intentMap, shortcutIntentions!!)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeString(iconUrl)
            writeString(vasLabel)
            writeString(vasTitle)
            writeString(vasDescription)
            writeString(action)
            writeInt(if (loginRequired) 1 else 0)
            writeStringList(intentions)

            // The count goes first so the reader knows how many pairs follow. The order of the
            // HashMap entries does not matter, because the reader rebuilds a map from them.
            writeInt(intentMap.size)
            intentMap.entries.forEach {
                writeString(it.key)
                it.value.writeToParcel(dest, flags)
            }
            writeStringList(shortcutIntentions)
        }
    }

    override fun describeContents(): Int = 0
}
