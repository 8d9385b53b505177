/*
 * Maps numeric status codes to result states.
 */
package app.status

enum class ResultCode(val code: Int) {
    SUCCESS(9010), PROCESSING(9011);

    companion object {
        fun fromCode(code: Int): ResultCode {
            // Any unknown code falls back to PROCESSING, so 9010 gives SUCCESS and 500 gives
            // PROCESSING.
            return ResultCode.entries.firstOrNull { it.code == code } ?: PROCESSING
        }
    }
}
