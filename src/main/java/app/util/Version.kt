package app.util

/**
 * Major, Minor, Build 格式化的版本號碼資訊，範例：3.1.6.
 * 其中 major, minor, build 都必須 >= 0。
 */
class Version(val major: Int, val minor: Int, val build: Int) {

    constructor() : this(0, 0, 0) {

    }

    companion object {
        /**
         * 將 versionString 轉換為 [Version] 資料結構。若 versionString 不符合規範，回傳 null.
         * @param versionString version.toString() 產生的字串，如 3.1.6
         */
        fun parse(versionString: String): Version? {
            var version: Version? = null
            val pattern = Regex("^(\\d+)\\.(\\d+)\\.(\\d+)$")
            val matchResult = pattern.find(versionString)
            if (matchResult != null) {
                val major = matchResult.groupValues[1]
                val minor = matchResult.groupValues[2]
                val build = matchResult.groupValues[3]
                version = Version(Integer.parseInt(major), Integer.parseInt(minor), Integer.parseInt(build))
            }
            return version
        }
    }

    init {
        if (major < 0 ||
                minor < 0 ||
                build < 0)
            throw IllegalArgumentException("major, minor, build must >= 0")
    }
}
