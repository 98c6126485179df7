/*
 * Main screen that lists the installed apps with a launcher entry and holds the on/off switch for
 * the monitoring service. init starts the in-app billing setup. When the base class reports the
 * purchase state, updateInAppUi stores the guest flag, runs GetApps and updates the ad banner, so
 * the app list is first filled only after that report. GetApps scans the launcher activities on a
 * background thread, syncs them into the database and shows the database contents in a
 * RecyclerView. Tapping the active row flips the stored flag and then starts or stops
 * LockMonitorService to match.
 */
package com.obvivex.nottify.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.PinkiePie
import com.obvivex.nottify.R
import com.obvivex.nottify.adapters.AppListAdapter
import com.obvivex.nottify.db.AppDatabase
import com.obvivex.nottify.models.App
import com.obvivex.nottify.services.LockMonitorService
import com.obvivex.nottify.utils.AppConfig
import com.obvivex.nottify.utils.Prefs
import com.obvivex.nottify.utils.SwitchTrackColor
import com.obvivex.nottify.utils.UTILS
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.pelnenex.BaseInAppActivity

class MainActivity : BaseInAppActivity() {

    companion object {
        private val TAG = MainActivity::class.java.simpleName
        private const val REQ_BATTERY_OPTIMIZATION = 1003
    }

    /**
     * Cleared and refilled on the main thread each time GetApps finishes, and a new AppListAdapter
     * wrapping it is created on every run.
     */
    private val appArrayList = ArrayList<App>()

    private fun askIgnoreBatteryOptimization() {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:" + packageName)
        }
        startActivityForResult(intent, REQ_BATTERY_OPTIMIZATION)
    }

    /**
     * Returns true while the app is still under battery optimization. Before API 23 there is no
     * such exemption, so it returns false.
     */
    private fun checkBatteryOptimized(): Boolean {
        val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName = applicationContext.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !pm.isIgnoringBatteryOptimizations(packageName)
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTILS.Log.d(TAG, "onCreate ")
        setContentView(R.layout.activity_main)

        init()
    }

    /**
     * Called by the base class once billing setup has finished, to name the SKU whose purchase
     * state is checked.
     */
    override fun onIabSetupCompleted() {
        setDESIRED_SKU(AppConfig.SKU_ID)
    }

    override fun updatePurchaseState() {
        updateInAppUi()
    }

    private fun updateInAppUi() {
        UTILS.Log.d(TAG, "updateInAppUi: isPurchased $isPurchased")
        // Guest is the inverse of the purchase. A buyer gets KEY_is_guest false, which hides the
        // banner here and in IconStyleActivity. The write must come before displayAd, because
        // displayAd reads the flag back from Prefs.
        Prefs(applicationContext).editPrefs().putBoolean(Prefs.KEY_is_guest, !isPurchased).commitPrefs()
        GetApps().execute()
        displayAd()
    }

    private fun init() {
        startIabSetup()

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ConstraintLayout>(R.id.clActive).setOnClickListener {
            // Flips the stored active flag. A missing flag reads as false, so the first tap turns
            // it on. updateAppStatus then applies the new value to the switch and the service.
            Prefs(applicationContext).editPrefs().putBoolean(Prefs.KEY_is_active, !Prefs(applicationContext).getBoolean(Prefs.KEY_is_active, Prefs.DEF_false)).commitPrefs()
            updateAppStatus()
        }
        updateAppStatus()
    }

    private fun displayAd() {
        val adView = findViewById<AdView>(R.id.adView)
        if (Prefs(applicationContext).getBoolean(Prefs.KEY_is_guest, Prefs.DEF_true)) {
            adView.visibility = View.VISIBLE
            AdRequest.Builder()
                .build()
            PinkiePie.DianePie()
        } else {
            adView.visibility = View.GONE
        }
    }

    private fun startLockMonitorService() {
        if (Prefs(applicationContext).getBoolean(Prefs.KEY_is_active, Prefs.DEF_false)) {
            // Only the service operation type starts anything. Any other CURRENT_OPERATION_TYPE
            // leaves the service alone.
            when (Prefs.CURRENT_OPERATION_TYPE) {
                Prefs.OPERATION_TYPE_SERVICE -> LockMonitorService.instantiate(this)
            }
        }
    }

    private fun updateAppStatus() {
        val isActive = Prefs(applicationContext).getBoolean(Prefs.KEY_is_active, Prefs.DEF_false)

        SwitchTrackColor.setColor(applicationContext,findViewById(R.id.swActive),isActive)


        // Under the service operation type the service follows the flag: it is started when the
        // flag is active and stopped when it is not. Under any other type only the switch colour
        // changes.
        if (Prefs.CURRENT_OPERATION_TYPE == Prefs.OPERATION_TYPE_SERVICE) {
            if (isActive) {
                startLockMonitorService()
            } else {
                stopService(Intent(this, LockMonitorService::class.java))
            }
        }
    }

    /**
     * Queries the activities that handle MAIN with the LAUNCHER category, so apps without a
     * launcher entry never appear. For example, a package with two launcher activities yields one
     * App. This is called from the background thread of GetApps.
     */
    private fun getInstalledApps(): ArrayList<App> {
        val pm: PackageManager = packageManager
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        val list: List<ResolveInfo> = pm.queryIntentActivities(intent, 0)
        val packageList: MutableList<String> = ArrayList()
        val apps: ArrayList<App> = ArrayList()
        for (resolveInfo in list) {
            try {
                val packageName = resolveInfo.activityInfo.packageName
                // Launcher activities of the same package are listed only once
                if (packageList.indexOfFirst { it == packageName } == -1) {
                    packageList.add(packageName)
                    val ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    val app = App().apply {
                        // Any exception for a package is swallowed and that app is left out of
                        // the list.
                        appName = pm.getApplicationLabel(ai).toString()
                        this.packageName = packageName
                    }
                    apps.add(app)
                }
            } catch (e: Exception) {

            }
        }
        return apps
    }

    /**
     * Shows a progress dialog that cannot be cancelled on the main thread, does all package and
     * database work in doInBackground, and then rebinds the RecyclerView in onPostExecute. As an
     * inner class it holds a reference to the activity for its whole run.
     */
    private inner class GetApps : AsyncTask<Void, Void, Void>() {

        private var progressDialog: ProgressDialog? = null
        private var loadedApps: List<App> = emptyList()

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@MainActivity)
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage(getString(R.string.msg_please_wait))
            progressDialog?.show()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            UTILS.Log.d(TAG, "GetApps")
            val apps = getInstalledApps()
            val pkgs = apps.map { it.packageName }

            // Both DAO calls receive the same fresh scan: first the package names, then the App
            // objects.
            AppDatabase.getAppDatabase(this@MainActivity).appDao().deleteUninstalledApps(pkgs)

            AppDatabase.getAppDatabase(this@MainActivity).appDao().upsertApps(apps)

            // The shown list is reloaded from the database after the upsert rather than taken from
            // the scan. It is read here off the main thread; the shown list is refilled and handed
            // to the adapter in onPostExecute.
            loadedApps = AppDatabase.getAppDatabase(this@MainActivity).appDao().getApps()

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }

            appArrayList.clear()
            appArrayList.addAll(loadedApps)
            // The layout manager and adapter are replaced on every run. The ?. skips binding when
            // rvApp is not in the layout.
            findViewById<RecyclerView>(R.id.rvApp)?.layoutManager = LinearLayoutManager(this@MainActivity)
            val adapter = AppListAdapter(this@MainActivity, appArrayList)
            findViewById<RecyclerView>(R.id.rvApp)?.adapter = adapter
        }

    }

}
