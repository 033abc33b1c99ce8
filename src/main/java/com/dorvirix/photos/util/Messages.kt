package com.dorvirix.photos.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows [text] as a toast, long or short. */
fun Context.showMessage(long: Boolean, @StringRes text: Int) =
    Toast.makeText(this, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
