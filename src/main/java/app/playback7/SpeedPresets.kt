/*
 * Supplies the fixed list of playback speed choices, from 2.0x down to 0.5x.
 */
package app.playback7

import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams

class SpeedPresets {

    companion object { // 靜態方法

        /**
         * 取得常用播放速度選項列表
         *
         * @return 常用播放速度選項列表 (0.5x-2.0x)
         */
        fun getSpeedOptions(): List<SpeedParams> {
            // A new list is built on each call, fastest first, with Normal placed between 1.25x
            // and 0.75x.
            return mutableListOf<SpeedParams>(
                SpeedParams.Params(2.0f),
                SpeedParams.Params(1.5f),
                SpeedParams.Params(1.25f),
                SpeedParams.Normal,
                SpeedParams.Params(0.75f),
                SpeedParams.Params(0.5f),
            )
        }
    }
}
