/*
 * Abstraction that yields whether channels should be visible, as a single asynchronous value.
 */
package app.linetv2

import io.reactivex.rxjava3.core.Single

interface ChannelVisibilitySource {
  fun observeVisibility(): Single<Boolean>
}
