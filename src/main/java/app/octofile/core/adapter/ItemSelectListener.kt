/*
 * Receives the app of a tapped AppListAdapter row and that row's position.
 */
package app.octofile.core.adapter

import app.octofile.core.model.AppInfo

interface ItemSelectListener {
    fun onItemSelected(app: AppInfo?, position: Int)
}
