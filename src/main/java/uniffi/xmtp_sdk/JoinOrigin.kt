/*
 * A two-valued enum whose empty companion object lets other code attach extension functions.
 */
package uniffi.xmtp_sdk

/**
 * How this installation became a member of the group.
 */
enum class JoinOrigin {
    
    /**
     * Created the group.
     */
    CREATED,
    /**
     * Joined via a Welcome.
     */
    WELCOMED;

    
    
    companion object
}
