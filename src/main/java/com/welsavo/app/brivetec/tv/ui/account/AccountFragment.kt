package com.welsavo.app.brivetec.tv.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.leanback.widget.ArrayObjectAdapter
import app.drama.display.FunctionButton
import app.imageutil.GlideHelper
import app.model.Action
import app.model.AuthState
import app.model.Effect
import app.model.UserInfo
import app.tv.presenter2.FeatureLabelPresenter
import app.tv.widget.ClickablePresenter
import app.ui.binding.RowListBinding
import callbacks.ActionCallbacks
import callbacks.Readiness
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import com.welsavo.app.brivetec.tv.ui.account.settings.AccountAdvanceSettingsActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The lobby's account page: the member's picture, name, identity and sign-in providers, the row of
 * function buttons (sign out, switch account, binding, child lock, advanced settings), the app
 * version, and a sign-in button while nobody is signed in. Everything shown comes from
 * AccountViewModel.
 */
class AccountFragment : LineBaseFragment(), ActionCallbacks, Readiness {
    companion object {
        fun newInstance(): AccountFragment = AccountFragment()
    }

    private val viewModel: AccountViewModel by viewModel { parametersOf(router) }

    private lateinit var binding: RowListBinding
    private val functionsAdapter = ArrayObjectAdapter(FeatureLabelPresenter())

    override fun onStart2() {
        // As on the other lobby pages, children take focus only between onStart2 and onStop2.
        binding.container.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        viewModel.screenVisible()
    }

    override fun onStop2() {
        binding.container.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun onHide() {
        // Do nothing.
    }

    override fun onShow() {
        // Do nothing.
    }

    override fun onRelease() {
        binding.container.requestFocus()
    }

    /**
     * A back on this page first marks the switch-account notice as seen; only a back with no
     * notice shown goes on to the lobby.
     */
    override fun isReady(): Boolean = viewModel.onPageDismissedAfterSelection()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RowListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.statusInclude.root.isVisible = false
        binding.itemList.adapter = ClickablePresenter<FunctionButton>(functionsAdapter).apply {
            setClickListener { _, button -> viewModel.functionClick(button) }
        }
        binding.footerInclude.remindButton.setOnClickListener { viewModel.loginClick() }
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.appVersionLiveData.observe(viewLifecycleOwner) { binding.footerInclude.textFour.text = it }
        viewModel.infoLiveData.observe(viewLifecycleOwner, ::renderInfo)
        viewModel.functionsLiveData.observe(viewLifecycleOwner) { functionsAdapter.setItems(it, null) }
        viewModel.sceneStateLiveData.observe(viewLifecycleOwner, ::renderScene)
        viewModel.sceneEventLiveData.observe(viewLifecycleOwner, ::handleEffect)
        viewModel.dataStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state is AuthState.Error) {
                ErrorHandlerChain(contextProvider, dataProvider).handle(state.errorInfo)
            }
        }
    }

    private fun renderInfo(info: UserInfo) {
        with(binding.footerInclude) {
            titleText.text = info.name
            textOne.text = info.integratedSocialMedia
            textTwo.text = info.identity.text
            // 0 means the identity has no icon (a member who is not VIP).
            iconTwo.isVisible = info.identity.iconResId != 0
            if (info.identity.iconResId != 0) iconTwo.setImageResource(info.identity.iconResId)
            if (info.pictureUrl.isEmpty()) {
                GlideHelper.with(this@AccountFragment).clear(iconOne)
            } else {
                GlideHelper.with(this@AccountFragment).load(info.pictureUrl).into(iconOne)
            }
        }
    }

    /**
     * Submit: a member is signed in, so the member info and function buttons show. Retry: nobody
     * is signed in, so only the sign-in button shows. Dismiss: sign-out finished.
     */
    private fun renderScene(action: Action) {
        val loggedIn = action is Action.Submit
        binding.itemList.isVisible = loggedIn
        with(binding.footerInclude) {
            titleText.isVisible = loggedIn
            iconOne.isVisible = loggedIn
            textOne.isVisible = loggedIn
            textTwo.isVisible = loggedIn
            remindButton.isVisible = !loggedIn
        }
    }

    private fun handleEffect(effect: Effect) {
        when (effect) {
            Effect.ShowCheckLogoutDialog -> DialogFactory.createConfirmDialog(
                requireActivity(),
                {
                    viewModel.confirmLogout()
                    false
                },
                null
            ).show()
            Effect.ShowAccountAdvanceSettings ->
                startActivity(AccountAdvanceSettingsActivity.createIntent(requireContext()))
            is Effect.ShowClickBindingErrorDialog -> DialogFactory.buildAlertDialog(
                activity = requireActivity(),
                title = getString(R.string.error_message),
                message = getString(R.string.error_code, effect.errorCode),
                negativeText = getString(android.R.string.ok)
            ).show()
            Effect.Empty -> {}
        }
    }
}
