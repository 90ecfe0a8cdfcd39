/*
 * Extension properties on any Activity for the views of activity_main; each read runs findViewById
 * again, so nothing is cached, and a read before the activity's content is set finds no view.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.symenia.octofile.R

// The views of layout activity_main that the activity's code reaches by name, each looked up by id.

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * Each getter's declared type sets findViewById's type argument, so an id bound to a view of
 * another class fails with a cast error when read.
 */
val Activity.toolRecyclerView: RecyclerView get() = findViewById(R.id.toolRecyclerView)
val Activity.moreImageView: ImageView get() = findViewById(R.id.moreImageView)
val Activity.mNavigationRecyclerView: RecyclerView get() = findViewById(R.id.mNavigationRecyclerView)
val Activity.downloadPlaceholder: ImageView get() = findViewById(R.id.downloadPlaceholder)
val Activity.downloadPlaceholderText: TextView get() = findViewById(R.id.downloadPlaceholderText)
val Activity.downloadRecyclerView: RecyclerView get() = findViewById(R.id.downloadRecyclerView)
val Activity.previewConstraintLayout: ConstraintLayout get() = findViewById(R.id.previewConstraintLayout)
val Activity.previewMessageTextView: TextView get() = findViewById(R.id.previewMessageTextView)
val Activity.previewSizeTextView: TextView get() = findViewById(R.id.previewSizeTextView)
/**
 * Typed only as View, this property fits whatever class the layout gives the close button.
 */
val Activity.previewCloseButton: View get() = findViewById(R.id.previewCloseButton)
val Activity.floatButton: FloatingActionButton get() = findViewById(R.id.floatButton)
