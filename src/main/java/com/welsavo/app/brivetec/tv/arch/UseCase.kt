/*
 * A callable use case: invoking it with an optional parameter returns a Single result.
 */
package com.welsavo.app.brivetec.tv.arch

import io.reactivex.rxjava3.core.Single

interface UseCase<CaseResult : Any> {
  operator fun invoke(param: Any? = null): Single<CaseResult>
}
