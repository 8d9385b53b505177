/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using the key text of one AesKey
 * variant. decrypt converts the input and the key text to UTF-8 bytes and Base64-decodes the
 * input. It then gets a decrypt-mode cipher from createCipher, which fits the key to 32 bytes
 * through padKey and pairs it with the shared 16-byte IV. A failure anywhere returns the original
 * string instead of null or an exception.
 */
package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCrypto {
    companion object {
        private val iv: ByteArray = ByteArray(16)
        private val algorithm = "AES"
        private val transformation = "AES/CBC/PKCS5Padding"

        /**
         * decrypt an encrypted Base64-encoded string
         *
         * @param inputStr the encrypted Base64 string to decrypt
         * @return decrypted string if success
         */
        fun decrypt(inputStr: String?, aesKey: AesKey): String? {

            // Null or empty input returns as is, before any Base64 or cipher work.
            if (inputStr == null || inputStr.isEmpty()) {
                return inputStr
            }

            try {
                val encryptedBytes = inputStr.toByteArray(charset("utf-8"))
                val keyBytes = aesKey.key.toByteArray(charset("utf-8"))
                val ciphertextBytes = Base64.decode(encryptedBytes, Base64.NO_WRAP)
                // doFinal checks and strips the PKCS5 padding, so a wrong key or damaged data that
                // leaves the padding invalid throws here and reaches the catch.
                val plaintextBytes = createCipher(keyBytes, false).doFinal(ciphertextBytes)

                return String(plaintextBytes, Charsets.UTF_8)

            } catch (e: Exception) {
                e.printStackTrace()
                // Malformed Base64 also lands here, so any failure yields the input unchanged.
                return inputStr
            }
        }

        /**
         * A new Cipher is built on each call, and isEncrypt only picks the mode.
         */
        private fun createCipher(keyBytes: ByteArray, isEncrypt: Boolean): Cipher {

            val paddedKeyBytes = padKey(keyBytes)
            val paramSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(paddedKeyBytes, algorithm)

            val cipher = Cipher.getInstance(transformation)
            val mode = if (isEncrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE

            cipher.init(mode, keySpec, paramSpec)

            return cipher
        }

        // 將金鑰補零或截斷成 32 bytes
        private fun padKey(keyBytes: ByteArray): ByteArray {

            // The key bytes are UTF-8, so a non-ASCII character takes several bytes. A 10-byte key
            // fills slots 0 to 9 and leaves 10 to 31 zero, and a 40-byte key keeps only its first
            // 32.
            val paddedKeyBytes = ByteArray(32)

            (0..31).forEach { i ->
                paddedKeyBytes[i] = if (i < keyBytes.size) keyBytes[i] else 0
            }

            return paddedKeyBytes
        }
    }

    /**
     * Each variant fixes the key text that decrypt turns into bytes.
     */
    sealed class AesKey(val key: String) {
        class PrimaryAesKey : AesKey("AES_KEY_PLACEHOLDER_A")
        class SecondaryAesKey : AesKey("AES_KEY_PLACEHOLDER_A")
        class LegacyAesKey : AesKey("AES_KEY_PLACEHOLDER_B")
    }
}
