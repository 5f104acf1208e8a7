/*
 * A RecyclerView shows messages from two sources: the observed stored messages, sorted with
 * ChatMessageComparator, and viewModel.messages after each successful fetch. Polling is a single
 * Runnable on the main-thread Handler. onStart posts it at once, each finished fetch posts it
 * again after viewModel.refreshRateMs, and onStop removes it, so polling runs only while the
 * activity is started. A non-blank message that is sent with SUCCESS clears the input and triggers
 * a fetch straight away.
 */
package com.velrolio.participants.ui.chat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.ChatMessageComparator
import app.viewmodel.ChatViewModel
import chat.ChatAdapter
import com.velrolio.participants.R
import com.velrolio.participants.data.DataResult
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The chat of the help request: stored messages first, then refreshed from the server at the rate
 * it gives, while the screen is shown.
 */
class ChatActivity : AppCompatActivity() {
    private val viewModel: ChatViewModel by viewModel()
    private val adapter = ChatAdapter()
    private val handler = Handler(Looper.getMainLooper())
    private val refresh = Runnable { fetchChat() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        val list: RecyclerView = findViewById(R.id.chat_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        viewModel.observeMessages().observe(this) { adapter.setMessages(it.sortedWith(ChatMessageComparator())) }

        val input: EditText = findViewById(R.id.chat_input)
        findViewById<Button>(R.id.chat_send).setOnClickListener {
            val message = input.text.toString()
            if (message.isNotBlank()) {
                viewModel.sendMessage(message).observe(this) {
                    if (it.status == DataResult.ResultStatus.SUCCESS) {
                        input.text.clear()
                        // Dropping the pending refresh first means the next poll is timed from
                        // this fetch instead of from the older one.
                        handler.removeCallbacks(refresh)
                        fetchChat()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        handler.post(refresh)
    }

    override fun onStop() {
        handler.removeCallbacks(refresh)
        super.onStop()
    }

    private fun fetchChat() {
        viewModel.fetchChat().observe(this) {
            if (it.status != DataResult.ResultStatus.LOADING) {
                if (it.status == DataResult.ResultStatus.SUCCESS) adapter.setMessages(viewModel.messages.toList())
                // Removing before posting keeps at most one refresh queued. A failed fetch still
                // schedules the next one and only leaves the list as it was.
                handler.removeCallbacks(refresh)
                handler.postDelayed(refresh, viewModel.refreshRateMs)
            }
        }
    }
}
