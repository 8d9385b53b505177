/*
 * A closed set of singleton dialog states; each data object overrides toString with a fixed string
 * that differs from its own name, such as ShowCheckDeleteDialog.
 */
package app.dialog

sealed class DialogState {

    /** 預設狀態 */
    data object DefaultDialogState : DialogState() {

        override fun toString(): String = "DefaultState"
    }

    /** 刪除確認 State */
    data object CheckDeleteDialogState : DialogState() {

        override fun toString(): String = "ShowCheckDeleteDialog"
    }

    /** 顯示 VIP Warning dialog State */
    data object VipWarningDialogState : DialogState() {

        override fun toString(): String = "ShowVipWarningDialog"
    }
}
