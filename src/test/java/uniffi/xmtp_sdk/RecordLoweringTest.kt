/*
 * The records that the messaging module's calls send to the native library and receive from it
 * survive a lower/lift round trip through the native stand-in's buffers, and an error call status
 * lifts to the matching XmtpException.
 */
package uniffi.xmtp_sdk

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * Plain JUnit: the converters and call-status checks run without Robolectric.
 */
class RecordLoweringTest {
    /** Lowers value, lifts it back, and checks that the lifted value lowers to the same bytes. */
    private fun <T> roundTrip(converter: FfiConverter<T, RustBuffer.ByValue>, value: T): T {
        // The lowered buffer's remaining bytes are copied out before the buffer is freed, so the
        // comparison needs no live buffer.
        val bytes = converter.lower(value).let { buf -> buf.asByteBuffer()!!.let { ByteArray(it.remaining()).also(it::get) }.also { RustBuffer.free(buf) } }
        // A second lowering is made for lift because the first buffer was freed above.
        val lifted = converter.lift(converter.lower(value))
        val again = converter.lower(lifted).let { buf -> buf.asByteBuffer()!!.let { ByteArray(it.remaining()).also(it::get) }.also { RustBuffer.free(buf) } }
        // Comparing bytes covers records that hold a ByteArray, whose equals compares references;
        // such records cannot be checked with assertEquals.
        assertArrayEquals(bytes, again)
        return lifted
    }

    @Test
    fun recordsSentAndReceivedSurviveTheRoundTrip() {
        val key = ByteArray(32) { it.toByte() }
        // ClientOptions holds a ByteArray key, so its fields are checked one by one below instead
        // of with equals.
        val options = roundTrip(FfiConverterTypeClientOptions, ClientOptions(
            BackendSource.Options(BackendOptions("https://chat.example", "1.0", null, Credential(null, "token", 1_900_000_000L))),
            StorageOptions(StorageLocation.Directory("/data/xmtp"), "mainnet-prod-abc.db3", key),
            true, true, RegistrationOptions(false, 7UL),
        ))
        assertEquals("https://chat.example", ((options.backend as BackendSource.Options).options).url)
        assertEquals(StorageLocation.Directory("/data/xmtp"), options.storage.location)
        assertArrayEquals(key, options.storage.encryptionKey)
        assertEquals(RegistrationOptions(false, 7UL), options.registration)

        // Lists of enums, a Timestamp, an unsigned limit and an enum order all cross the buffer
        // here.
        val conversations = ListConversationsOptions(consentStates = listOf(ConsentState.ALLOWED, ConsentState.UNKNOWN),
            createdAfter = Timestamp(5L), limit = 20u, orderBy = ConversationOrder.LAST_ACTIVITY)
        assertEquals(conversations, roundTrip(FfiConverterTypeListConversationsOptions, conversations))
        val messages = ListMessagesOptions(limit = 500u, sentAfter = Timestamp(1L), sentBefore = Timestamp(9L),
            direction = MessageOrder.DESCENDING, kind = MessageKind.APPLICATION)
        assertEquals(messages, roundTrip(FfiConverterTypeListMessagesOptions, messages))
        val group = CreateGroupOptions(GroupPermissionMode.AdminOnly, "Team", null, "about")
        assertEquals(group, roundTrip(FfiConverterTypeCreateGroupOptions, group))
        val archive = ArchiveOptions(Timestamp(1_000L), null, listOf(ArchiveElement.MESSAGES, ArchiveElement.CONSENT), false)
        assertEquals(archive, roundTrip(FfiConverterTypeArchiveOptions, archive))

        val type = ContentTypeId("messenger.example", "reply", 1u, 0u)
        val encoded = EncodedContent(type, mapOf("k" to "v"), "fallback", byteArrayOf(1, 2, 3))
        // Message carries rawBytes and encoded content as byte arrays, so only chosen fields are
        // compared afterwards.
        val message = roundTrip(FfiConverterTypeMessage, Message(MessageData(
            id = "ab".repeat(32), clientKey = 1UL, conversationId = "cd".repeat(16), topic = "t", senderInboxId = "ef".repeat(32),
            sentAt = Timestamp(10L), insertedAt = Timestamp(11L), expiryUnknown = false, kind = MessageKind.APPLICATION,
            deliveryStatus = DeliveryStatus.PUBLISHED, rawBytes = byteArrayOf(9), contentType = type, encoded = encoded,
            content = MessageContent.Text("hello"), replyCount = 0UL, reactions = emptyList(), reactionMessageCount = 0UL,
        )))
        assertEquals(MessageContent.Text("hello"), message.content)
        assertEquals(Timestamp(10L), message.sentAt)
        assertArrayEquals(byteArrayOf(1, 2, 3), message.encoded!!.content)

        val identity = PublicIdentity("0x" + "1".repeat(40), PublicIdentityKind.ETHEREUM)
        // Nulls and empty lists in a record must lift back equal, not merely present.
        val state = InboxState("ab".repeat(32), listOf(identity), listOf(Installation("cd".repeat(32), Timestamp(3L))), identity, null, null, emptyList())
        assertEquals(state, roundTrip(FfiConverterTypeInboxState, state))
        val member = Member("ab".repeat(32), listOf(identity), PermissionLevel.ADMIN, ConsentState.ALLOWED, null, emptyList())
        assertEquals(member, roundTrip(FfiConverterTypeMember, member))
    }

    @Test
    fun anErrorStatusLiftsToTheMatchingException() {
        val details = ErrorDetails("identity_not_found", ErrorCategory.IDENTITY, false, "no inbox for this identity")
        // An error status carries the lowered exception; uniffiCheckCallStatus is expected to lift
        // it through ErrorHandler and throw it with its details intact.
        val status = UniffiRustCallStatus.create(UNIFFI_CALL_ERROR, FfiConverterTypeXmtpError.lower(XmtpException.IdentityNotFound(details)))
        try {
            uniffiCheckCallStatus(XmtpException.ErrorHandler, status)
            // fail raises an AssertionError, which the catch below does not match, so a missing
            // throw still fails the test.
            fail("an error status must throw")
        } catch (e: XmtpException.IdentityNotFound) {
            assertEquals(details, e.v1)
        }
        // An unexpected-error status carries a plain string and lifts to InternalException, whose
        // message includes that string.
        val panic = UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, FfiConverterString.lower("it broke"))
        try {
            uniffiCheckCallStatus(XmtpException.ErrorHandler, panic)
            fail("a panic status must throw")
        } catch (e: InternalException) {
            assertTrue(e.message!!.contains("it broke"))
        }
    }
}
