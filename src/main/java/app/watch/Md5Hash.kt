package app.watch

import java.security.MessageDigest
import java.util.Locale

/**
 * MD5 哈希工具
 *
 * 用於生成字符串的 MD5 哈希值。
 */
class Md5Hash {

    companion object {
        /**
         * 不加鹽計算 MD5 哈希值。
         *
         * @param content 要哈希的内容字符串
         *
         * @return 哈希後的字符串
         */
        fun hash(content: String): String {
            // This is saltedHash with nothing prepended to the content.
            return saltedHash("", content = content)
        }

        /**
         * MD5加密
         *
         * @param salt 拼接在内容前的鹽值。
         * @param content 需要進行 MD5 加密的字符串内容。
         *
         * @return 加密后的小寫哈希字符串。如果加密失败，则返回原始 content。
         */
        fun saltedHash(salt: String, content: String): String {
            return try {
                // Any exception, including MD5 being unavailable, returns the content unchanged. A
                // result is therefore not always a 32-character hex string.
                val md = MessageDigest.getInstance("MD5")
                val mergeParam = salt + content
                // Kotlin's toByteArray() encodes as UTF-8, so the digest depends on that encoding.
                val digest = md.digest(mergeParam.toByteArray())
                val sb = StringBuilder()
                for (b in digest) {
                    // Each byte becomes two hex digits with a leading zero kept, giving 32
                    // characters for the 16-byte digest.
                    sb.append(String.format("%02X", b))
                }
                val result = sb.toString().lowercase(Locale.getDefault())
                result
            } catch (e: Exception) {
                e.printStackTrace()
                content
            }

        }
    }


}
