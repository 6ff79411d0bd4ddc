package com.esri.apps.androidmedia.databinding

import android.net.Uri
import android.widget.VideoView
import androidx.databinding.BindingAdapter

/**
 * Sets the video; [onInitialStart] runs the first time playback starts.
 */
@BindingAdapter("bind:videoUri", "bind:initialStartListener")
fun bindVideoUri(videoView: VideoView, uri: Uri?, onInitialStart: (() -> Unit)?) {
    var started = false
    videoView.setOnInfoListener { _, what, _ ->
        if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !started) {
            started = true
            onInitialStart?.invoke()
        }
        false
    }
    videoView.setVideoURI(uri)
}

@BindingAdapter("bind:videoPlay")
fun bindVideoPlay(videoView: VideoView, play: Boolean) {
    if (play) videoView.start() else if (videoView.isPlaying) videoView.pause()
}

@BindingAdapter("bind:videoCompleteListener")
fun bindVideoCompleteListener(videoView: VideoView, onComplete: (() -> Unit)?) {
    videoView.setOnCompletionListener { onComplete?.invoke() }
}
