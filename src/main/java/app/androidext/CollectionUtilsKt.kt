package app.androidext

/**
 * 判断传入的集合是否非空（既不为 null 也不为 empty）。
 */
fun <T> isNotNullOrEmpty(collection: Collection<T>?): Boolean {
    // Null gives null == true, which is false, the same as empty.
    return collection?.isNotEmpty() == true
}
