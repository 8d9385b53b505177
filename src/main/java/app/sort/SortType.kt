package app.sort

/**
 * 過濾種類
 */
enum class SortType {
    /**
     * 排序標籤
     */
    Sort,

    /**
     * 面向標籤
     */
    Dimension
}
