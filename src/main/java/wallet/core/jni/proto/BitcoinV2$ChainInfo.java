package wallet.core.jni.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class BitcoinV2$ChainInfo extends
        GeneratedMessageLite<BitcoinV2$ChainInfo, BitcoinV2$ChainInfo.Builder> implements
        MessageLiteOrBuilder {
    private BitcoinV2$ChainInfo() {
        hrp_ = "";
    }

    public static final int HRP_FIELD_NUMBER = 3;
    public static final int P2PKH_PREFIX_FIELD_NUMBER = 1;
    public static final int P2SH_PREFIX_FIELD_NUMBER = 2;
    private static final BitcoinV2$ChainInfo DEFAULT_INSTANCE = new BitcoinV2$ChainInfo();
    private static volatile Parser<BitcoinV2$ChainInfo> PARSER;
    private String hrp_;
    private int p2PkhPrefix_;
    private int p2ShPrefix_;

    /**
     * <code>string hrp = 3;</code>
     *
     * @return The hrp.
     */
    public String getHrp() {
        return hrp_;
    }

    /**
     * <code>string hrp = 3;</code>
     *
     * @return The bytes for hrp.
     */
    public ByteString getHrpBytes() {
        return ByteString.copyFromUtf8(hrp_);
    }

    /**
     * <code>uint32 p2pkh_prefix = 1;</code>
     *
     * @return The p2pkhPrefix.
     */
    public int getP2PkhPrefix() {
        return p2PkhPrefix_;
    }

    /**
     * <code>uint32 p2sh_prefix = 2;</code>
     *
     * @return The p2shPrefix.
     */
    public int getP2ShPrefix() {
        return p2ShPrefix_;
    }

    public static BitcoinV2$ChainInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$ChainInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$ChainInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$ChainInfo parseFrom(ByteString data,
                                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$ChainInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$ChainInfo parseFrom(byte[] data,
                                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$ChainInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$ChainInfo parseFrom(InputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$ChainInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$ChainInfo parseDelimitedFrom(InputStream input,
                                                         ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$ChainInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$ChainInfo parseFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<BitcoinV2$ChainInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <code>string hrp = 3;</code>
     *
     * @param value The hrp to set.
     */
    private void setHrp(
            String value) {
        value.getClass();
        hrp_ = value;
    }

    /**
     * <code>string hrp = 3;</code>
     *
     * @param value The bytes for hrp to set.
     */
    private void setHrpBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        hrp_ = value.toStringUtf8();
    }

    /**
     * <code>uint32 p2pkh_prefix = 1;</code>
     *
     * @param value The p2pkhPrefix to set.
     */
    private void setP2PkhPrefix(int value) {

        p2PkhPrefix_ = value;
    }

    /**
     * <code>uint32 p2sh_prefix = 2;</code>
     *
     * @param value The p2shPrefix to set.
     */
    private void setP2ShPrefix(int value) {

        p2ShPrefix_ = value;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<BitcoinV2$ChainInfo, BitcoinV2$ChainInfo.Builder> implements
            MessageLiteOrBuilder {
        public Builder setP2PkhPrefix(int value) {
            p();
            BitcoinV2$ChainInfo.assignP2PkhPrefix((BitcoinV2$ChainInfo) t, value);
            return this;
        }

        public Builder setP2ShPrefix(int value) {
            p();
            BitcoinV2$ChainInfo.assignP2ShPrefix((BitcoinV2$ChainInfo) t, value);
            return this;
        }

        public Builder setHrp(String value) {
            p();
            BitcoinV2$ChainInfo.assignHrp((BitcoinV2$ChainInfo) t, value);
            return this;
        }

        private Builder() {
            super(BitcoinV2$ChainInfo.defaultInstanceForBuilder());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(BitcoinV2$ChainInfo.class,
                DEFAULT_INSTANCE);
    }

    private void clearHrp() {
        hrp_ = getDefaultInstance().getHrp();
    }

    private void clearP2PkhPrefix() {
        p2PkhPrefix_ = 0;
    }

    private void clearP2ShPrefix() {
        p2ShPrefix_ = 0;
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BitcoinV2$ChainInfo();
            }
            case NEW_BUILDER: {
                return new BitcoinV2$ChainInfo.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "p2PkhPrefix_",
                        "p2ShPrefix_",
                        "hrp_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b"
                                + "\u0002\u000b\u0003\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info,
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BitcoinV2$ChainInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (BitcoinV2$ChainInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    // Entry points through which the builder writes the private fields.
    static void assignHrp(BitcoinV2$ChainInfo builderImpl,
                          java.lang.String value) {
        builderImpl.setHrp(value);
    }

    static void assignP2PkhPrefix(BitcoinV2$ChainInfo builderImpl,
                                  int value) {
        builderImpl.setP2PkhPrefix(value);
    }

    static void assignP2ShPrefix(BitcoinV2$ChainInfo builderImpl,
                                 int value) {
        builderImpl.setP2ShPrefix(value);
    }

    static BitcoinV2$ChainInfo defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static BitcoinV2$ChainInfo.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static BitcoinV2$ChainInfo.Builder newBuilder(BitcoinV2$ChainInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BitcoinV2$ChainInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
