/*
 * When the dialog's button is clicked, the chosen app's installed APK path is handed to
 * AppExtractor, which copies it on this same thread. On success the copy is wrapped in a
 * MyFileProvider Uri and sent to ShareActivity; on failure its message shows as a toast; progress
 * is ignored.
 */
package app.octofile.core.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.octofile.core.model.AppInfo
import app.util.AppExtractor
import app.util.ExtractCallback
import com.symenia.octofile.activity.ShareActivity
import com.symenia.octofile.util.MyFileProvider
import java.io.File

/** Sending the chosen app: its APK is copied to Documents and shared with the older sender. */
class SendConfirmListener(private val activity: Activity, private val app: AppInfo) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val apk = activity.packageManager.getApplicationInfo(app.packageName, 0).sourceDir
        AppExtractor.INSTANCE.extract(activity, apk, object : ExtractCallback {
            override fun onExtractCompleted(apkPath: String, uri: Uri) {
                // The extractor reports a file Uri, so its path is the copy's absolute path, which
                // MyFileProvider turns into a shareable Uri.
                val shared = MyFileProvider.getFileUri(activity, File(uri.path!!))
                activity.startActivity(Intent(Intent.ACTION_SEND).setClass(activity, ShareActivity::class.java)
                    .setDataAndType(shared, "application/vnd.android.package-archive"))
            }

            override fun onExtractProgressChanged(apkPath: String, value: Long, valueMax: Long) {
            }

            override fun onExtractFailed(apkPath: String, error: Error) {
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            }
        })
    }
}
