package com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A policy page together with the URL it is shown from. */
sealed class PolicyType(val url: String) : Parcelable {

  /**
   * Each policy is a parcelable singleton, so it can be passed in a Bundle with its fixed URL.
   */
  @Parcelize
  data object PrivacyPolicy :
      PolicyType("https://help.streaming-service.example/hc/zh-tw/articles/51489389149465")

  @Parcelize
  data object TermsOfService :
      PolicyType("https://help.streaming-service.example/hc/zh-tw/articles/51485157465881")
}
