/*
 * Holds the signed-in user and the currently selected family relative, persisted as JSON strings
 * in MMKV and parsed lazily into in-memory caches on first read. Both setters write the JSON,
 * replace the cache and post the active user id to userIdLiveData, so observers follow every
 * switch. refreshUserInfo fetches basic profile data over the network, merges it into the cached
 * user and saves it through setCurrentUser. The object also exposes fixed reference ranges for
 * vital signs, blood glucose, BMI and body-fat tables.
 */
package com.evrabex.health.mmkv

import androidx.lifecycle.MutableLiveData
import com.evrabex.health.common.AppStorage
import com.evrabex.health.entity.Relative
import com.evrabex.health.entity.User
import com.evrabex.health.network.ParserWrappers
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.GsonProvider
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object UserSessionStore {
    private const val KEY_USER = "key_user"
    private const val KEY_FAMILY = "key_current_family"

    private var relativeCache: Relative? = null
    private var userCache: User? = null

    /**
     * No default is given, so this reads null until something is saved; MMKV is read on each
     * access, but getCurrentUser only parses it while userCache is null.
     */
    private var userJson by AppStorage.instance.mmkv.stringProperty(KEY_USER)
    private var familyJson by AppStorage.instance.mmkv.stringProperty(KEY_FAMILY)

    /**
     * Seeded once from storage when the object initializes; later values arrive only through
     * postValue in the setters, which delivers them on the main thread.
     */
    val userIdLiveData = MutableLiveData(getActiveUserId())

    /**
     * The JvmName annotations give Java callers currentUser() and related names, avoiding a clash
     * with the explicit getCurrentUser and getCurrentRelative methods, which share the default
     * getter signatures.
     */
    var currentUser: User?
        @JvmName("currentUser") get() = getCurrentUser()
        @JvmName("currentUser") set(value) = setCurrentUser(value)
    val currentRelative: Relative? @JvmName("currentRelative") get() = getCurrentRelative()
    val activeUserId: String? @JvmName("activeUserId") get() = getActiveUserId()

    fun getUser() = getCurrentUser()

    @JvmName("userIdLiveData")
    fun getUserIdLiveData() = userIdLiveData

    val normalHeartRateMin: Int = 60
    val normalHeartRateMax: Int = 100

    val normalDiastolicMin: Double = 60.0
    val normalSystolicMin: Double = 90.0
    val normalSystolicMax: Double = 140.0
    val normalDiastolicMax: Double = 90.0

    val normalSpO2Min: Double = 95.0

    val normalSleepMinSeconds: Int = 6 * 3600  // 6小时
    val normalSleepMaxSeconds: Int = 10 * 3600 // 10小时

    val normalTempMin: Double = 36.0
    val normalTempMax: Double = 37.2

    // 血糖阈值（不同测量时间）
    val fastingMin: Double = 4.4
    val fastingMax: Double = 6.1

    val randomMin: Double = 4.4
    val randomMax: Double = 7.8

    val postBreakfastMin: Double = 4.4
    val postBreakfastMax: Double = 10.0

    val postLunchMin: Double = 4.4
    val postLunchMax: Double = 10.0

    val postDinnerMin: Double = 4.4
    val postDinnerMax: Double = 10.0

    val bmiUnderweight: Double = 18.5
    val bmiNormal: Double = 25.0
    val bmiOverweight: Double = 30.0
    val bmiObesity: Double = 35.0
    val bmiSeverObesity: Double = 40.0

    /**
     * Each table has six ascending bounds from 0.0 to 100.0 that mark off five consecutive bands;
     * for example, in bodyFatA a value of 40.0 lies between 39.4 and 43.8, the third band.
     */
    val bodyFatA: DoubleArray = doubleArrayOf(0.0, 36.1, 39.4, 43.8, 49.5, 100.0)
    val bodyFatB: DoubleArray = doubleArrayOf(0.0, 34.4, 37.7, 42.1, 47.3, 100.0)
    val bodyFatC: DoubleArray = doubleArrayOf(0.0, 33.0, 36.2, 39.6, 45.2, 100.0)
    val bodyFatD: DoubleArray = doubleArrayOf(0.0, 30.1, 32.9, 36.6, 41.0, 100.0)
    val bodyFatE: DoubleArray = doubleArrayOf(0.0, 27.5, 29.9, 32.9, 37.7, 100.0)
    val bodyFatF: DoubleArray = doubleArrayOf(0.0, 25.9, 28.0, 30.8, 36.6, 100.0)

    val bodyFatAM: DoubleArray = doubleArrayOf(0.0, 41.7, 45.3, 51.0, 55.3, 100.0)
    val bodyFatBM: DoubleArray = doubleArrayOf(0.0, 40.5, 43.9, 48.2, 53.9, 100.0)
    val bodyFatCM: DoubleArray = doubleArrayOf(0.0, 38.5, 42.3, 46.3, 52.1, 100.0)
    val bodyFatDM: DoubleArray = doubleArrayOf(0.0, 35.6, 39.1, 43.3, 48.8, 100.0)
    val bodyFatEM: DoubleArray = doubleArrayOf(0.0, 32.3, 35.4, 39.4, 45.6, 100.0)
    val bodyFatFM: DoubleArray = doubleArrayOf(0.0, 29.4, 32.2, 36.6, 42.0, 100.0)

    /**
     * A selected relative wins; if it has no familyUserId, the result falls back to the user's
     * uid, and it is null when neither is stored.
     */
    fun getActiveUserId(): String? {
        return getCurrentRelative()?.familyUserId ?: getCurrentUser()?.uid
    }

    fun getCurrentRelative(): Relative? {
        if (relativeCache == null) {
            try {
                // `?: return null` exits when nothing is stored; a parse failure is swallowed,
                // leaving the cache null, so parsing is retried on the next call.
                relativeCache = GsonProvider.getGson().fromJson(familyJson ?: return null, Relative::class.java)
            } catch (e: Exception) {
            }
        }
        return relativeCache
    }

    /**
     * Returns the same value as fastingMax, currently 6.1.
     */
    fun getUricAcidThreshold(): Double = fastingMax

    fun getCurrentUser(): User? {
        if (userCache == null) {
            try {
                userCache = GsonProvider.getGson().fromJson(userJson ?: return null, User::class.java)
            } catch (e: Exception) {
            }
        }
        return userCache
    }

    /**
     * Also true when a relative with a null familyUserId is selected and no user is stored, since
     * null equals null.
     */
    fun isSelfRelative(): Boolean = getCurrentRelative() == null || getCurrentRelative()?.familyUserId == getCurrentUser()?.uid

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun refreshUserInfo() {
        val user = getCurrentUser() ?: return
        // The user's uid is sent as both familyUserId and mainUserId; this cache mode falls back
        // to a cached response only when the network request fails.
        val result = getRequest(
            "/family/getFmBasic",
            mapOf(
                "familyUserId" to user.uid,
                "mainUserId" to user.uid
            ),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ParserWrappers.wrapResultBodyDataParser<User>(typeOf<User>().javaType)).await()
        // updateInfo changes the cached User object in place; setCurrentUser then reserializes it
        // and posts the active id.
        user.updateInfo(result)
        setCurrentUser(user)
    }

    fun setCurrentRelative(relative: Relative?) {
        // Storage is written before the cache and the LiveData post, so an observer that calls
        // getActiveUserId sees the new selection.
        familyJson = if (relative != null) GsonProvider.toJson(relative) else null
        relativeCache = relative
        userIdLiveData.postValue(getActiveUserId())
    }

    fun setCurrentUser(user: User?) {
        userJson = if (user != null) GsonProvider.toJson(user) else null
        userCache = user
        userIdLiveData.postValue(getActiveUserId())
    }

    /**
     * Each setter posts a value; because postValue can coalesce updates, observers may see only
     * the final null id.
     */
    fun clearSession() {
        setCurrentUser(null)
        setCurrentRelative(null)
    }
}
