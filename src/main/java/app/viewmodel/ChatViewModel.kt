/*
 * Fetches, sends, reads back and clears chat messages through ChatRepository. Only fetchChat's
 * second block fills messages and refreshRateMs, so before it runs, messages is empty and
 * refreshRateMs is 10 000 ms.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.data.networkResult
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.models.ApiResponse
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.models.ChatResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.ChatRepository

class ChatViewModel(val repository: ChatRepository) : ViewModel() {

    /**
     * Held in milliseconds; fetchChat overwrites it with the response's refreshRate times 1000, so
     * a refreshRate of 5 gives 5000.
     */
    var refreshRateMs: Long =  10_000
    val messages = mutableListOf<ChatMessage>()

    fun setIdleRefreshRateMs(idleRefreshRateMs: Long) {
        // The idle refresh rate is not stored.
    }

    fun fetchChat(): LiveData<DataResult<ChatResponse>> = networkResult({
        repository.getMaxChatId()
        repository.fetchChatResponse()
    }, {
        setIdleRefreshRateMs(it.refreshRateIdle * 1000L)
        refreshRateMs = it.refreshRate * 1000L

        messages.clear()
        // Replaces the previous batch rather than appending, leaving only this fetch in ascending
        // createdAt order.
        messages.addAll(it.messages.sortedWith(ChatMessageComparator()))
        // Saves the response list in its received order, not the sorted copy.
        repository.saveChatMessages(it.messages)


    }, 0)

    fun sendMessage(message: String): LiveData<DataResult<ApiResponse>> =
        networkResult({ repository.sendChatMessage(message) }, {}, 0)

    /**
     * Emits the stored messages once rather than the in-memory list, so later saves are not pushed
     * here.
     */
    fun observeMessages(): LiveData<List<ChatMessage>> = liveData(Dispatchers.IO) {
        emit(repository.getChatMessages())
    }

    fun clearChat() {
        // The new scope is not viewModelScope, so clearing the view model does not cancel this,
        // and the in-memory messages list is left untouched.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            repository.clearChatMessages()
        }
    }

}
