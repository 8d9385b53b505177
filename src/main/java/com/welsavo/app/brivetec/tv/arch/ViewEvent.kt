/*
 * Base type for the one-off events a BaseViewModel posts to its views.
 */
package com.welsavo.app.brivetec.tv.arch


@Deprecated("")
abstract class ViewEvent<T>
