package kotlinx.android.synthetic.main.layout_input_bar.view

import android.view.View
import android.widget.EditText
import com.symenia.octofile.R

// The views of layout layout_input_bar that code reaches by name on an inflated view, looked up by id.

val View.inputView: EditText get() = findViewById(R.id.inputView)
