package com.welsavo.app.brivetec.tv.arch

import lg.e_2

/**
 * BaseViewModel holds events as ViewEvent<*>, so T is not checked on delivery.
 */
@e_2
abstract class ViewEvent<T>
