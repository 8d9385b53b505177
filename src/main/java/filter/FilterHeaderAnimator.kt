/*
 * Animates the filter area between a full header (title plus condition list) and a compact
 * indicator header. Each show method returns if its view is already current, cancels the running
 * set and calls animateTransition. That method collects height, fade and slide animators, pads
 * them in playAnimators and plays them together as one AnimatorSet kept in currentAnimator.
 * currentView starts as the header, so showHeader does nothing until showIndicateHeader has run,
 * and that call also caches the heights the header's shrink and regrow need.
 */
package filter

import com.welsavo.app.brivetec.tv.R
import com.google.android.material.animation.AnimationUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.DecelerateInterpolator

import app.ui.binding.GridPanelBinding

/**
 * ヘッダーView切り替え時のアニメーション制御クラス
 */
class FilterHeaderAnimator(binding: GridPanelBinding) {

    // 管理Viewインスタンス参照
    // HeaderView
    private val titleView = binding.filterTitle // フィルタータイトル
    private val conditionListView = binding.horizontalGrid // フィルター条件
    private val headerView = binding.filterHeader // フィルターのHeader View
    // IndicateView
    private val indicateHeaderView = binding.filterIndicateHeader // インジケート用Header View

    /**
     * The cached heights stay 0 until showIndicateHeader reads the measured sizes, and they are
     * kept once nonzero, so later layout changes are not picked up.
     */
    private var titleHeight = 0 // タイトルのViewHeight
    private var conditionListHeight = 0 // フィルター条件のViewHeight
    private var headerHeight = 0F // HeaderのViewHeight
    private var currentAnimator: Animator? = null // 現在実行中のアニメーション

    // Resourceで定義したViewのslideアニメーション間にかける移動量
    private val translationDistance = binding.root.context.resources
        .getDimension(R.dimen.exo_margin_doubleside_30dp)


    // 現在表示中のView，初期状態はheaderView
    private var currentView: View = headerView

    /**
     * 高さアニメーション終了時にViewの表示/非表示を切り替えるリスナー
     * 開始時の高さが0ならVISIBLE，それ以外ならGONEにする
     */
    class VisibilityEndListener(
        private val startValue: Int,
        private val view: View
    ) : Animator.AnimatorListener {

        /**
         * Cancel needs no handling here, because Animator.cancel also calls onAnimationEnd after
         * onAnimationCancel, so an interrupted height animation still switches visibility.
         */
        override fun onAnimationRepeat(animation: Animator) = Unit
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit

        /**
         * startValue is the from-height: growing from 0 ends VISIBLE and shrinking ends GONE. For
         * example, a title animated 0→48 px becomes VISIBLE and one animated 48→0 becomes GONE; an
         * unmeasured 0→0 ends VISIBLE.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = when (startValue == 0) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }

    /**
     * headerViewを表示する
     */
    fun showHeader() {
        // Guards against repeat calls; on a fresh instance this returns at once, because
        // currentView starts as headerView.
        if(currentView == headerView) return // 既に表示済み場合
        currentView = headerView
        // Cancelling first makes the old set's end listener, which hides what is now the fade-in
        // view, run before the new set starts and makes that view VISIBLE again.
        cancelAnimation()
        // The header slides down from -headerHeight to 0 while the indicator slides up from 0 to
        // -translationDistance.
        animateTransition(
            fadeInView = headerView,
            fadeOutView=  indicateHeaderView,
            fadeInViewMovingDistance = headerHeight,
            fadeOutViewMovingDistance = translationDistance
        )
    }

    /**
     * indicateHeaderViewを表示する
     */
    fun showIndicateHeader() {
        if(currentView == indicateHeaderView) return // 既に表示済み場合
        currentView = indicateHeaderView
        cancelAnimation()
        // These are measured while the header is still at full height and only while the cached
        // value is 0. The height animators read these fields, so they must be set before
        // animateTransition.
        if(headerHeight == 0F) headerHeight = headerView.measuredHeight.toFloat()

        if(conditionListHeight == 0) conditionListHeight = conditionListView.measuredHeight

        if(titleHeight == 0) titleHeight = titleView.measuredHeight

        animateTransition(
            fadeInView = indicateHeaderView,
            fadeOutView=  headerView,
            fadeInViewMovingDistance = translationDistance,
            fadeOutViewMovingDistance = headerHeight
        )
    }

    /**
     * 現在実行しているアニメーションのキャンセル
     */
    private fun cancelAnimation()  {
        currentAnimator?.cancel()
    }

    /**
     * ViewのHeight Value アニメーター
     * @param view アニメーションViewインスタンス
     * @param fromHeight 初期View Height
     * @param toHeight 変化後View Height
     * @return Animatorインスタンス，アニメーション実行用
     */
    private fun createHeightAnimator(
        view: View,
        fromHeight: Int,
        toHeight: Int
    ): Animator {
        // Writes each frame's value into layoutParams.height, so the final height persists: a
        // shrunk view keeps height 0 and can only be regrown from the cached values.
        return ValueAnimator.ofInt(fromHeight, toHeight).apply {
            duration = 20L
            interpolator =  DecelerateInterpolator()
            addUpdateListener { animator: ValueAnimator ->
                view.layoutParams.height =animator.animatedValue as Int
                view.requestLayout()
            }
            addListener(
                VisibilityEndListener(fromHeight, view)
            )
        }
    }

    /**
     * ViewのAlpha Value アニメーター
     * フェードイン/アウトのアニメーションの実行
     * @param view アニメーションViewインスタンス
     * @param isVisible True ならFadeIn Animationになる，FalseならFadeOut Animation
     * @return ObjectAnimatorインスタンス，アニメーション実行用
     */
    @SuppressLint("RestrictedApi")
    private fun createAlphaAnimator(view: View,isVisible: Boolean): ObjectAnimator {
        // Only the end value is given, so ObjectAnimator starts from the view's current alpha, and
        // a fade interrupted halfway resumes from its partial value over the full 167 ms.
        val value = when(isVisible) {
            true -> 1f
            false -> 0f
        }
        return ObjectAnimator.ofFloat(
            view,
            View.ALPHA,
            value
        ).apply {
            duration = 167L
            interpolator = AnimationUtils.LINEAR_INTERPOLATOR
        }
    }

    /**
     * ViewのTranslationY アニメーター
     * 縦方向に移動する
     * @param view アニメーションViewインスタンス
     * @param startValue アニメーションstart時のY方向のViewLocation 数値
     * @param endValue アニメーションend時のY方向のViewLocation 数値
     * @param duration アニメーションの実行時間
     * @return ObjectAnimatorインスタンス，アニメーション実行用
     */
    private fun createTranslationAnimator(
        view: View,
        startValue:  Float,
        endValue: Float,
        duration: Long
    ): ObjectAnimator {
        // Both ends are given, so the view jumps to startValue when the animator starts, even if a
        // cancelled slide had left it elsewhere.
        return ObjectAnimator.ofFloat(
            view,
            View.TRANSLATION_Y,
            startValue,
            endValue,
        ).apply {
            this.duration = duration
            this.interpolator = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR
        }

    }

    /**
     * 縦移動アニメーションの実行時間
     * headerViewなら200ms，それ以外は400ms
     */
    private fun getTranslationDuration(view: View): Long {
        return if (view == headerView) 200L else 400L
    }

    /**
     * アニメーションの同時実行設定
     * 全アニメーターの最長終了時間を持つダミーアニメーターを先頭に追加する
     * @param animatorSet 実行するAnimatorSet
     * @param animators 同時に実行するアニメーター一覧
     */
    private fun playAnimators(
        animatorSet: AnimatorSet,
        animators: MutableList<Animator>
    ) {
        // Finds the longest end time in the list. With every start delay at 0, as built here, a
        // switch to the indicator gives max(20, 20, 167, 400, 167, 200) = 400 ms.
        var totalDuration = 0L
        val size = animators.size - 1
        for (i in 0..size) {
            val animator = animators[i]
            val endTime = animator.startDelay + animator.duration
            totalDuration = Math.max(totalDuration, endTime)
        }
        val dur = ValueAnimator.ofInt(0,0).apply {
            duration = totalDuration
        }
        // Mutates the caller's list by putting the empty ofInt(0,0) filler at index 0 with that
        // longest duration.
        animators.add(0,dur)
        animatorSet.playTogether(animators)
    }

    /**
     * アニメーション実行のメインコンダクタ
     * @param fadeInView フェードインするView
     * @param fadeOutView フェードアウトするView
     * @param fadeInViewMovingDistance フェードイン時に移動する距離
     * @param fadeOutViewMovingDistance フェードアウト時に移動させる距離
     */
    private fun animateTransition(
        fadeInView: View,
        fadeOutView: View,
        fadeInViewMovingDistance: Float,
        fadeOutViewMovingDistance: Float
    ) {
        // Stored before the set is built or started, so a switch during this transition cancels
        // exactly this set.
        val set = AnimatorSet().apply {
            currentAnimator = this
        }

        val currentAnimators = mutableListOf<Animator>()


        // Only the full header changes height; the indicator gets just the fade and slide
        // animators.
        when(fadeOutView) {
            headerView -> { // headerViewがフェードアウトする場合
                // タイトルとフィルター条件の高さを0に縮める
                currentAnimators.add(
                    createHeightAnimator(titleView,titleHeight ,0)
                )
                currentAnimators.add(
                    createHeightAnimator(conditionListView,conditionListHeight ,0)
                )
            }
        }
        when(fadeInView) {
            headerView -> { // headerViewがフェードインする場合
                // タイトルとフィルター条件の高さを元に戻す
                currentAnimators.add(
                    createHeightAnimator(titleView, 0,titleHeight)
                )
                currentAnimators.add(
                    createHeightAnimator(conditionListView, 0, conditionListHeight)
                )
            }
        }
        // フェードと縦移動のアニメーション
        currentAnimators.add(createAlphaAnimator(fadeInView,true))
        // The incoming view moves from -distance down to its resting 0, and the outgoing one moves
        // from 0 up to -distance.
        currentAnimators.add(
            createTranslationAnimator(
                fadeInView,
                0F - fadeInViewMovingDistance,
                0F,
                getTranslationDuration(fadeInView)
            )
        )
        currentAnimators.add(createAlphaAnimator(fadeOutView,false))
        currentAnimators.add(
            createTranslationAnimator(
                fadeOutView,
                0F,
                0F - fadeOutViewMovingDistance,
                getTranslationDuration(fadeOutView)
            )
        )
        playAnimators(set,currentAnimators)
        // アニメーション開始/終了リスナー
        set.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    fadeInView.visibility = View.VISIBLE
                }

                // This also runs after a cancel, so a set interrupted by the next switch still
                // hides its outgoing view and restores the incoming one to translationY 0 and
                // alpha 1.
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    // INVISIBLE rather than GONE, so the view keeps its layout space.
                    fadeOutView.visibility = View.INVISIBLE // アニメーション終了後に非表示状態に変更
                    fadeInView.translationY =0F
                    fadeInView.alpha = 1f
                }
            }
        )

        set.start()
    }

    companion object
}
