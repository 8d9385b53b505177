/*
 * Shows the error's built message in a short Toast for a fixed set of error codes and ignores
 * every other code. The Toast is launched in GlobalScope on the main dispatcher, so handleError
 * may be called from any thread and returns before the Toast appears.
 */
package app.error.action

import android.content.Context
import android.widget.Toast
import error.ErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import toast.ToastMaker

/**
 * ## App內錯誤攔截
 *
 * 特定錯誤碼以 Toast 顯示錯誤訊息，其餘錯誤碼不處理。
 */
open class ErrorActionDefault constructor(
    context: Context
) : ErrorAction {

    private val appContext: Context = context.applicationContext

    override fun handleError(errorInfo: ErrorInfo) {
        // The ranges are inclusive: 1009 and 1015 both match, but 1007 and 1008 fall through and
        // show nothing.
        when (errorInfo.code) {
            1020, 1021, 4013, 90007, 99999,
            in 1001..1006,
            in 1009..1015,
            in 4001..4009,
            in 5001..5007,
            in 10001..10024,
            in 90000..90005 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    ToastMaker.make(appContext, errorInfo.buildMessage(), Toast.LENGTH_SHORT)
                        .let {
                            it.show()
                        }
                }
            }
        }
    }

}
