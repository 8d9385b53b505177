/*
 * Holds one A/B test assignment: an experiment id, the group chosen for it and an expiry value
 * that defaults to 0. All three are marked for Gson under the same JSON keys, the class is
 * Java-serializable, and equality and hashing use all three fields.
 */
package abtest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AbGroupEnvelop(expId: String, groupId: String, expiredAt: Long = 0) : Serializable {

    /**
     * A/Bテスト識別子(expId)
     */
    @SerializedName("expId")
    @Expose
    val expId:String = expId


    /**
     * A/Bテストごとのグループ識別子
     */
    @SerializedName("groupId")
    @Expose
    private val groupId:String = groupId

    /**
     * グループ識別子割り当て終了日時
     */
    @SerializedName("expiredAt")
    @Expose
    val expiredAt:Long = expiredAt


    /**
     * This is the only way to read groupId from outside, since the property itself is private.
     */
    fun getGroupId():String{
        return groupId;
    }


    /**
     * Two envelopes that differ only in expiredAt, such as 0 and 100, are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbGroupEnvelop) return false

        if (expId != other.expId) return false
        if (groupId != other.groupId) return false
        if (expiredAt != other.expiredAt) return false

        return true
    }



    override fun hashCode(): Int {
        var result = expId.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + expiredAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "AbGroupEnvelop(expId=$expId, groupId=$groupId, expiredAt=$expiredAt)"
    }
}
