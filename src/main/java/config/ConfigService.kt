/*
 * Declares Retrofit POST endpoints, each returning an RxJava Observable. Four task calls share the
 * path task/{taskType}/…, where the taskType argument fills the path segment; function-search and
 * report sit at fixed paths.
 */
package config

import com.alnolix.midaza.net.could_ai.bean.BaseResponse
import com.alnolix.midaza.net.could_ai.bean.CloudAiTaskData
import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The cloud API on one domain (ApiFactory.getNamedService): AI tasks, function search and report.
 * Bodies are the params' sorted JSON.
 */
interface ConfigService {

    @POST("task/{taskType}/create")
    fun createTask(@Path("taskType") taskType: String, @Body body: RequestBody): Observable<BaseResponse<CloudAiTaskData>>

    @POST("task/{taskType}/query")
    fun queryTask(@Path("taskType") taskType: String, @Body body: RequestBody): Observable<BaseResponse<CloudAiTaskData>>

    @POST("task/{taskType}/cancel")
    fun cancel(@Path("taskType") taskType: String, @Body body: RequestBody): Observable<BaseResponse<Any>>

    /**
     * Unlike the other task calls, this body is any object, which the Retrofit converter
     * serialises, rather than a prebuilt RequestBody.
     */
    @POST("task/{taskType}/request")
    fun request(@Path("taskType") taskType: String, @Body body: Any): Observable<BaseResponse<CloudAiTaskData>>

    /**
     * Returns the raw response body rather than a parsed BaseResponse, so callers parse it
     * themselves.
     */
    @POST("function-search")
    fun functionSearch(@Body body: RequestBody): Observable<ResponseBody>

    @POST("report")
    fun report(@Body body: RequestBody): Observable<BaseResponse<Any>>
}
