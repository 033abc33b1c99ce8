package com.dorvirix.photos.talrorio

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.databinding.ImageMessageBinding
import com.dorvirix.photos.R

/** Shows a tip's message and image; leaving it (a tap, a swipe or back) dismisses it with RESULT_OK. */
class TalroRioActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ImageMessageBinding(layoutInflater.inflate(R.layout.activity_quick_tip, null))
        setContentView(binding.root)
        binding.textView.setText(intent.getIntExtra("TalroRioActivity_key_message", 0))
        binding.imageView.setImageResource(intent.getIntExtra("TalroRioActivity_key_image", 0))
        setResult(Activity.RESULT_OK)
        binding.root.setOnClickListener { finish() }
    }
}
