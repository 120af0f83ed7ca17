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

public final class BitcoinV2$Psbt extends
        GeneratedMessageLite<BitcoinV2$Psbt, BitcoinV2$Psbt.Builder> implements
        MessageLiteOrBuilder {
    private BitcoinV2$Psbt() {
        psbt_ = ByteString.EMPTY;
    }

    public static final int PSBT_FIELD_NUMBER = 1;
    private static final BitcoinV2$Psbt DEFAULT_INSTANCE = new BitcoinV2$Psbt();
    private static volatile Parser<BitcoinV2$Psbt> PARSER;
    private ByteString psbt_;

    public static BitcoinV2$Psbt parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$Psbt parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$Psbt parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$Psbt parseFrom(ByteString data,
                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$Psbt parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$Psbt parseFrom(byte[] data,
                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$Psbt parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$Psbt parseFrom(InputStream input,
                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$Psbt parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$Psbt parseDelimitedFrom(InputStream input,
                                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$Psbt parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$Psbt parseFrom(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<BitcoinV2$Psbt> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <code>bytes psbt = 1;</code>
     *
     * @return The psbt.
     */
    public ByteString getPsbt() {
        return psbt_;
    }

    /**
     * <code>bytes psbt = 1;</code>
     *
     * @param value The psbt to set.
     */
    private void setPsbt(ByteString value) {
        value.getClass();
        psbt_ = value;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<BitcoinV2$Psbt, BitcoinV2$Psbt.Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(BitcoinV2$Psbt.defaultInstanceForBuilder());
        }
    }

    private void clearPsbt() {
        psbt_ = getDefaultInstance().getPsbt();
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BitcoinV2$Psbt();
            }
            case NEW_BUILDER: {
                return new BitcoinV2$Psbt.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "psbt_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000" +
                                "\u0001\n";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info,
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BitcoinV2$Psbt> parser = PARSER;
                if (parser == null) {
                    synchronized (BitcoinV2$Psbt.class) {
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

    static BitcoinV2$Psbt defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static BitcoinV2$Psbt.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static BitcoinV2$Psbt.Builder newBuilder(BitcoinV2$Psbt prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BitcoinV2$Psbt getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(BitcoinV2$Psbt.class,
                DEFAULT_INSTANCE);
    }

}
