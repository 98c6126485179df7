/*
 * Sets up shared app-wide state when the process starts: a Prefs instance, a Timber tree that
 * forwards logs to Papertrail, and the Mobile Ads SDK. onCreate runs these in order, so the Prefs
 * getters only work after it has run.
 */
package com.obvivex.nottify.ui

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.multidex.MultiDex

import com.obvivex.nottify.utils.Prefs
import com.google.android.gms.ads.MobileAds

import me.jagdeep.papertrail.timber.PapertrailTree

import timber.log.Timber

class AppDelegate : Application() {
    /**
     * The getters below throw if they are called before onCreate has run initPrefs.
     */
    private lateinit var mPrefs: Prefs

    companion object {
        private val TAG = AppDelegate::class.java.simpleName
    }

    private fun initPrefs() {
        mPrefs = Prefs().apply {
            getPrefs(applicationContext)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        MultiDex.install(this)
    }

    /**
     * Calls editPrefs on the one shared instance and returns that same object, so callers chain
     * their writes onto it.
     */
    fun getEditablePrefs(): Prefs {
        mPrefs.editPrefs()
        return mPrefs
    }

    fun getReadablePrefs(): Prefs {
        return mPrefs
    }

    fun initAds() {
        MobileAds.initialize(this) {}
    }

    /**
     * Tags each remote log entry with the device model as the logger name. Once the tree is
     * planted, every later Timber call in the process also goes to it, with Log.DEBUG set as its
     * priority.
     */
    fun initLogger() {
        val program = "Nottify"
        val version = "1.0.14"
        val host = "logs5.papertrailapp.com"
        val port = 12533
        val logger = Build.MODEL

        val tree = PapertrailTree.Builder()
            .system(version)
            .program(program)
            .logger(logger)
            .host(host)
            .port(port)
            .priority(Log.DEBUG)
            .build()

        Timber.plant(tree)
    }

    /**
     * Prefs come first because other screens read them, and the logger comes before ads so that ad
     * start-up can already be logged.
     */
    override fun onCreate() {
        super.onCreate()
        initPrefs()
        initLogger()
        initAds()
    }
}
