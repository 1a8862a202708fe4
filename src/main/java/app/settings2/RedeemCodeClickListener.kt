/*
 * Submits a redeem code when the dialog button is clicked: it checks the input and the network,
 * builds a JSON request body and sends it through the server API on an IO thread. The result
 * arrives on the main thread at RedeemCodeResultHandler, which shares the fragment's disposable
 * and dialog state with this listener.
 */
package app.settings2

import android.view.View
import app.billing.RedeemCodeUtil.RedeemCodeSubmitResult
import app.billing.FunctionSearchFallback as RedeemErrorFallback
import app.billing.FunctionSearchResponseParser2 as RedeemResponseMapper
import report.DebugFlags
import app.editor3.AuthManager
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import logging.Logger2
import app.network.NetworkUtils
import app.storage.prefs.PreferencesFactory
import cloud.ai.CloudAiConfigs
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.RedeemCodeParams
import com.alnolix.midaza.server.ServerApi
import app.ui.edit.ActionDispatcher7 as ActionDispatcher
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import midaza.bodyeditor.faceapp.R

internal class RedeemCodeClickListener(
    private val fragment: AboutFragment,
    private val dialog: MaterialDialogBuilder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val binding = fragment.redeemBinding ?: return
        // A null or blank code stops here without feedback, and because of the trim a code made
        // only of spaces counts as empty.
        val code = binding.etRedeemCode.text?.toString()?.trim() ?: ""
        if (code.isEmpty()) return
        if (!NetworkUtils.isNetworkConnected(AppApplication.mContext)) {
            fragment.showMessage(R.string.no_network)
            return
        }
        fragment.updateRedeemDialogState(true)
        // Disposing the previous subscription keeps at most one redeem request live per fragment.
        fragment.disposable?.dispose()

        val context = AppApplication.mContext
        // Release builds look up the redeem domain, and other builds the redeem-test domain.
        val domain = CloudAiConfigs.getDomainForTask(if (DebugFlags.isRelease) "redeem" else "redeem-test")
        Logger2.log(4, "RedeemCodeRepository", "redeemCode domain=$domain")
        // 没有可用域名时直接返回空结果
        val request: Maybe<RedeemCodeSubmitResult> = if (domain.isEmpty()) {
            // With no domain, an empty result object is emitted so the result handler still runs
            // and resets the dialog state.
            Maybe.just(RedeemCodeSubmitResult())
        } else {
            AuthManager.getInstance().loadAuthLibrary()
            val uuid = PreferencesFactory.getInstance(AppApplication.mContext, "AppData").getString("uuid", "")
            val params = RedeemCodeParams()
            params.setRedeemCode(code)
            params.setUuid(uuid)
            params.init(context, true)
            Logger2.log(4, "RedeemCodeRepository", "redeemCode params prepared")
            // The body is the params' sortJson string, sent as application/json.
            val body = params.sortJson.toRequestBody("application/json".toMediaType())
            ServerApi.create(context, domain).redeemCode(body)
                .map(RedeemResponseMapper())
                .onErrorReturn(RedeemErrorFallback())
        }
        fragment.disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RedeemCodeResultHandler(fragment, dialog), ActionDispatcher(fragment, 4)::invoke)
    }
}
