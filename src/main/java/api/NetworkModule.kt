/*
 * Builds the one ParticipantApi that the app uses to reach the server. provideRemoteService is the
 * only public entry: it makes a logging interceptor, wraps it in an OkHttp client, makes a Gson
 * instance, and hands both to Retrofit. The Gson instance renames fields from camelCase to
 * snake_case, so a Kotlin property startDate reads and writes the JSON key start_date unless an
 * annotation says otherwise. Dates go through the dedicated serializer and deserializer instead of
 * Gson's default date format.
 */
package api

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velrolio.participants.App
import com.velrolio.participants.data.remote.utils.DateDeserializer
import com.velrolio.participants.data.remote.utils.DateSerializer
import com.velrolio.participants.data.remote.utils.HeaderInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object NetworkModule {
    /**
     * =================================================================================
     * DEFINITION DE RETROFIT (LIBRAIRIE DE CALL API)
     * =================================================================================
     */

    private fun createRemoteService(client : OkHttpClient, gson: Gson) : ParticipantApi {
        // A base_url system property, when set, wins over both built-in hosts; without it,
        // App.ApiKeys.isStaging() picks staging or production. Retrofit rejects a base URL that
        // does not end in a slash, and this applies to the override too.
        val url = System.getProperty("safer.base_url") ?: if (App.ApiKeys.isStaging())
            "https://api.staging.example/v1/"
        else
            "https://api.example/v1/"

        return Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ParticipantApi::class.java)
    }

    /**
     * Application interceptors run in the order they are added. Logging therefore sees each
     * request after HeaderInterceptor has handled it. Connecting and reading each give up after 15
     * seconds.
     */
    private fun createHttpClient(interceptor: HttpLoggingInterceptor) : OkHttpClient =
            OkHttpClient.Builder()
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(interceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()

    /**
     * Important : On utilise GSON pour la désérialisation des réponses JSON,
     *              avec des adaptateurs dédiés pour les dates.
     *
     */
    private fun createGson(): Gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

    private fun createLoggingInterceptor(debug: Boolean): HttpLoggingInterceptor =
            HttpLoggingInterceptor().apply {
                // BODY logs headers and full bodies of every call. A non-debug build logs nothing.
                this.level = if (debug)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
            }

    /**
     * Each call builds a new client, Gson and Retrofit, so two calls give two independent services
     * with separate connection pools.
     */
    fun provideRemoteService(debug: Boolean): ParticipantApi = createRemoteService(
            client = createHttpClient(createLoggingInterceptor(debug)),
            gson = createGson())
}
