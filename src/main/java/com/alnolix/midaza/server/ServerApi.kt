package com.alnolix.midaza.server

import android.content.Context
import app.net2.ApiClientBuilder
import io.reactivex.Maybe
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The redeem API on the domain the caller resolves from the cloud config.
 */
interface ServerApi {

    /** Body: the params' sorted JSON; the answer is parsed by the caller. */
    @POST("redeem")
    fun redeemCode(@Body body: RequestBody): Maybe<ResponseBody>

    companion object {
        /** domain must end in "/". */
        @JvmStatic
        fun create(context: Context, domain: String): ServerApi {
            val builder = ApiClientBuilder(context)
            builder.baseUrl = domain
            return builder.createRetrofit().create(ServerApi::class.java)
        }
    }
}
