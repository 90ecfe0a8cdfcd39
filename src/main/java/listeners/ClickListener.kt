package listeners

import android.content.Intent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.symenia.octofile.R
import com.symenia.octofile.ui.activity.MainActivity
import com.symenia.octofile.ui.activity.ReceiveActivity
import com.symenia.octofile.ui.activity.SendDevicesActivity
import com.symenia.octofile.ui.activity.SendPreviewActivity
import org.symenia.octofile.state.AppState

/**
 * The home screen's clicks: 0 opens the drawer, 1 clears the send queue, 2 sends the queue (or
 * receives when it is empty), 3 opens the send preview.
 */
class ClickListener(private val action: Int, private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
            1 -> AppState.shared.clear()
            2 -> {
                val target = if (AppState.shared.count > 0) SendDevicesActivity::class.java else ReceiveActivity::class.java
                activity.startActivity(Intent(activity, target))
            }
            3 -> activity.startActivity(Intent(activity, SendPreviewActivity::class.java))
        }
    }
}
