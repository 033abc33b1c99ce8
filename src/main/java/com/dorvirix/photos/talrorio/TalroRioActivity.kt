package com.dorvirix.photos.talrorio

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.dorvirix.photos.R

/** Shows a tip's message and image; a tap dismisses it with RESULT_OK. */
class TalroRioActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_tip)
        requireViewById<TextView>(R.id.message).setText(intent.getIntExtra("TalroRioActivity_key_message", 0))
        requireViewById<ImageView>(R.id.image).setImageResource(intent.getIntExtra("TalroRioActivity_key_image", 0))
        window.decorView.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
