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

public final class BitcoinV2$PublicKeyOrHash extends
        GeneratedMessageLite<BitcoinV2$PublicKeyOrHash, BitcoinV2$PublicKeyOrHash.Builder> implements
        MessageLiteOrBuilder {
    private BitcoinV2$PublicKeyOrHash() {
    }

    public static final int HASH_FIELD_NUMBER = 2;
    public static final int PUBKEY_FIELD_NUMBER = 1;
    private static final BitcoinV2$PublicKeyOrHash DEFAULT_INSTANCE = new BitcoinV2$PublicKeyOrHash();

    private static volatile Parser<BitcoinV2$PublicKeyOrHash> PARSER;

    private int variantCase_ = 0;
    private Object variant_;

    static {
        GeneratedMessageLite.registerDefaultInstance(BitcoinV2$PublicKeyOrHash.class,
                DEFAULT_INSTANCE);
    }

    /**
     * <code>bytes hash = 2;</code>
     *
     * @return Whether the hash field is set.
     */
    public boolean hasHash() {
        return variantCase_ == 2;
    }

    /**
     * <code>bytes hash = 2;</code>
     *
     * @return The hash.
     */
    public ByteString getHash() {
        if (variantCase_ == 2) {
            return (ByteString) variant_;
        }
        return ByteString.EMPTY;
    }

    /**
     * <code>bytes pubkey = 1;</code>
     *
     * @return Whether the pubkey field is set.
     */
    public boolean hasPubkey() {
        return variantCase_ == 1;
    }

    /**
     * <code>bytes pubkey = 1;</code>
     *
     * @return The pubkey.
     */
    public ByteString getPubkey() {
        if (variantCase_ == 1) {
            return (ByteString) variant_;
        }
        return ByteString.EMPTY;
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(ByteBuffer data,
                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(ByteString data,
                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(byte[] data,
                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(InputStream input,
                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$PublicKeyOrHash parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$PublicKeyOrHash parseDelimitedFrom(InputStream input,
                                                               ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BitcoinV2$PublicKeyOrHash parseFrom(CodedInputStream input,
                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * <code>bytes hash = 2;</code>
     *
     * @param value The hash to set.
     */
    private void setHash(ByteString value) {
        value.getClass();
        variantCase_ = 2;
        variant_ = value;
    }

    /**
     * <code>bytes pubkey = 1;</code>
     *
     * @param value The pubkey to set.
     */
    private void setPubkey(ByteString value) {
        value.getClass();
        variantCase_ = 1;
        variant_ = value;
    }

    private void clearHash() {
        if (variantCase_ == 2) {
            variantCase_ = 0;
            variant_ = null;
        }
    }

    private void clearPubkey() {
        if (variantCase_ == 1) {
            variantCase_ = 0;
            variant_ = null;
        }
    }

    private void clearVariant() {
        variantCase_ = 0;
        variant_ = null;
    }

    public VariantCase getVariantCase() {
        return VariantCase.forNumber(
                variantCase_);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<BitcoinV2$PublicKeyOrHash, BitcoinV2$PublicKeyOrHash.Builder> implements
            MessageLiteOrBuilder {
        public Builder setPubkey(ByteString value) {
            p();
            BitcoinV2$PublicKeyOrHash.assignPubkey((BitcoinV2$PublicKeyOrHash) t, value);
            return this;
        }

        private Builder() {
            super(BitcoinV2$PublicKeyOrHash.defaultInstanceForBuilder());
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BitcoinV2$PublicKeyOrHash();
            }
            case NEW_BUILDER: {
                return new BitcoinV2$PublicKeyOrHash.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "variant_",
                        "variantCase_",
                };
                String info =
                        "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000" +
                                "\u0001=\u0000\u0002=\u0000";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info,
                        objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<BitcoinV2$PublicKeyOrHash> parser = PARSER;
                if (parser == null) {
                    synchronized (BitcoinV2$PublicKeyOrHash.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<>(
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

    public enum VariantCase {
        PUBKEY(1),
        HASH(2),
        VARIANT_NOT_SET(0);
        private final int number;

        VariantCase(int id) {
            this.number = id;
        }

        public static VariantCase forNumber(int value) {
            switch (value) {
                case 1:
                    return PUBKEY;
                case 2:
                    return HASH;
                case 0:
                    return VARIANT_NOT_SET;
                default:
                    return null;
            }
        }
    }

    // Entry point through which the builder writes the private oneof.
    static void assignPubkey(BitcoinV2$PublicKeyOrHash builderImpl,
                             ByteString value) {
        builderImpl.setPubkey(value);
    }

    static BitcoinV2$PublicKeyOrHash defaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static BitcoinV2$PublicKeyOrHash.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static BitcoinV2$PublicKeyOrHash.Builder newBuilder(BitcoinV2$PublicKeyOrHash prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BitcoinV2$PublicKeyOrHash getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BitcoinV2$PublicKeyOrHash> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
