package com.obvivex.nottify.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The app's settings in one SharedPreferences file. Writes go through editPrefs(), the put and
 * remove calls (chained), then commitPrefs().
 */
class Prefs() {
    private lateinit var mPrefs: SharedPreferences
    private var mEditor: SharedPreferences.Editor? = null

    constructor(context: Context) : this() {
        getPrefs(context)
    }

    companion object {
        private const val PREFS_NAME = "nottify_prefs"

        const val KEY_is_guest = "is_guest"
        const val KEY_is_active = "is_active"
        const val KEY_brightness = "brightness"
        const val KEY_active_clock_style = "active_clock_style"
        const val KEY_clock_style_position = "clock_style_position"
        const val KEY_active_confetti_style = "active_confetti_style"
        const val KEY_confetti_style_position = "confetti_style_position"
        const val KEY_confetti_style_color = "confetti_style_color"
        const val KEY_icon_style_black_and_white = "icon_style_black_and_white"

        const val DEF_true = true
        const val DEF_false = false
        const val DEF_zero = 0
        const val DEF_minus_one = -1
        const val DEF_minus_two = -2
        const val DEF_hundred = 100

        /** The lock screen is watched by LockMonitorService. */
        const val OPERATION_TYPE_SERVICE = 1
        const val CURRENT_OPERATION_TYPE = OPERATION_TYPE_SERVICE
    }

    fun getPrefs(context: Context): Prefs {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return this
    }

    fun editPrefs(): Prefs {
        mEditor = mPrefs.edit()
        return this
    }

    fun putInt(key: String, value: Int): Prefs {
        mEditor!!.putInt(key, value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): Prefs {
        mEditor!!.putBoolean(key, value)
        return this
    }

    /** Stores the object as its Gson JSON. */
    fun putObject(key: String, value: Any): Prefs {
        mEditor!!.putString(key, Gson().toJson(value))
        return this
    }

    fun removeKey(key: String): Prefs {
        mEditor!!.remove(key)
        return this
    }

    fun commitPrefs() {
        mEditor?.commit()
        mEditor = null
    }

    fun getInt(key: String, defValue: Int): Int = mPrefs.getInt(key, defValue)

    fun getBoolean(key: String, defValue: Boolean): Boolean = mPrefs.getBoolean(key, defValue)

    fun containsKey(key: String): Boolean = mPrefs.contains(key)

    /** Rebuilds an object stored with putObject, or null when the key is missing. */
    fun getObject(key: String, type: Type): Any? =
        mPrefs.getString(key, null)?.let { Gson().fromJson<Any>(it, type) }
}
