package app.octofile.core.ui

import app.octofile.core.model.AppInfo

/** Orders apps by label, ignoring case. */
object AppNameComparator : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo) = a.label.compareTo(b.label, ignoreCase = true)
}
