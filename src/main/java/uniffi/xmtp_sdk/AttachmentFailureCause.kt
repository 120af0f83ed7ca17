/*
 * Lists why an attachment operation can fail, from local problems such as size, storage or
 * unreadable sources to network, backend, URL, integrity and decryption failures.
 */
package uniffi.xmtp_sdk

/**
 * Why an attachment operation failed.
 */
enum class AttachmentFailureCause {
    
    NOT_OFFERED,
    TOO_LARGE,
    SOURCE_UNREADABLE,
    LOCAL_STORAGE,
    STAGED_UNUSABLE,
    CONNECTION_BLOCKED,
    CREDENTIAL, 
    BACKEND_REJECTED,
    BACKEND_UNAVAILABLE,
    TARGET_REJECTED,
    NETWORK, 
    INSECURE_URL,
    BLOCKED_ADDRESS,
    TOO_MANY_REDIRECTS,
    NOT_FOUND,
    HTTP_STATUS,
    MALFORMED,
    DIGEST_MISMATCH,
    DECRYPTION_FAILED,
    NOT_AN_ATTACHMENT,
    DELETED
    ;
    

    @Suppress("UNCHECKED_CAST")
    companion object
}
