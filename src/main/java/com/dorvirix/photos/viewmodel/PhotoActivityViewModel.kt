package com.dorvirix.photos.viewmodel

import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.state.ClosedState
import drawer.DrawerState
import app.events.SingleLiveEvent
import source.Photo
import app.watchface2.PhotoManager
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder

class PhotoActivityViewModel(savedStateHandle: SavedStateHandle, private val repository: PhotoManager) : ViewModel() {

    /**
     * Prints the ISO date, a line break, then the ISO time. The case-insensitive flag only affects
     * parsing.
     */
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE).appendLiteral('\n')
        .append(DateTimeFormatter.ISO_LOCAL_TIME)
        .toFormatter()

    val zoomState = SingleLiveEvent<Long>()
    val panState = SingleLiveEvent<PointF>()
    val rotationState = SingleLiveEvent<Float>()

    val photo: MutableLiveData<Photo?> = savedStateHandle
        .getLiveData("PhotoActivity_key_photo")

    val aspectRatio = 1.85f

    /**
     * This key must stay exactly as written, or state saved before process recreation is not
     * found.
     */
    val drawerState: MutableLiveData<DrawerState> = savedStateHandle
        .getLiveData("PhotoActivityViewModel_key_drawer_sate", ClosedState)

    val formattedDate = photo.map { d ->
        d?.let {
            // Throws if the value lacks date or time-of-day fields, since both ISO parts are
            // required.
            dateTimeFormatter.format(it.date)
        }
    }
}
