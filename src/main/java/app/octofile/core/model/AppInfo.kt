package app.octofile.core.model

import android.graphics.drawable.Drawable

/** An installed app as the older app list shows it. */
data class AppInfo(val label: String, val packageName: String, val icon: Drawable)
