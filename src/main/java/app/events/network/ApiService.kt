/*
 * Declares GET postbacks to the tracker's click.php. Each one takes the click id as the cnv_id
 * query and returns a Call that has not run yet; the fixed query in each path marks the status and
 * event. Retrofit adds the @Query values after the fixed ones, so trackInter3("abc") requests
 * /click.php?cnv_status=inter3&event6=1&cnv_id=abc.
 */
package app.events.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("/click.php")
    fun trackClick(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter3&event6=1")
    fun trackInter3(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter5&event7=1")
    fun trackInter5(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter10&event8=1")
    fun trackInter10(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter15&event9=1")
    fun trackInter15(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter20&event10=1")
    fun trackInter20(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("/click.php?cnv_status=inter&add_event5=1")
    fun trackInterPayout(
        @Query("cnv_id") clickId: String,
        @Query("payout") payout: String
    ): Call<ResponseBody>

    /**
     * This path has no leading slash, so it resolves against the base URL's path, while /click.php
     * replaces that path. With the root base URL, both reach the same endpoint.
     */
    @GET("click.php?cnv_status=bot&add_event3=1")
    fun trackBot3(@Query("cnv_id") clickId: String): Call<ResponseBody>

    @GET("click.php?cnv_status=bot&event4=1")
    fun trackBot4(@Query("cnv_id") clickId: String): Call<ResponseBody>
}
