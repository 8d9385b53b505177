package rx

import io.reactivex.rxjava3.core.Single as Call
import io.reactivex.rxjava3.core.SingleTransformer as CallTransformer

class RxOperators {

    /**
     * A set of operators for [Call] streams.
     */
    companion object Factory {

        /**
         * Pairs the value of the upstream, fetched blockingly, with the value of [source].
         * Only emits when [source] emits.
         */
        fun <T1 : Any, T2 : Any> combineLatestWith(source: Call<T2>): CallTransformer<T1, Pair<T1, T2>> {
            // The upstream is read once, blocking the thread that applies this transformer; later
            // upstream values are never seen.
            return CallTransformer<T1, Pair<T1, T2>> { upstream ->
                val first = upstream.blockingGet()
                val combiner: (T2) -> Pair<T1, T2> = { Pair(first, it) }

                // Only source drives emissions; each pairs with that one fixed first value.
                source.map(combiner)
            }
        }

        /**
         * Default value on error if [policy] suppresses errors, otherwise the upstream is
         * replaced by [default].
         */
        fun <T : Any> defaultValueOrError(policy: ErrorPolicy, default: T): CallTransformer<T, T> {
            return if (policy.shouldSuppress()) {
                CallTransformer<T, T> { s -> s.onErrorReturn { default } }
            } else {
                // The upstream is never subscribed here; the result is always default.
                CallTransformer<T, T> { _ -> Call.just(default) }
            }
        }
    }
}
