/*
 * Builds one shared Retrofit stack for the tracker host: a lenient Gson converter and an OkHttp
 * client that logs full request and response bodies. The ApiService proxy is created on first use
 * and then reused.
 */
package app.events.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    var gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        .apply {
            level = HttpLoggingInterceptor.Level.BODY
        }

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()

    var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://tracker.example/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(httpClient)
        .build()

    /**
     * retrofit is a var. Reassigning it before the first getApiService call changes the host;
     * reassigning it later has no effect on the cached service.
     */
    private val apiService = lazy { retrofit.create(ApiService::class.java) }

    fun getApiService(): ApiService = apiService.value
}
