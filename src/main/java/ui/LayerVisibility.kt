package ui

/**
 * 可见性状态
 */
sealed class LayerVisibility {
    /**
     * 显示
     */
    object Shown : LayerVisibility()

    /**
     * 隐藏
     */
    object Hidden : LayerVisibility()
}
