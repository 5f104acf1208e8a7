/*
 * Serves the help-request chat. The two network calls go through safeApiCall and come back as
 * DataResult, never as raw responses. The remaining methods are non-suspending and go straight to
 * chatMessageDao, which keeps a local copy of the messages.
 */
package repository

import api.ParticipantApi
import app.data.BaseRepository
import com.velrolio.participants.data.DataResult
import com.velrolio.participants.data.local.Database
import com.velrolio.participants.models.ApiResponse
import com.velrolio.participants.models.ChatMessage
import com.velrolio.participants.models.ChatResponse

class ChatRepository(private val database: Database, val remoteService: ParticipantApi) : BaseRepository() {

    suspend fun fetchChatResponse() : DataResult<ChatResponse> = safeApiCall { remoteService.getHelpRequestMessages() }

    suspend fun sendChatMessage(message : String) : DataResult<ApiResponse> = safeApiCall { remoteService.sendHelpRequestMessage(message) }

    /**
     * Database
     */

    fun saveChatMessages(chatMessages : List<ChatMessage>) {
        database.chatMessageDao.insertAll(chatMessages)
    }

    /**
     * The highest stored chatId, or null while no message is stored.
     */
    fun getMaxChatId() : Int? = database.chatMessageDao.getMaxChatId()

    /**
     * Reads the DAO's all property, so it returns every stored message.
     */
    fun getChatMessages(): List<ChatMessage> {
        return database.chatMessageDao.all
    }

    /**
     * Once this runs, getMaxChatId returns null until messages are saved again.
     */
    fun clearChatMessages() {
        database.chatMessageDao.deleteAll()
    }
}
