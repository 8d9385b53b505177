package app.watch

import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import net.glxn.qrgen.android.QRCode

/**
 * QR Code工具
 *
 * 用於生成二維碼。
 */
class QrCodeUtils {

    companion object {
        /**
         * 創建QR Code。
         *
         * 處理邏輯：
         * 1. 創建QR Code。
         * 2. 設置QR Code的尺寸、邊距和糾錯等級。
         * @param text 文字內容
         * @param dimension 圖片尺寸
         * @return QRCode
         */
        fun createQrCode(text: String, dimension: Int): QRCode {

            // The image is square, dimension pixels per side, with a one-module margin. Level L
            // tolerates about 7% damage but leaves the most room for data.
            val code = QRCode.from(text)
                .withSize(dimension, dimension)
                .withHint(EncodeHintType.MARGIN, 1)
                .withErrorCorrection(ErrorCorrectionLevel.L)
            return code
        }
    }

}
