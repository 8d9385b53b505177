/*
 * Derives the signed-in member from the local profile database and drives logout. The first stored
 * profile becomes the current member in an Rx subject, and the full list becomes a StateFlow. Both
 * are fed by database subscriptions opened in the constructor. Only one logout chain runs at a
 * time, and errors reported through handleError start it and are forwarded to registered
 * listeners.
 */
package app.partner.feature

import app.account.AccountRepository
import android.annotation.SuppressLint
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import error.ErrorInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.landing3.LandingRepository
import logging.Logger
import app.logout.domain.Logout
import app.member.model.BlankMemberInfo
import app.member.model.EmptyMemberInfo
import app.member.model.Member
import app.member.model.MemberInfo
import app.model2.UserProfile
import java.util.concurrent.CopyOnWriteArraySet

@SuppressLint("CheckResult")
class MemberManager(
    private val accountRepo: AccountRepository,
    private val logoutRepo: Logout,
    private val personalizationUseCase: LandingRepository,
    db: BriveTecDatabase
) {

    private val tag = MemberManager::class.java.simpleName

    /**
     * Starts as BlankMemberInfo until the database first emits; an empty table later yields
     * EmptyMemberInfo. Both placeholders count as logged out.
     */
    private val profileSubject = BehaviorSubject.createDefault<MemberInfo>(BlankMemberInfo())
    /**
     * Non-null and not disposed while a logout chain runs; startLogout and handleError read it to
     * allow only one chain at a time.
     */
    private var logoutDisposable: Disposable? = null
    /**
     * Copy-on-write, so handleError can iterate while listeners are added or removed; adding the
     * same listener twice keeps a single entry.
     */
    private val listeners = CopyOnWriteArraySet<ErrorListener>()

    /**
     * Every stored profile mapped to a Member; empty until the all-profiles stream first emits.
     */
    private val profileState = MutableStateFlow<List<MemberInfo>>(emptyList())

    init {
        // Opened once at construction: the first stream sets the current member, the second sets
        // the profile list.
        db.getProfileDao().observeProfiles().subscribe(
            { handleProfileList(it) },
            { logProfileFlowableError(it) }
        )

        db.getProfileDao().observeAllProfiles().subscribe(
            { updateProfileState(it) },
            { ignoreError(it) }
        )
    }

    /**
     * Runs accountRepo.syncAccount on the io scheduler and delivers its result on the main thread.
     */
    fun observeLogout(): Single<Unit> {
        return accountRepo.syncAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun handleProfileList(list: List<UserProfile>) {
        if (list.isEmpty()) {
            profileSubject.onNext(EmptyMemberInfo())
        } else {
            // Only the first profile becomes the current member; the others appear only in
            // profileState.
            val profile = list[0]

            val user = Member(
                profile.id,
                profile.name,
                when (profile.gender) {
                    0 -> "female"
                    1 -> "male"
                    else -> ""
                },
                profile.email,
                profile.phone,
                profile.birthday,
                profile.picture,
                profile.isVip,
                profile.subscription,
                profile.ownerships,
                profile.identityProviders
            )
            profileSubject.onNext(user)
        }
    }

    private fun logProfileFlowableError(e: Throwable) {
        Logger.appLogger.e(
            tag,
            "User profile flowable occur exception.",
            e
        )
    }

    private fun updateProfileState(list: List<UserProfile>) {
        val result = list.map { profile ->
            Member(
                profile.id,
                profile.name,
                when (profile.gender) {
                    0 -> "female"
                    1 -> "male"
                    else -> ""
                },
                profile.email,
                profile.phone,
                profile.birthday,
                profile.picture,
                profile.isVip,
                profile.subscription,
                profile.ownerships,
                profile.identityProviders
            )
        }
        profileState.value = result
    }

    /**
     * Errors from the all-profiles stream are dropped, and profileState keeps its last list.
     */
    private fun ignoreError(ignore: Throwable) = Unit

    fun getProfiles(): StateFlow<List<MemberInfo>> {
        return profileState
    }

    /**
     * The subject starts with a default value and only receives non-null values, so the non-null
     * assertion holds.
     */
    fun getProfile(): MemberInfo = profileSubject.value!!

    /** The same profile, for callers that read it as a property. */
    val profile: MemberInfo
        @JvmName("profile") get() = getProfile()

    fun getProfileFlowable(): Observable<MemberInfo> {
        return profileSubject
    }

    val profileFlowable: Observable<MemberInfo>
        @JvmName("profileFlowable") get() = getProfileFlowable()

    fun hasProfiles(): Boolean {
        return profileState.value.isNotEmpty()
    }

    fun hasMultipleProfiles(): Boolean {
        return profileState.value.size > 1
    }

    /**
     * True only when the subject holds a real member rather than either placeholder.
     */
    fun isMemberLoggedIn(): Boolean =
        profileSubject.value !is BlankMemberInfo &&
                profileSubject.value !is EmptyMemberInfo

    fun isLoggedOut() = !isMemberLoggedIn()

    /**
     * Reads isVip of the current member; the null fallback yields false.
     */
    fun isSubscribed(): Boolean = profileSubject.value?.isVip ?: false

    /**
     * Clears stored credentials on the io scheduler; the result is not switched to the main thread
     * here.
     */
    fun subscribeSyncCompletion(): Single<Unit> {
        return accountRepo.clearCredentials()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Loads the credential for userId on the io scheduler and emits the repository's boolean.
     */
    fun isAccountBound(userId: String): Single<Boolean> {
        return accountRepo.loadUserCredential(userId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Synchronized with handleError, so the running check and the assignment of logoutDisposable
     * happen together. Returns false without starting anything while a logout is still running.
     */
    @Synchronized
    fun startLogout(
        onStart: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
    ): Boolean {
        if (logoutDisposable != null && !logoutDisposable!!.isDisposed) {
            return false
        }
        // After the logout call succeeds, map blocks on clearing personalization data on the
        // thread that delivered the logout result. An error from either step skips onSuccess and
        // goes to logLogoutError.
        logoutDisposable = logoutRepo.logout()
            .map {
                personalizationUseCase.clear().blockingGet()
            }
            .doOnSubscribe {
                onStart?.invoke()
            }
            .doOnSuccess {
                onSuccess?.invoke()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onComplete?.invoke() }
            .subscribe(
                { },
                { logLogoutError(it) }
            )
        // True means a new logout chain was started.
        return true
    }

    private fun logLogoutError(t: Throwable) {
        Logger.appLogger.w(
            tag,
            "Logout occur exception.",
            t
        )
    }

    fun addListener(listener: ErrorListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ErrorListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun handleError(errorInfo: ErrorInfo) {
        // Acts only when no logout is running and a member is logged in. The first error starts
        // logout and notifies each listener, while a second error arriving during that logout is
        // ignored. startLogout re-enters the same lock, which the JVM allows.
        if ((logoutDisposable == null || logoutDisposable?.isDisposed == true) && isMemberLoggedIn()) {
            this.startLogout()
            for (l in listeners) {
                l.onError(errorInfo)
            }
        }
    }

    /**
     * Receives the error that triggered a logout through handleError.
     */
    interface ErrorListener {
        fun onError(info: ErrorInfo)
    }
}
