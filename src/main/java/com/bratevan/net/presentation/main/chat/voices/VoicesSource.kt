/*
 * Plays a chat's voice messages one at a time and publishes each message's control state, progress
 * and length through a BehaviorRelay. dispatch sends Show to load, Play to play and Pause to
 * pause. load fetches a message's url and length and caches the url. play builds a MediaPlayer for
 * the cached url, and tick polls its position every 200 ms. Every state change goes through
 * update, which emits a new map. Work runs on the main thread: server answers are observed on the
 * ui scheduler, and the handler uses the main looper. release must be called when the screen goes
 * away.
 */
package com.bratevan.net.presentation.main.chat.voices

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.chat.ChatApiService
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.presentation.main.chat.composables.VoiceMessagesState
import com.bratevan.net.presentation.main.chat.composables.VoiceUIEvent
import com.bratevan.net.presentation.main.chat.composables.messages.ControlButtonState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** The voice players of a chat's view. */
data class VoicesViewModel(val state: VoiceMessagesState = VoiceMessagesState())

/**
 * Plays the chat's voice messages, one at a time: it fetches a message's url and length from the
 * server, streams it, and reports each message's control state, progress and length.
 */
class VoicesSource {
    /**
     * Created with a default value, so update can safely dereference relay.value.
     */
    private val relay = BehaviorRelay.createDefault(VoicesViewModel())
    private val urls = HashMap<Int, String>()
    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    /**
     * Stays set while paused, which is how a later Play of the same id resumes instead of
     * restarting.
     */
    private var playingId: Int? = null

    val state: Observable<VoicesViewModel> = relay

    private val api by lazy { BrateVanApplication.getInstance().retrofit.create(ChatApiService::class.java) }
    private val schedulers by lazy { (BrateVanApplication.getInstance().appScopedComponent.getComponent() as AppComponent).getSchedulersProvider() }

    fun dispatch(event: VoiceUIEvent) {
        // Show loads a url only if it is not cached yet. Pause acts only on the message that is
        // currently playing.
        when (event) {
            is VoiceUIEvent.Show -> if (event.messageId !in urls) load(event.messageId) {}
            is VoiceUIEvent.Play -> play(event.messageId)
            is VoiceUIEvent.Pause -> if (playingId == event.messageId) {
                // The player and playingId are kept, so the next Play resumes from this position.
                player?.pause()
                update(event.messageId) { it.copy(control = ControlButtonState.Paused) }
            }
        }
    }

    private fun load(id: Int, then: (String) -> Unit) {
        // The continuation runs only after a successful load, so play's load-then-play chain
        // cannot loop on failure.
        disposables.add(api.getVoiceMessage(id).subscribeOn(schedulers.background()).observeOn(schedulers.ui()).subscribe({ answer ->
            val voice = answer.voice
            // A missing voice or an empty url is reported as a download error.
            if (voice == null || voice.url.isEmpty()) {
                update(id) { it.copy(control = ControlButtonState.DownloadingError) }
            } else {
                urls[id] = voice.url
                // The server's duration is multiplied by 1000 before formatting, so it is treated
                // as seconds.
                update(id) { it.copy(duration = format(voice.duration * 1000), control = ControlButtonState.Paused) }
                then(voice.url)
            }
        }, { update(id) { it.copy(control = ControlButtonState.DownloadingError) } }))
    }

    private fun play(id: Int) {
        // Resumes a paused player rather than building a new one.
        if (playingId == id && player != null) {
            player?.start()
            update(id) { it.copy(control = ControlButtonState.Playing) }
            tick()
            return
        }
        // Stopping first releases any other message's player, which keeps playback to one message
        // at a time.
        stop()
        val url = urls[id]
        if (url == null) {
            update(id) { it.copy(control = ControlButtonState.Downloading) }
            // Once the url is cached, play runs again and reaches the player branch.
            load(id) { play(id) }
            return
        }
        playingId = id
        // Shows Downloading while the stream prepares asynchronously.
        update(id) { it.copy(control = ControlButtonState.Downloading) }
        player = MediaPlayer().apply {
            setOnPreparedListener {
                it.start()
                // The length is taken again from the player, in milliseconds.
                update(id) { item -> item.copy(control = ControlButtonState.Playing, duration = format(it.duration)) }
                tick()
            }
            setOnCompletionListener {
                // Clears the progress so the bar resets, then frees the player.
                update(id) { item -> item.copy(control = ControlButtonState.Paused, progress = null) }
                stop()
            }
            setOnErrorListener { _, _, _ ->
                stop()
                // This comes after stop, which first marks the message Paused, so the final state
                // is Error.
                update(id) { item -> item.copy(control = ControlButtonState.Error) }
                // Returning true marks the error as handled.
                true
            }
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                release()
                playingId = null
                update(id) { item -> item.copy(control = ControlButtonState.Error) }
            }
        }
    }

    private fun tick() {
        // Drops any pending tick, so only one polling loop is ever queued.
        handler.removeCallbacksAndMessages(null)
        val current = player ?: return
        val id = playingId ?: return
        if (!current.isPlaying) return
        // The divisor is at least 1, avoiding division by zero. For example, 3000 / 12000 gives
        // 0.25.
        update(id) { it.copy(progress = current.currentPosition.toFloat() / current.duration.coerceAtLeast(1)) }
        handler.postDelayed({ tick() }, 200)
    }

    private fun stop() {
        handler.removeCallbacksAndMessages(null)
        playingId?.let { id -> update(id) { it.copy(control = ControlButtonState.Paused) } }
        player?.release()
        player = null
        playingId = null
    }

    /** Stops playing and drops the requests (the screen is gone). */
    fun release() {
        stop()
        disposables.clear()
    }

    private fun update(id: Int, change: (VoiceMessagesState.Item) -> VoiceMessagesState.Item) {
        val items = relay.value!!.state.items
        // Map + pair builds a new map, so every emission is a new value and the previous state is
        // never mutated.
        relay.accept(VoicesViewModel(VoiceMessagesState(items + (id to change(items[id] ?: VoiceMessagesState.Item())))))
    }

    private fun format(millis: Int): String {
        // For example, 75000 ms gives 75 s, which formats as "1:15".
        val seconds = millis / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
