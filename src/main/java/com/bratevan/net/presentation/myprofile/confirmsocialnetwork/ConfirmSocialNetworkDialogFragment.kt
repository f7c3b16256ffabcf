/*
 * Shows a dialog where the user confirms their identity through social networks. A tile click goes
 * to the presenter, which answers through a ConfirmSocialNetworkView start method that launches an
 * SDK sign-in or an activity for result. onActivityResult routes each result to the SDK handlers
 * and by request code, then passes the token, code or outcome to the presenter. The presenter
 * reports success through onVerified* methods, which mark a tile as activated, while
 * showSocialNetworks sets every tile from a config. @EFragment makes AndroidAnnotations bind the
 * @ViewById fields and @Click handlers, and the presenter is built in
 * provideConfirmSocialNetworkPresenter after injection fills the @Inject fields.
 */
package com.bratevan.net.presentation.myprofile.confirmsocialnetwork

import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import arab.dating.app.ahlam.net.R
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.business.myprofile.confirmsocialnetwork.ConfirmSocialNetworkInteractor
import com.bratevan.net.models.entities.myprofile.socialnetworks.SocialNetworksConfig
import belrevia.core.utils.presentation.common.MvpAppCompatDialogFragment
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import belrevia.core.utils.ConstantManager
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.helpers.DialogHelper
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.core.utils.presentation.common.HeaderDialogView
import belrevia.feature.social_networks.impl.presentation.TikTokEntryActivity
import belrevia.feature.telegram_auth.TelegramAuthActivity
import belrevia.feature.telegram_auth.api.domain.models.TelegramAuthData
import javax.inject.Inject
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.ViewById
import org.json.JSONObject
import ru.ok.android.sdk.Odnoklassniki
import ru.ok.android.sdk.OkListener
import ru.ok.android.sdk.util.OkAuthType
import ru.ok.android.sdk.util.OkScope

@EFragment
open class ConfirmSocialNetworkDialogFragment : MvpAppCompatDialogFragment(), ConfirmSocialNetworkView {

    /**
     * This field is filled by the inject call in provideConfirmSocialNetworkPresenter. It is used
     * both to build the presenter and to get the Telegram token.
     */
    @Inject
    lateinit var confirmSocialNetworkInteractor: ConfirmSocialNetworkInteractor

    @Inject
    lateinit var schedulersProvider: SchedulersProvider

    @InjectPresenter
    lateinit var confirmSocialNetworkPresenter: ConfirmSocialNetworkPresenter

    @ViewById(R.id.head_dialog)
    lateinit var headerDialogView: HeaderDialogView

    /**
     * The nullable tile views are only written through ?., so a tile that is not bound is skipped
     * silently.
     */
    @ViewById(R.id.iv_f)
    var facebookIcon: ImageView? = null

    @ViewById(R.id.fl_f)
    var facebookView: View? = null

    @ViewById(R.id.iv_g)
    var googleIcon: ImageView? = null

    @ViewById(R.id.fl_g)
    var googleView: View? = null

    @ViewById(R.id.iv_v)
    var vkIcon: ImageView? = null

    @ViewById(R.id.fl_v)
    var vkView: View? = null

    @ViewById(R.id.iv_t)
    var telegramIcon: View? = null

    @ViewById(R.id.fl_t)
    var telegramView: View? = null

    @ViewById(R.id.fl_mr)
    var mailRuView: View? = null

    @ViewById(R.id.fl_o)
    var odnoklassnikiView: View? = null

    @ViewById(R.id.fl_tt)
    var tikTokView: View? = null

    @ViewById(R.id.extra_message)
    lateinit var extraMessageTextView: TextView

    /**
     * callbackManager stays null until the first Facebook attempt creates it, and until then
     * onActivityResult skips forwarding to it.
     */
    private var callbackManager: CallbackManager? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * The click handlers only forward to the presenter, which decides whether to call back into
     * one of the start methods below.
     */
    @Click(R.id.fl_f)
    fun onFacebookVerifyClick() {
        confirmSocialNetworkPresenter.verifyFacebook()
    }

    @Click(R.id.fl_g)
    fun onGoogleVerifyClick() {
        confirmSocialNetworkPresenter.verifyGoogle()
    }

    @Click(R.id.fl_t)
    fun onTelegramVerifyClick() {
        confirmSocialNetworkPresenter.verifyTelegram()
    }


    @Click(R.id.fl_v)
    fun onVkVerifyClick() {
        confirmSocialNetworkPresenter.verifyVk()
    }

    @Click(R.id.fl_mr)
    fun onMailRuVerifyClick() {
        confirmSocialNetworkPresenter.verifyMailRu()
    }

    @Click(R.id.fl_tt)
    fun onTikTokVerifyClick() {
        confirmSocialNetworkPresenter.verifyTikTok()
    }

    override fun onStartVerificationVK() {
        activity?.let {
            // VK verification runs only when the host activity is a BelreviaActivityBase.
            // Otherwise the call does nothing.
            if (it is BelreviaActivityBase) {
                // the served VK SDK (3.x) signs in with login and answers in onActivityResult
                VK.login(it, listOf(VKScope.OFFLINE))
            }
        }
    }

    override fun startGoogleSignIn() {
        this.context?.let {
            // The client asks for an ID token, which handleGoogleSignInResult later passes to the
            // presenter.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .build()
                .let { options ->
                    GoogleSignIn.getClient(it, options)
                }
            val signInIntent = gso.signInIntent
            // The sign-in result comes back to onActivityResult under RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    override fun startFacebookVerification() {
        // A stored, unexpired token is verified directly without showing the login screen. In
        // every other case the stored token is cleared before a fresh login.
        AccessToken.Companion.let {
            if (it.getCurrentAccessToken() != null) {
                if (it.getCurrentAccessToken()?.isExpired != true) {
                    confirmSocialNetworkPresenter.verifyFacebookToken(it.getCurrentAccessToken()!!.token)
                    return
                }
            }
            AccessToken.Companion.setCurrentAccessToken(null)
        }
        // The callback is registered only once, so repeated attempts do not stack handlers. Cancel
        // and error reach the presenter with nothing, so the dialog stays as it was.
        if (null == callbackManager) {
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance()
                .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        confirmSocialNetworkPresenter.verifyFacebookToken(result.accessToken.token)
                    }

                    override fun onCancel() {
                    }

                    override fun onError(error: FacebookException) {
                    }
                })
        }
        // The login result comes back through onActivityResult, where callbackManager hands it to
        // the callback above.
        LoginManager.getInstance().logInWithReadPermissions(this, ConstantManager.FB_PERMISSIONS_FOR_SIGN_UP.toList())
    }

    override fun onStartVerificationOK() {
        this.context?.let {
            val okListener = object : OkListener {
                override fun onSuccess(json: JSONObject) {
                    // optString does not throw when the key is absent, so a response without a
                    // token is still passed to the presenter.
                    confirmSocialNetworkPresenter.verifyOkToken(json.optString("access_token"))
                }

                override fun onError(error: String?) {
                    Toast.makeText(it, error, Toast.LENGTH_LONG).show()
                    // No valid token is stored: Odnoklassniki is asked for a new one, which comes
                    // back through onActivityResult.
                    Odnoklassniki.Companion.instance.requestAuthorization(requireActivity(), REDIRECT_URL, OkAuthType.ANY, OkScope.VALUABLE_ACCESS)
                }
            }
            // The stored tokens are checked first, and a valid one goes straight to verifyOkToken.
            // onError falls back to the authorization screen.
            Odnoklassniki.Companion.createInstance(it, APP_ID, APP_KEY)
                .checkValidTokens(okListener)
        }
    }

    override fun startTelegramVerification() {
        this.context?.let {
            // The interactor's token is handed to the Telegram auth activity, and the outcome
            // returns under RC_TELEGRAM.
            startActivityForResult(
                TelegramAuthActivity
                    .createIntent(it, confirmSocialNetworkInteractor.getToken()),
                RC_TELEGRAM
            )
        }
    }

    override fun startTikTokVerification() {
        this.context?.let {
            startActivityForResult(
                Intent(it, TikTokEntryActivity::class.java),
                RC_TIKTOK
            )
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. The exception is caught and printed, so a
     * failed or null task sends nothing to the presenter.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>?) {
        try {
            val account = completedTask?.getResult(ApiException::class.java) ?: return
            confirmSocialNetworkPresenter.verifyGoogleToken(account.idToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to the Facebook callback manager and the VK SDK before the
        // request-code switch. The VK callback sends a token on success and null on failure.
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        VK.onActivityResult(requestCode, resultCode, data, object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) = confirmSocialNetworkPresenter.onVkAuthResult(token)

            override fun onLoginFailed(errorCode: Int) = confirmSocialNetworkPresenter.onVkAuthResult(null)
        })

        // Handle the Odnoklassniki authorization result
        if (Odnoklassniki.Companion.hasInstance()) {
            // hasInstance is true only after onStartVerificationOK has created the Odnoklassniki
            // instance, so an OK result can only arrive after that.
            val requestHandler = Odnoklassniki.Companion.instance
            // The Odnoklassniki handler takes only request codes it asked for.
            if (requestHandler.isActivityRequestOAuth(requestCode)) {
                requestHandler.onAuthActivityResult(requestCode, resultCode, data, object : OkListener {
                    override fun onSuccess(json: JSONObject) {
                        val token = json.optString("access_token")
                        confirmSocialNetworkPresenter.verifyOkToken(token)
                    }

                    // Authorization errors here are dropped without telling the presenter or the
                    // user.
                    override fun onError(error: String?) {

                    }
                })
            }
        }

        when (requestCode) {
            RC_SIGN_IN -> handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            // The "answer" extra is cast to TikTokEntryActivity.Answer. Success passes its code to
            // the presenter, and any other answer only shows its message.
            RC_TIKTOK -> {
                data?.extras?.get("answer")?.let { o ->
                    (o as TikTokEntryActivity.Answer)?.let {
                        if (it is TikTokEntryActivity.Answer.Success) {
                            confirmSocialNetworkPresenter.verifyTikTokCode(it.code)
                        } else {
                            Toast.makeText(
                                requireContext(),
                                it.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
            RC_TELEGRAM -> {
                // For Telegram, Verified informs the presenter and shows its message, Error shows
                // its message only, and any other subtype does nothing.
                data?.getSerializableExtra("result_dara")
                    ?.let { serializableExtra ->
                        (serializableExtra as TelegramAuthData)
                            .also {
                                if (it is TelegramAuthData.Verified) {
                                    confirmSocialNetworkPresenter.onTelegramAuthVerified()
                                    Toast.makeText(
                                        requireContext(),
                                        it.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (it is TelegramAuthData.Error) {
                                    Toast.makeText(
                                        requireContext(),
                                        it.message,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                    }
            }

            else -> {}
        }
    }

    /**
     * isActivated marks a tile as verified. Each tile here is set from the config, including
     * false, so it can also clear a mark.
     */
    override fun showSocialNetworks(socialNetworksConfig: SocialNetworksConfig) {
        facebookView?.isActivated = socialNetworksConfig.isFacebookVerified
        googleView?.isActivated = socialNetworksConfig.isGoogleVerified
        vkView?.isActivated = socialNetworksConfig.isVkVerified
        telegramView?.isActivated = socialNetworksConfig.isTelegramVerified
        odnoklassnikiView?.isActivated = socialNetworksConfig.isOkVerified
        tikTokView?.isActivated = socialNetworksConfig.isTikTokVerified
    }

    /**
     * The presenter calls these methods per network on success. They only set the mark and never
     * clear it.
     */
    override fun onVerifiedFacebook() {
        facebookView?.isActivated = true
    }

    override fun onVerifiedGoogle() {
        googleView?.isActivated = true
    }

    override fun onTelegramVerified() {
        telegramView?.isActivated = true
    }

    override fun onVerifiedVK() {
        Log.e("ConfirmSocialNetwork", "onVerifiedVK")
        vkView?.isActivated = true
    }

    override fun onVerifiedOk() {
        odnoklassnikiView?.isActivated = true
    }

    /**
     * A retry request closes the dialog.
     */
    override fun onRetryVerification() {
        dismiss()
    }

    override fun onVerifiedTikTok() {
        tikTokView?.isActivated = true
    }

    override fun onTimeout() {
        //  do nothing
    }

    override fun onVerificationSkipped() {
        //  do nothing
    }

    override fun onVerificationDismissed() {
        //  do nothing
    }

    override fun showProgress() {
        // The progress dialog is built once and reused. dismiss() keeps the instance for the next showProgress.
        // It cannot be cancelled, so the user cannot dismiss it while a request is running.
        if (null == progressDialog) {
            // The dialog is created from the fragment's current context on first use.
            progressDialog = ProgressDialog(this.context)
            progressDialog!!.apply {
                setCancelable(false)
                setMessage(getString(R.string.processing))
            }
        }
        progressDialog?.show()
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun showError(message: String) {
        // Errors appear in a separate alert, and this dialog stays open.
        DialogHelper.createAlertDialog(this.context, null, message, null)
            .show()
    }

    @ProvidePresenter
    fun provideConfirmSocialNetworkPresenter(): ConfirmSocialNetworkPresenter {
        // Injection runs here, before construction, because the presenter takes the injected
        // interactor and schedulersProvider as arguments.
        BrateVanApplication.getComponentsManager().getConfirmSocialNetworkComponent()?.inject(this)
        return ConfirmSocialNetworkPresenter(confirmSocialNetworkInteractor, schedulersProvider)
    }

    @AfterViews
    fun setupViews() {
        setupHeader()
        updateExtraMessage()
    }

    private fun updateExtraMessage() {
        extraMessageTextView.setText(
            if (BrateVanApplication.getUserCommand().isMale) {
                R.string.verification_social_network_dialog_extra_message_m
            } else {
                R.string.verification_social_network_dialog_extra_message_f
            }
        )
    }

    private fun setupHeader() {
        headerDialogView.setTitle(R.string.verification_social_network_dialog_title)
        headerDialogView.setOnClickButtons(object : HeaderDialogView.OnClickButtons {
            override fun onBackClick() {
                //  do nothing
            }

            // Close is handed to the presenter instead of dismissing the dialog directly.
            override fun onCloseClick() {
                confirmSocialNetworkPresenter.onCloseClick()
            }
        })
    }

    companion object {
        /**
         * These distinct codes select the branch in onActivityResult's when. Facebook, VK and OK
         * results are handled by their SDK handlers instead.
         */
        private const val RC_SIGN_IN: Int = 15621
        private const val RC_TIKTOK: Int = 15622
        private const val RC_TELEGRAM: Int = 15623

        /**
         * APP_ID and APP_KEY are passed to Odnoklassniki.createInstance, and REDIRECT_URL is
         * passed to requestAuthorization.
         */
        private const val APP_KEY = "YOUR_OK_APP_KEY"
        private const val APP_ID = "YOUR_OK_APP_ID"
        private const val REDIRECT_URL = "https://login.service.example/handler_forms.php"
    }
}
