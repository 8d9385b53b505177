package com.welsavo.app.brivetec.tv.arch

import Nf.p_2

interface UseCase<CaseResult> {
  /**
   * param defaults to null, so implementations must accept a call with no argument.
   */
  operator fun invoke(param: Any? = null): p_2<CaseResult>
}
