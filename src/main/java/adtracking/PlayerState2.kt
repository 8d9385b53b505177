/*
 * Models the player's ad state as either NoneState or an InteractiveState. InteractiveState holds
 * the ad view, the playback widget, the IMA AdsManager and mutable fields for duration, position,
 * ad counts and skippability. It is an ordinary class whose hand-written equals, hashCode and
 * toString cover all twelve constructor properties, which gives it data-class-like value
 * semantics. Because most properties are var, changing one changes the hash, so an instance should
 * not be mutated while stored in a hash-based collection.
 */
package adtracking

import android.view.View
import com.welsavo.ad.widget.AdPlayback
import com.google.ads.interactivemedia.v3.api.AdsManager

/**
 * Each subclass passes a fixed label: "InteractiveMedia" or "None".
 */
sealed class PlayerState2(private val name: String) {

    class InteractiveState(
        val view: View? = null,
        val adPlayback: AdPlayback? = null,
        val adsManager: AdsManager? = null,
        var adSystem: String? = null,
        var imaDescription: AdDescriptor? = null,
        var durationMillis: Long = 0L,
        var currentPositionMillis: Long = 0L,
        var adPosition: Int = 0,
        var totalAds: Int = 0,
        var requiredAds: Int = 0,
        var skippable: Boolean = false,
        var advertiserName: String? = null
    ) : PlayerState2("InteractiveMedia") {

        /**
         * Compares the properties in declaration order and returns at the first mismatch.
         * imaDescription is compared by reference, since AdDescriptor does not override equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InteractiveState) return false
            if (view != other.view) return false
            if (adPlayback != other.adPlayback) return false
            if (adsManager != other.adsManager) return false
            if (adSystem != other.adSystem) return false
            if (imaDescription != other.imaDescription) return false
            if (durationMillis != other.durationMillis) return false
            if (currentPositionMillis != other.currentPositionMillis) return false
            if (adPosition != other.adPosition) return false
            if (totalAds != other.totalAds) return false
            if (requiredAds != other.requiredAds) return false
            if (skippable != other.skippable) return false
            return advertiserName == other.advertiserName
        }

        /**
         * Folds all twelve properties with the multiply-by-31 scheme, counting null as 0, so
         * states that are equal under equals hash alike. A default-constructed state gives 0 up to
         * skippable, then 1237 for false, then 1237 times 31 plus 0, which is 38347.
         */
        override fun hashCode(): Int {
            var result = view?.hashCode() ?: 0
            result = 31 * result + (adPlayback?.hashCode() ?: 0)
            result = 31 * result + (adsManager?.hashCode() ?: 0)
            result = 31 * result + (adSystem?.hashCode() ?: 0)
            result = 31 * result + (imaDescription?.hashCode() ?: 0)
            result = 31 * result + durationMillis.hashCode()
            result = 31 * result + currentPositionMillis.hashCode()
            result = 31 * result + adPosition.hashCode()
            result = 31 * result + totalAds.hashCode()
            result = 31 * result + requiredAds.hashCode()
            result = 31 * result + skippable.hashCode()
            result = 31 * result + (advertiserName?.hashCode() ?: 0)
            return result
        }

        /**
         * The output is labelled PlayerInteractiveMedia rather than the class name, and skippable
         * is printed as isSkippable.
         */
        override fun toString(): String {
            return "PlayerInteractiveMedia(view=$view, adPlayback=$adPlayback, " +
                    "adsManager=$adsManager, adSystem=$adSystem, " +
                    "imaDescription=$imaDescription, durationMillis=$durationMillis, " +
                    "currentPositionMillis=$currentPositionMillis, adPosition=$adPosition, " +
                    "totalAds=$totalAds, requiredAds=$requiredAds, isSkippable=$skippable, " +
                    "advertiserName=$advertiserName)"
        }
    }

    /**
     * A singleton variant with no fields, so equality is identity.
     */
    object NoneState : PlayerState2("None")
}
