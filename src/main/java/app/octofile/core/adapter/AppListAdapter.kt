/*
 * Shows each AppInfo of the given list in an item_application_list row and reports taps to its
 * ItemSelectListener. The list is read as it stands at each bind, so any change to it needs a
 * notify call before the rows match.
 */
package app.octofile.core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.octofile.core.model.AppInfo
import com.symenia.octofile.R

/** Rows of icon, label and package name; a tap selects the app. */
class AppListAdapter(private val apps: List<AppInfo>, private val listener: ItemSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_application_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        holder.itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(app.icon)
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = app.label
        holder.itemView.findViewById<TextView>(R.id.detailTextView).text = app.packageName
        holder.itemView.findViewById<View>(R.id.selectImageView).visibility = View.GONE
        // The position is read when the row is tapped, not when it is bound, so it follows moves;
        // it is -1 if the row has left the adapter.
        holder.itemView.setOnClickListener { listener.onItemSelected(app, holder.adapterPosition) }
    }

    override fun getItemCount() = apps.size
}
