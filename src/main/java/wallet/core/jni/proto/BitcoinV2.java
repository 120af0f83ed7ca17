package wallet.core.jni.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The Bitcoin V2 signing messages (protobuf-lite): the first commit's ChainInfo, PublicKeyOrHash, Psbt and Input,
 * nested in their outer class, and the transaction builder, output, signing input and output that ChainSigner fills
 * and AnySigner reads (stubs/wallet-core).
 */
public final class BitcoinV2 {
    private BitcoinV2() {
    }

    public interface InputOrBuilder extends MessageLiteOrBuilder {
    }

    public enum TransactionVersion implements Internal.EnumLite {
        UseDefault(0),
        V2(2);

        private final int value;

        TransactionVersion(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }
    }

    /** How inputs are chosen; only UseAll: every listed input is spent. */
    public enum InputSelector implements Internal.EnumLite {
        UseAll(0);

        private final int value;

        InputSelector(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }
    }

    public static final class Output extends GeneratedMessageLite<Output, Output.Builder> implements MessageLiteOrBuilder {
        private static final Output DEFAULT_INSTANCE = new Output();
        private static volatile Parser<Output> PARSER;
        private long value_;
        private String toAddress_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Output.class, DEFAULT_INSTANCE);
        }

        private Output() {
        }

        /** <code>int64 value = 1;</code> */
        public long getValue() {
            return value_;
        }

        /** <code>string to_address = 2;</code> */
        public String getToAddress() {
            return toAddress_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Output getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Output, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setValue(long value) {
                copyOnWrite();
                instance.value_ = value;
                return this;
            }

            public Builder setToAddress(String value) {
                value.getClass();
                copyOnWrite();
                instance.toAddress_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Output();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"value_", "toAddress_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0208", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }
    }

    public static final class TransactionBuilder extends GeneratedMessageLite<TransactionBuilder, TransactionBuilder.Builder> implements MessageLiteOrBuilder {
        private static final TransactionBuilder DEFAULT_INSTANCE = new TransactionBuilder();
        private static volatile Parser<TransactionBuilder> PARSER;
        private int version_;
        private Internal.ProtobufList<Input> inputs_ = emptyProtobufList();
        private Internal.ProtobufList<Output> outputs_ = emptyProtobufList();
        private int inputSelector_;
        private long fixedDustThreshold_;

        static {
            GeneratedMessageLite.registerDefaultInstance(TransactionBuilder.class, DEFAULT_INSTANCE);
        }

        private TransactionBuilder() {
        }

        /** <code>TransactionVersion version = 1;</code> */
        public int getVersionValue() {
            return version_;
        }

        /** <code>repeated Input inputs = 2;</code> */
        public java.util.List<Input> getInputsList() {
            return inputs_;
        }

        /** <code>repeated Output outputs = 3;</code> */
        public java.util.List<Output> getOutputsList() {
            return outputs_;
        }

        /** <code>int64 fixed_dust_threshold = 5;</code> */
        public long getFixedDustThreshold() {
            return fixedDustThreshold_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static TransactionBuilder getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<TransactionBuilder, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setVersion(TransactionVersion value) {
                copyOnWrite();
                instance.version_ = value.getNumber();
                return this;
            }

            public Builder addInputs(Input.Builder value) {
                copyOnWrite();
                if (!instance.inputs_.isModifiable()) instance.inputs_ = mutableCopy(instance.inputs_);
                instance.inputs_.add((Input) value.build());
                return this;
            }

            public Builder addOutputs(Output.Builder value) {
                copyOnWrite();
                if (!instance.outputs_.isModifiable()) instance.outputs_ = mutableCopy(instance.outputs_);
                instance.outputs_.add(value.build());
                return this;
            }

            public Builder setInputSelector(InputSelector value) {
                copyOnWrite();
                instance.inputSelector_ = value.getNumber();
                return this;
            }

            public Builder setFixedDustThreshold(long value) {
                copyOnWrite();
                instance.fixedDustThreshold_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new TransactionBuilder();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"version_", "inputs_", Input.class, "outputs_", Output.class, "inputSelector_", "fixedDustThreshold_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0002\u0000\u0001\f\u0002\u001b\u0003\u001b\u0004\f\u0005\u0002", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }
    }

    public static final class SigningInput extends GeneratedMessageLite<SigningInput, SigningInput.Builder> implements MessageLiteOrBuilder {
        private static final SigningInput DEFAULT_INSTANCE = new SigningInput();
        private static volatile Parser<SigningInput> PARSER;
        private Internal.ProtobufList<ByteString> privateKeys_ = emptyProtobufList();
        private ChainInfo chainInfo_;
        private TransactionBuilder builder_;

        static {
            GeneratedMessageLite.registerDefaultInstance(SigningInput.class, DEFAULT_INSTANCE);
        }

        private SigningInput() {
        }

        /** <code>repeated bytes private_keys = 1;</code> */
        public java.util.List<ByteString> getPrivateKeysList() {
            return privateKeys_;
        }

        /** <code>ChainInfo chain_info = 2;</code> */
        public ChainInfo getChainInfo() {
            return chainInfo_ == null ? ChainInfo.getDefaultInstance() : chainInfo_;
        }

        /** <code>TransactionBuilder builder = 3;</code> */
        public TransactionBuilder getBuilder() {
            return builder_ == null ? TransactionBuilder.getDefaultInstance() : builder_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static SigningInput getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SigningInput, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addPrivateKeys(ByteString value) {
                value.getClass();
                copyOnWrite();
                if (!instance.privateKeys_.isModifiable()) instance.privateKeys_ = mutableCopy(instance.privateKeys_);
                instance.privateKeys_.add(value);
                return this;
            }

            public Builder setChainInfo(ChainInfo.Builder value) {
                copyOnWrite();
                instance.chainInfo_ = value.build();
                return this;
            }

            public Builder setBuilder(TransactionBuilder.Builder value) {
                copyOnWrite();
                instance.builder_ = value.build();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SigningInput();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"privateKeys_", "chainInfo_", "builder_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u001c\u0002\t\u0003\t", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }
    }

    public static final class SigningOutput extends GeneratedMessageLite<SigningOutput, SigningOutput.Builder> implements MessageLiteOrBuilder {
        private static final SigningOutput DEFAULT_INSTANCE = new SigningOutput();
        private static volatile Parser<SigningOutput> PARSER;
        private int error_;
        private String errorMessage_ = "";
        private ByteString encoded_ = ByteString.EMPTY;
        private ByteString txid_ = ByteString.EMPTY;

        static {
            GeneratedMessageLite.registerDefaultInstance(SigningOutput.class, DEFAULT_INSTANCE);
        }

        private SigningOutput() {
        }

        /** <code>Common.SigningError error = 1;</code> */
        public Common.SigningError getError() {
            Common.SigningError result = Common.SigningError.forNumber(error_);
            return result == null ? Common.SigningError.UNRECOGNIZED : result;
        }

        /** <code>string error_message = 2;</code> */
        public String getErrorMessage() {
            return errorMessage_;
        }

        /** <code>bytes encoded = 3;</code>: the signed transaction. */
        public ByteString getEncoded() {
            return encoded_;
        }

        /** <code>bytes txid = 4;</code>: the transaction id, in the byte order it is shown in. */
        public ByteString getTxid() {
            return txid_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static SigningOutput getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SigningOutput, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setError(Common.SigningError value) {
                copyOnWrite();
                instance.error_ = value.getNumber();
                return this;
            }

            public Builder setErrorMessage(String value) {
                value.getClass();
                copyOnWrite();
                instance.errorMessage_ = value;
                return this;
            }

            public Builder setEncoded(ByteString value) {
                value.getClass();
                copyOnWrite();
                instance.encoded_ = value;
                return this;
            }

            public Builder setTxid(ByteString value) {
                value.getClass();
                copyOnWrite();
                instance.txid_ = value;
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SigningOutput();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"error_", "errorMessage_", "encoded_", "txid_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\n\u0004\n", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }
    }

    public static final class ChainInfo extends
            GeneratedMessageLite<ChainInfo, ChainInfo.Builder> implements
            MessageLiteOrBuilder {
        private ChainInfo() {
            hrp_ = "";
        }

        public static final int HRP_FIELD_NUMBER = 3;
        public static final int P2PKH_PREFIX_FIELD_NUMBER = 1;
        public static final int P2SH_PREFIX_FIELD_NUMBER = 2;
        private static final ChainInfo DEFAULT_INSTANCE = new ChainInfo();
        private static volatile Parser<ChainInfo> PARSER;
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

        public static ChainInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ChainInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ChainInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ChainInfo parseFrom(ByteString data,
                                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ChainInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ChainInfo parseFrom(byte[] data,
                                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ChainInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ChainInfo parseFrom(InputStream input,
                                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ChainInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ChainInfo parseDelimitedFrom(InputStream input,
                                                             ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ChainInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ChainInfo parseFrom(CodedInputStream input,
                                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ChainInfo> parser() {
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
                GeneratedMessageLite.Builder<ChainInfo, ChainInfo.Builder> implements
                MessageLiteOrBuilder {
            public Builder setP2PkhPrefix(int value) {
                copyOnWrite();
                ChainInfo.assignP2PkhPrefix((ChainInfo) instance, value);
                return this;
            }

            public Builder setP2ShPrefix(int value) {
                copyOnWrite();
                ChainInfo.assignP2ShPrefix((ChainInfo) instance, value);
                return this;
            }

            public Builder setHrp(String value) {
                copyOnWrite();
                ChainInfo.assignHrp((ChainInfo) instance, value);
                return this;
            }

            private Builder() {
                super(ChainInfo.defaultInstanceForBuilder());
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(ChainInfo.class,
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
                    return new ChainInfo();
                }
                case NEW_BUILDER: {
                    return new ChainInfo.Builder();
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
                    Parser<ChainInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChainInfo.class) {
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
        static void assignHrp(ChainInfo builderImpl,
                              java.lang.String value) {
            builderImpl.setHrp(value);
        }

        static void assignP2PkhPrefix(ChainInfo builderImpl,
                                      int value) {
            builderImpl.setP2PkhPrefix(value);
        }

        static void assignP2ShPrefix(ChainInfo builderImpl,
                                     int value) {
            builderImpl.setP2ShPrefix(value);
        }

        static ChainInfo defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static ChainInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ChainInfo.Builder newBuilder(ChainInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ChainInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

    }

    public static final class PublicKeyOrHash extends
            GeneratedMessageLite<PublicKeyOrHash, PublicKeyOrHash.Builder> implements
            MessageLiteOrBuilder {
        private PublicKeyOrHash() {
        }

        public static final int HASH_FIELD_NUMBER = 2;
        public static final int PUBKEY_FIELD_NUMBER = 1;
        private static final PublicKeyOrHash DEFAULT_INSTANCE = new PublicKeyOrHash();

        private static volatile Parser<PublicKeyOrHash> PARSER;

        private int variantCase_ = 0;
        private Object variant_;

        static {
            GeneratedMessageLite.registerDefaultInstance(PublicKeyOrHash.class,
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

        public static PublicKeyOrHash parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PublicKeyOrHash parseFrom(ByteBuffer data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PublicKeyOrHash parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PublicKeyOrHash parseFrom(ByteString data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PublicKeyOrHash parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PublicKeyOrHash parseFrom(byte[] data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PublicKeyOrHash parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PublicKeyOrHash parseFrom(InputStream input,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PublicKeyOrHash parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PublicKeyOrHash parseDelimitedFrom(InputStream input,
                                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PublicKeyOrHash parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PublicKeyOrHash parseFrom(CodedInputStream input,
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
                GeneratedMessageLite.Builder<PublicKeyOrHash, PublicKeyOrHash.Builder> implements
                MessageLiteOrBuilder {
            public Builder setPubkey(ByteString value) {
                copyOnWrite();
                PublicKeyOrHash.assignPubkey((PublicKeyOrHash) instance, value);
                return this;
            }

            private Builder() {
                super(PublicKeyOrHash.defaultInstanceForBuilder());
            }
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PublicKeyOrHash();
                }
                case NEW_BUILDER: {
                    return new PublicKeyOrHash.Builder();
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
                    Parser<PublicKeyOrHash> parser = PARSER;
                    if (parser == null) {
                        synchronized (PublicKeyOrHash.class) {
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
        static void assignPubkey(PublicKeyOrHash builderImpl,
                                 ByteString value) {
            builderImpl.setPubkey(value);
        }

        static PublicKeyOrHash defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static PublicKeyOrHash.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PublicKeyOrHash.Builder newBuilder(PublicKeyOrHash prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PublicKeyOrHash getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PublicKeyOrHash> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    public static final class Psbt extends
            GeneratedMessageLite<Psbt, Psbt.Builder> implements
            MessageLiteOrBuilder {
        private Psbt() {
            psbt_ = ByteString.EMPTY;
        }

        public static final int PSBT_FIELD_NUMBER = 1;
        private static final Psbt DEFAULT_INSTANCE = new Psbt();
        private static volatile Parser<Psbt> PARSER;
        private ByteString psbt_;

        public static Psbt parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Psbt parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Psbt parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Psbt parseFrom(ByteString data,
                                               ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Psbt parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Psbt parseFrom(byte[] data,
                                               ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Psbt parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Psbt parseFrom(InputStream input,
                                               ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Psbt parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Psbt parseDelimitedFrom(InputStream input,
                                                        ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Psbt parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Psbt parseFrom(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<Psbt> parser() {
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
                GeneratedMessageLite.Builder<Psbt, Psbt.Builder> implements
                MessageLiteOrBuilder {
            private Builder() {
                super(Psbt.defaultInstanceForBuilder());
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
                    return new Psbt();
                }
                case NEW_BUILDER: {
                    return new Psbt.Builder();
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
                    Parser<Psbt> parser = PARSER;
                    if (parser == null) {
                        synchronized (Psbt.class) {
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

        static Psbt defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Psbt.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Psbt.Builder newBuilder(Psbt prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Psbt getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Psbt.class,
                    DEFAULT_INSTANCE);
        }

    }

    public static final class Input extends GeneratedMessageLite implements InputOrBuilder {
        public static final int OUT_POINT_FIELD_NUMBER = 1;
        private static volatile Parser<Input> PARSER = null;
        public static final int RECEIVER_ADDRESS_FIELD_NUMBER = 7;
        public static final int SCRIPT_BUILDER_FIELD_NUMBER = 5;
        public static final int SCRIPT_DATA_FIELD_NUMBER = 6;
        public static final int SEQUENCE_FIELD_NUMBER = 4;
        public static final int SIGHASH_TYPE_FIELD_NUMBER = 3;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final Input DEFAULT_INSTANCE = new Input();
        private Object claimingScript_;
        private int claimingScriptCase_ = 0;
        private Utxo.OutPoint outPoint_;
        private Sequence sequence_;
        private int sighashType_;
        private long value_;

        static {
            GeneratedMessageLite.registerDefaultInstance(Input.class, DEFAULT_INSTANCE);
        }

        public enum ClaimingScriptCase {
            SCRIPT_BUILDER(5),
            SCRIPT_DATA(6),
            RECEIVER_ADDRESS(7),
            CLAIMINGSCRIPT_NOT_SET(0);

            private final int number;

            private ClaimingScriptCase(int value) {
                this.number = value;
            }

            public static ClaimingScriptCase forNumber(int value) {
                if (value == 0) {
                    return CLAIMINGSCRIPT_NOT_SET;
                }
                if (value == 5) {
                    return SCRIPT_BUILDER;
                }
                if (value == 6) {
                    return SCRIPT_DATA;
                }
                if (value != 7) {
                    return null;
                }
                return RECEIVER_ADDRESS;
            }
        }

        private Input() {
        }

        public ClaimingScriptCase getClaimingScriptCase() {
            return ClaimingScriptCase.forNumber(this.claimingScriptCase_);
        }

        private void clearClaimingScript() {
            this.claimingScriptCase_ = 0;
            this.claimingScript_ = null;
        }

        public boolean hasOutPoint() {
            return this.outPoint_ != null;
        }

        public Utxo.OutPoint getOutPoint() {
            Utxo.OutPoint utxo$OutPoint = this.outPoint_;
            return utxo$OutPoint == null ? Utxo.OutPoint.getDefaultInstance() : utxo$OutPoint;
        }

        private void setOutPoint(Utxo.OutPoint value) {
            value.getClass();
            this.outPoint_ = value;
        }

        private void mergeOutPoint(Utxo.OutPoint value) {
            value.getClass();
            Utxo.OutPoint utxo$OutPoint = this.outPoint_;
            if (utxo$OutPoint == null || utxo$OutPoint == Utxo.OutPoint.getDefaultInstance()) {
                this.outPoint_ = value;
            } else {
                this.outPoint_ = (Utxo.OutPoint) ((Utxo.OutPoint.Builder) Utxo.OutPoint.newBuilder(this.outPoint_).mergeFrom(value)).buildPartial();
            }
        }

        private void clearOutPoint() {
            this.outPoint_ = null;
        }

        public long getValue() {
            return this.value_;
        }

        private void setValue(long value) {
            this.value_ = value;
        }

        private void clearValue() {
            this.value_ = 0;
        }

        public int getSighashType() {
            return this.sighashType_;
        }

        private void setSighashType(int value) {
            this.sighashType_ = value;
        }

        private void clearSighashType() {
            this.sighashType_ = 0;
        }

        public boolean hasSequence() {
            return this.sequence_ != null;
        }

        public Sequence getSequence() {
            Sequence sequence = this.sequence_;
            return sequence == null ? Sequence.getDefaultInstance() : sequence;
        }

        private void setSequence(Sequence value) {
            value.getClass();
            this.sequence_ = value;
        }

        private void mergeSequence(Sequence value) {
            value.getClass();
            Sequence sequence = this.sequence_;
            if (sequence == null || sequence == Sequence.getDefaultInstance()) {
                this.sequence_ = value;
            } else {
                this.sequence_ = (Sequence) ((Sequence.Builder) Sequence.newBuilder(this.sequence_).mergeFrom(value)).buildPartial();
            }
        }

        private void clearSequence() {
            this.sequence_ = null;
        }

        public boolean hasScriptBuilder() {
            return this.claimingScriptCase_ == 5;
        }

        public InputBuilder getScriptBuilder() {
            if (this.claimingScriptCase_ == 5) {
                return (InputBuilder) this.claimingScript_;
            }
            return InputBuilder.getDefaultInstance();
        }

        private void setScriptBuilder(InputBuilder value) {
            value.getClass();
            this.claimingScript_ = value;
            this.claimingScriptCase_ = 5;
        }

        private void mergeScriptBuilder(InputBuilder value) {
            value.getClass();
            if (this.claimingScriptCase_ != 5 || this.claimingScript_ == InputBuilder.getDefaultInstance()) {
                this.claimingScript_ = value;
            } else {
                this.claimingScript_ = ((InputBuilder.Builder) InputBuilder.newBuilder((InputBuilder) this.claimingScript_).mergeFrom(value)).buildPartial();
            }
            this.claimingScriptCase_ = 5;
        }

        private void clearScriptBuilder() {
            if (this.claimingScriptCase_ == 5) {
                this.claimingScriptCase_ = 0;
                this.claimingScript_ = null;
            }
        }

        public boolean hasScriptData() {
            return this.claimingScriptCase_ == 6;
        }

        public ByteString getScriptData() {
            if (this.claimingScriptCase_ == 6) {
                return (ByteString) this.claimingScript_;
            }
            return ByteString.EMPTY;
        }

        private void setScriptData(ByteString value) {
            value.getClass();
            this.claimingScriptCase_ = 6;
            this.claimingScript_ = value;
        }

        private void clearScriptData() {
            if (this.claimingScriptCase_ == 6) {
                this.claimingScriptCase_ = 0;
                this.claimingScript_ = null;
            }
        }

        public boolean hasReceiverAddress() {
            return this.claimingScriptCase_ == 7;
        }

        public String getReceiverAddress() {
            return this.claimingScriptCase_ == 7 ? (String) this.claimingScript_ : "";
        }

        public ByteString getReceiverAddressBytes() {
            return ByteString.copyFromUtf8(this.claimingScriptCase_ == 7 ? (String) this.claimingScript_ : "");
        }

        private void setReceiverAddress(String value) {
            value.getClass();
            this.claimingScriptCase_ = 7;
            this.claimingScript_ = value;
        }

        private void setReceiverAddressBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.claimingScript_ = value.toStringUtf8();
            this.claimingScriptCase_ = 7;
        }

        private void clearReceiverAddress() {
            if (this.claimingScriptCase_ == 7) {
                this.claimingScriptCase_ = 0;
                this.claimingScript_ = null;
            }
        }

        public static Input parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Input parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Input parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Input parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Input parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Input parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Input parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Input parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Input parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Input parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Input parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Input parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Input) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Input prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends GeneratedMessageLite.Builder implements InputOrBuilder {
            private Builder() {
                super(Input.DEFAULT_INSTANCE);
            }

            public Builder setOutPoint(Utxo.OutPoint.Builder value) {
                copyOnWrite();
                ((Input) this.instance).setOutPoint((Utxo.OutPoint) value.build());
                return this;
            }

            public Builder setValue(long value) {
                copyOnWrite();
                ((Input) this.instance).setValue(value);
                return this;
            }

            public Builder setSighashType(int value) {
                copyOnWrite();
                ((Input) this.instance).setSighashType(value);
                return this;
            }

            public Builder setSequence(Sequence.Builder value) {
                copyOnWrite();
                ((Input) this.instance).setSequence((Sequence) value.build());
                return this;
            }

            public Builder setScriptBuilder(InputBuilder.Builder value) {
                copyOnWrite();
                ((Input) this.instance).setScriptBuilder((InputBuilder) value.build());
                return this;
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Input();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"claimingScript_", "claimingScriptCase_", "outPoint_", "value_", "sighashType_", "sequence_", InputBuilder.class};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0001\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\t\u0002\u0002\u0003\u000b\u0004\t\u0005<\u0000\u0006=\u0000\u0007\u023b\u0000", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Input> parser2 = PARSER;
                    Parser<Input> p = parser2;
                    if (parser2 == null) {
                        synchronized (Input.class) {
                            Parser<Input> p2 = PARSER;
                            p = p2;
                            if (p2 == null) {
                                DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                p = defaultInstanceBasedParser;
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return p;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static Input getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Input> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Sequence extends GeneratedMessageLite implements MessageLiteOrBuilder {
            private static volatile Parser<Sequence> PARSER = null;
            public static final int SEQUENCE_FIELD_NUMBER = 1;
            private static final Sequence DEFAULT_INSTANCE = new Sequence();
            private int sequence_;

            static {
                GeneratedMessageLite.registerDefaultInstance(Sequence.class, DEFAULT_INSTANCE);
            }

            private Sequence() {
            }

            public int getSequence() {
                return this.sequence_;
            }

            private void setSequence(int value) {
                this.sequence_ = value;
            }

            private void clearSequence() {
                this.sequence_ = 0;
            }

            public static Sequence parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Sequence parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Sequence parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Sequence parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Sequence parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Sequence parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Sequence parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Sequence parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Sequence parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Sequence parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Sequence parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Sequence parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Sequence) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(Sequence prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
                private Builder() {
                    super(Sequence.DEFAULT_INSTANCE);
                }

                public Builder setSequence(int value) {
                    copyOnWrite();
                    ((Sequence) this.instance).setSequence(value);
                    return this;
                }
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Sequence();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"sequence_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Sequence> parser2 = PARSER;
                        Parser<Sequence> p = parser2;
                        if (parser2 == null) {
                            synchronized (Sequence.class) {
                                Parser<Sequence> p2 = PARSER;
                                p = p2;
                                if (p2 == null) {
                                    DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    p = defaultInstanceBasedParser;
                                    PARSER = defaultInstanceBasedParser;
                                }
                            }
                        }
                        return p;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static Sequence getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Sequence> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public static final class InputBuilder extends GeneratedMessageLite implements MessageLiteOrBuilder {
            public static final int BABYLON_STAKING_SLASHING_PATH_FIELD_NUMBER = 17;
            public static final int BABYLON_STAKING_TIMELOCK_PATH_FIELD_NUMBER = 15;
            public static final int BABYLON_STAKING_UNBONDING_PATH_FIELD_NUMBER = 16;
            public static final int BABYLON_UNBONDING_SLASHING_PATH_FIELD_NUMBER = 19;
            public static final int BABYLON_UNBONDING_TIMELOCK_PATH_FIELD_NUMBER = 18;
            public static final int BRC20_INSCRIBE_FIELD_NUMBER = 9;
            public static final int P2PKH_FIELD_NUMBER = 3;
            public static final int P2PK_FIELD_NUMBER = 2;
            public static final int P2TR_KEY_PATH_FIELD_NUMBER = 7;
            public static final int P2WPKH_FIELD_NUMBER = 5;
            private static volatile Parser<InputBuilder> PARSER = null;
            private static final InputBuilder DEFAULT_INSTANCE = new InputBuilder();
            private Object variant_;
            private int variantCase_ = 0;

            static {
                GeneratedMessageLite.registerDefaultInstance(InputBuilder.class, DEFAULT_INSTANCE);
            }

            public enum VariantCase {
                P2PK(2),
                P2PKH(3),
                P2WPKH(5),
                P2TR_KEY_PATH(7),
                BRC20_INSCRIBE(9),
                BABYLON_STAKING_TIMELOCK_PATH(15),
                BABYLON_STAKING_UNBONDING_PATH(16),
                BABYLON_STAKING_SLASHING_PATH(17),
                BABYLON_UNBONDING_TIMELOCK_PATH(18),
                BABYLON_UNBONDING_SLASHING_PATH(19),
                VARIANT_NOT_SET(0);

                private final int number;

                private VariantCase(int value) {
                    this.number = value;
                }

                public static VariantCase forNumber(int value) {
                    if (value == 0) {
                        return VARIANT_NOT_SET;
                    }
                    if (value == 5) {
                        return P2WPKH;
                    }
                    if (value == 7) {
                        return P2TR_KEY_PATH;
                    }
                    if (value == 9) {
                        return BRC20_INSCRIBE;
                    }
                    if (value == 2) {
                        return P2PK;
                    }
                    if (value == 3) {
                        return P2PKH;
                    }
                    switch (value) {
                        case 15:
                            return BABYLON_STAKING_TIMELOCK_PATH;
                        case 16:
                            return BABYLON_STAKING_UNBONDING_PATH;
                        case 17:
                            return BABYLON_STAKING_SLASHING_PATH;
                        case 18:
                            return BABYLON_UNBONDING_TIMELOCK_PATH;
                        case 19:
                            return BABYLON_UNBONDING_SLASHING_PATH;
                        default:
                            return null;
                    }
                }
            }

            private InputBuilder() {
            }

            public VariantCase getVariantCase() {
                return VariantCase.forNumber(this.variantCase_);
            }

            private void clearVariant() {
                this.variantCase_ = 0;
                this.variant_ = null;
            }

            public boolean hasP2Pk() {
                return this.variantCase_ == 2;
            }

            public ByteString getP2Pk() {
                if (this.variantCase_ == 2) {
                    return (ByteString) this.variant_;
                }
                return ByteString.EMPTY;
            }

            private void setP2Pk(ByteString value) {
                value.getClass();
                this.variantCase_ = 2;
                this.variant_ = value;
            }

            private void clearP2Pk() {
                if (this.variantCase_ == 2) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasP2Pkh() {
                return this.variantCase_ == 3;
            }

            public PublicKeyOrHash getP2Pkh() {
                if (this.variantCase_ == 3) {
                    return (PublicKeyOrHash) this.variant_;
                }
                return PublicKeyOrHash.getDefaultInstance();
            }

            private void setP2Pkh(PublicKeyOrHash value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 3;
            }

            private void mergeP2Pkh(PublicKeyOrHash value) {
                value.getClass();
                if (this.variantCase_ != 3 || this.variant_ == PublicKeyOrHash.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((PublicKeyOrHash.Builder) PublicKeyOrHash.newBuilder((PublicKeyOrHash) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 3;
            }

            private void clearP2Pkh() {
                if (this.variantCase_ == 3) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasP2Wpkh() {
                return this.variantCase_ == 5;
            }

            public PublicKeyOrHash getP2Wpkh() {
                if (this.variantCase_ == 5) {
                    return (PublicKeyOrHash) this.variant_;
                }
                return PublicKeyOrHash.getDefaultInstance();
            }

            private void setP2Wpkh(PublicKeyOrHash value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 5;
            }

            private void mergeP2Wpkh(PublicKeyOrHash value) {
                value.getClass();
                if (this.variantCase_ != 5 || this.variant_ == PublicKeyOrHash.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((PublicKeyOrHash.Builder) PublicKeyOrHash.newBuilder((PublicKeyOrHash) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 5;
            }

            private void clearP2Wpkh() {
                if (this.variantCase_ == 5) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasP2TrKeyPath() {
                return this.variantCase_ == 7;
            }

            public ByteString getP2TrKeyPath() {
                if (this.variantCase_ == 7) {
                    return (ByteString) this.variant_;
                }
                return ByteString.EMPTY;
            }

            private void setP2TrKeyPath(ByteString value) {
                value.getClass();
                this.variantCase_ = 7;
                this.variant_ = value;
            }

            private void clearP2TrKeyPath() {
                if (this.variantCase_ == 7) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBrc20Inscribe() {
                return this.variantCase_ == 9;
            }

            public InputBrc20Inscription getBrc20Inscribe() {
                if (this.variantCase_ == 9) {
                    return (InputBrc20Inscription) this.variant_;
                }
                return InputBrc20Inscription.getDefaultInstance();
            }

            private void setBrc20Inscribe(InputBrc20Inscription value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 9;
            }

            private void mergeBrc20Inscribe(InputBrc20Inscription value) {
                value.getClass();
                if (this.variantCase_ != 9 || this.variant_ == InputBrc20Inscription.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((InputBrc20Inscription.Builder) InputBrc20Inscription.newBuilder((InputBrc20Inscription) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 9;
            }

            private void clearBrc20Inscribe() {
                if (this.variantCase_ == 9) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBabylonStakingTimelockPath() {
                return this.variantCase_ == 15;
            }

            public BabylonStaking.InputBuilder.StakingTimelockPath getBabylonStakingTimelockPath() {
                if (this.variantCase_ == 15) {
                    return (BabylonStaking.InputBuilder.StakingTimelockPath) this.variant_;
                }
                return BabylonStaking.InputBuilder.StakingTimelockPath.getDefaultInstance();
            }

            private void setBabylonStakingTimelockPath(BabylonStaking.InputBuilder.StakingTimelockPath value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 15;
            }

            private void mergeBabylonStakingTimelockPath(BabylonStaking.InputBuilder.StakingTimelockPath value) {
                value.getClass();
                if (this.variantCase_ != 15 || this.variant_ == BabylonStaking.InputBuilder.StakingTimelockPath.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((BabylonStaking.InputBuilder.StakingTimelockPath.Builder) BabylonStaking.InputBuilder.StakingTimelockPath.newBuilder((BabylonStaking.InputBuilder.StakingTimelockPath) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 15;
            }

            private void clearBabylonStakingTimelockPath() {
                if (this.variantCase_ == 15) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBabylonStakingUnbondingPath() {
                return this.variantCase_ == 16;
            }

            public BabylonStaking.InputBuilder.StakingUnbondingPath getBabylonStakingUnbondingPath() {
                if (this.variantCase_ == 16) {
                    return (BabylonStaking.InputBuilder.StakingUnbondingPath) this.variant_;
                }
                return BabylonStaking.InputBuilder.StakingUnbondingPath.getDefaultInstance();
            }

            private void setBabylonStakingUnbondingPath(BabylonStaking.InputBuilder.StakingUnbondingPath value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 16;
            }

            private void mergeBabylonStakingUnbondingPath(BabylonStaking.InputBuilder.StakingUnbondingPath value) {
                value.getClass();
                if (this.variantCase_ != 16 || this.variant_ == BabylonStaking.InputBuilder.StakingUnbondingPath.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((BabylonStaking.InputBuilder.StakingUnbondingPath.Builder) BabylonStaking.InputBuilder.StakingUnbondingPath.newBuilder((BabylonStaking.InputBuilder.StakingUnbondingPath) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 16;
            }

            private void clearBabylonStakingUnbondingPath() {
                if (this.variantCase_ == 16) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBabylonStakingSlashingPath() {
                return this.variantCase_ == 17;
            }

            public BabylonStaking.InputBuilder.StakingSlashingPath getBabylonStakingSlashingPath() {
                if (this.variantCase_ == 17) {
                    return (BabylonStaking.InputBuilder.StakingSlashingPath) this.variant_;
                }
                return BabylonStaking.InputBuilder.StakingSlashingPath.getDefaultInstance();
            }

            private void setBabylonStakingSlashingPath(BabylonStaking.InputBuilder.StakingSlashingPath value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 17;
            }

            private void mergeBabylonStakingSlashingPath(BabylonStaking.InputBuilder.StakingSlashingPath value) {
                value.getClass();
                if (this.variantCase_ != 17 || this.variant_ == BabylonStaking.InputBuilder.StakingSlashingPath.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((BabylonStaking.InputBuilder.StakingSlashingPath.Builder) BabylonStaking.InputBuilder.StakingSlashingPath.newBuilder((BabylonStaking.InputBuilder.StakingSlashingPath) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 17;
            }

            private void clearBabylonStakingSlashingPath() {
                if (this.variantCase_ == 17) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBabylonUnbondingTimelockPath() {
                return this.variantCase_ == 18;
            }

            public BabylonStaking.InputBuilder.UnbondingTimelockPath getBabylonUnbondingTimelockPath() {
                if (this.variantCase_ == 18) {
                    return (BabylonStaking.InputBuilder.UnbondingTimelockPath) this.variant_;
                }
                return BabylonStaking.InputBuilder.UnbondingTimelockPath.getDefaultInstance();
            }

            private void setBabylonUnbondingTimelockPath(BabylonStaking.InputBuilder.UnbondingTimelockPath value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 18;
            }

            private void mergeBabylonUnbondingTimelockPath(BabylonStaking.InputBuilder.UnbondingTimelockPath value) {
                value.getClass();
                if (this.variantCase_ != 18 || this.variant_ == BabylonStaking.InputBuilder.UnbondingTimelockPath.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((BabylonStaking.InputBuilder.UnbondingTimelockPath.Builder) BabylonStaking.InputBuilder.UnbondingTimelockPath.newBuilder((BabylonStaking.InputBuilder.UnbondingTimelockPath) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 18;
            }

            private void clearBabylonUnbondingTimelockPath() {
                if (this.variantCase_ == 18) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public boolean hasBabylonUnbondingSlashingPath() {
                return this.variantCase_ == 19;
            }

            public BabylonStaking.InputBuilder.UnbondingSlashingPath getBabylonUnbondingSlashingPath() {
                if (this.variantCase_ == 19) {
                    return (BabylonStaking.InputBuilder.UnbondingSlashingPath) this.variant_;
                }
                return BabylonStaking.InputBuilder.UnbondingSlashingPath.getDefaultInstance();
            }

            private void setBabylonUnbondingSlashingPath(BabylonStaking.InputBuilder.UnbondingSlashingPath value) {
                value.getClass();
                this.variant_ = value;
                this.variantCase_ = 19;
            }

            private void mergeBabylonUnbondingSlashingPath(BabylonStaking.InputBuilder.UnbondingSlashingPath value) {
                value.getClass();
                if (this.variantCase_ != 19 || this.variant_ == BabylonStaking.InputBuilder.UnbondingSlashingPath.getDefaultInstance()) {
                    this.variant_ = value;
                } else {
                    this.variant_ = ((BabylonStaking.InputBuilder.UnbondingSlashingPath.Builder) BabylonStaking.InputBuilder.UnbondingSlashingPath.newBuilder((BabylonStaking.InputBuilder.UnbondingSlashingPath) this.variant_).mergeFrom(value)).buildPartial();
                }
                this.variantCase_ = 19;
            }

            private void clearBabylonUnbondingSlashingPath() {
                if (this.variantCase_ == 19) {
                    this.variantCase_ = 0;
                    this.variant_ = null;
                }
            }

            public static InputBuilder parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBuilder parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBuilder parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBuilder parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBuilder parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBuilder parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBuilder parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBuilder parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputBuilder parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBuilder parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputBuilder parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBuilder parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBuilder) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(InputBuilder prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
                private Builder() {
                    super(InputBuilder.DEFAULT_INSTANCE);
                }

                public Builder setP2Wpkh(PublicKeyOrHash.Builder value) {
                    copyOnWrite();
                    ((InputBuilder) this.instance).setP2Wpkh((PublicKeyOrHash) value.build());
                    return this;
                }
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new InputBuilder();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"variant_", "variantCase_", PublicKeyOrHash.class, PublicKeyOrHash.class, InputBrc20Inscription.class, BabylonStaking.InputBuilder.StakingTimelockPath.class, BabylonStaking.InputBuilder.StakingUnbondingPath.class, BabylonStaking.InputBuilder.StakingSlashingPath.class, BabylonStaking.InputBuilder.UnbondingTimelockPath.class, BabylonStaking.InputBuilder.UnbondingSlashingPath.class};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0001\u0000\u0002\u0013\n\u0000\u0000\u0000\u0002=\u0000\u0003<\u0000\u0005<\u0000\u0007=\u0000\t<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0013<\u0000", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<InputBuilder> parser2 = PARSER;
                        Parser<InputBuilder> p = parser2;
                        if (parser2 == null) {
                            synchronized (InputBuilder.class) {
                                Parser<InputBuilder> p2 = PARSER;
                                p = p2;
                                if (p2 == null) {
                                    DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    p = defaultInstanceBasedParser;
                                    PARSER = defaultInstanceBasedParser;
                                }
                            }
                        }
                        return p;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static InputBuilder getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<InputBuilder> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public static final class InputTaprootScriptPath extends GeneratedMessageLite implements MessageLiteOrBuilder {
            public static final int CONTROL_BLOCK_FIELD_NUMBER = 3;
            private static volatile Parser<InputTaprootScriptPath> PARSER = null;
            public static final int PAYLOAD_FIELD_NUMBER = 2;
            private static final InputTaprootScriptPath DEFAULT_INSTANCE = new InputTaprootScriptPath();
            private ByteString controlBlock_;
            private ByteString payload_;

            static {
                GeneratedMessageLite.registerDefaultInstance(InputTaprootScriptPath.class, DEFAULT_INSTANCE);
            }

            private InputTaprootScriptPath() {
                ByteString byteString = ByteString.EMPTY;
                this.payload_ = byteString;
                this.controlBlock_ = byteString;
            }

            public ByteString getPayload() {
                return this.payload_;
            }

            private void setPayload(ByteString value) {
                value.getClass();
                this.payload_ = value;
            }

            private void clearPayload() {
                this.payload_ = getDefaultInstance().getPayload();
            }

            public ByteString getControlBlock() {
                return this.controlBlock_;
            }

            private void setControlBlock(ByteString value) {
                value.getClass();
                this.controlBlock_ = value;
            }

            private void clearControlBlock() {
                this.controlBlock_ = getDefaultInstance().getControlBlock();
            }

            public static InputTaprootScriptPath parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputTaprootScriptPath parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputTaprootScriptPath parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputTaprootScriptPath parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputTaprootScriptPath parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputTaprootScriptPath parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputTaprootScriptPath parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputTaprootScriptPath parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputTaprootScriptPath parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static InputTaprootScriptPath parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputTaprootScriptPath parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputTaprootScriptPath parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputTaprootScriptPath) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(InputTaprootScriptPath prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
                private Builder() {
                    super(InputTaprootScriptPath.DEFAULT_INSTANCE);
                }
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new InputTaprootScriptPath();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"payload_", "controlBlock_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0002\u0003\u0002\u0000\u0000\u0000\u0002\n\u0003\n", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<InputTaprootScriptPath> parser2 = PARSER;
                        Parser<InputTaprootScriptPath> p = parser2;
                        if (parser2 == null) {
                            synchronized (InputTaprootScriptPath.class) {
                                Parser<InputTaprootScriptPath> p2 = PARSER;
                                p = p2;
                                if (p2 == null) {
                                    DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    p = defaultInstanceBasedParser;
                                    PARSER = defaultInstanceBasedParser;
                                }
                            }
                        }
                        return p;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static InputTaprootScriptPath getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<InputTaprootScriptPath> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public static final class InputBrc20Inscription extends GeneratedMessageLite implements MessageLiteOrBuilder {
            public static final int INSCRIBE_TO_FIELD_NUMBER = 2;
            private static volatile Parser<InputBrc20Inscription> PARSER = null;
            public static final int TICKER_FIELD_NUMBER = 3;
            public static final int TRANSFER_AMOUNT_FIELD_NUMBER = 4;
            private static final InputBrc20Inscription DEFAULT_INSTANCE = new InputBrc20Inscription();
            private ByteString inscribeTo_ = ByteString.EMPTY;
            private String ticker_ = "";
            private String transferAmount_ = "";

            static {
                GeneratedMessageLite.registerDefaultInstance(InputBrc20Inscription.class, DEFAULT_INSTANCE);
            }

            private InputBrc20Inscription() {
            }

            public ByteString getInscribeTo() {
                return this.inscribeTo_;
            }

            private void setInscribeTo(ByteString value) {
                value.getClass();
                this.inscribeTo_ = value;
            }

            private void clearInscribeTo() {
                this.inscribeTo_ = getDefaultInstance().getInscribeTo();
            }

            public String getTicker() {
                return this.ticker_;
            }

            public ByteString getTickerBytes() {
                return ByteString.copyFromUtf8(this.ticker_);
            }

            private void setTicker(String value) {
                value.getClass();
                this.ticker_ = value;
            }

            private void setTickerBytes(ByteString value) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.ticker_ = value.toStringUtf8();
            }

            private void clearTicker() {
                this.ticker_ = getDefaultInstance().getTicker();
            }

            public String getTransferAmount() {
                return this.transferAmount_;
            }

            public ByteString getTransferAmountBytes() {
                return ByteString.copyFromUtf8(this.transferAmount_);
            }

            private void setTransferAmount(String value) {
                value.getClass();
                this.transferAmount_ = value;
            }

            private void setTransferAmountBytes(ByteString value) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.transferAmount_ = value.toStringUtf8();
            }

            private void clearTransferAmount() {
                this.transferAmount_ = getDefaultInstance().getTransferAmount();
            }

            public static InputBrc20Inscription parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBrc20Inscription parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBrc20Inscription parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBrc20Inscription parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBrc20Inscription parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static InputBrc20Inscription parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static InputBrc20Inscription parseFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBrc20Inscription parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputBrc20Inscription parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBrc20Inscription parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static InputBrc20Inscription parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static InputBrc20Inscription parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (InputBrc20Inscription) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(InputBrc20Inscription prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
                private Builder() {
                    super(InputBrc20Inscription.DEFAULT_INSTANCE);
                }
            }

            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new InputBrc20Inscription();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"inscribeTo_", "ticker_", "transferAmount_"};
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0002\u0004\u0003\u0000\u0000\u0000\u0002\n\u0003\u0208\u0004\u0208", objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<InputBrc20Inscription> parser2 = PARSER;
                        Parser<InputBrc20Inscription> p = parser2;
                        if (parser2 == null) {
                            synchronized (InputBrc20Inscription.class) {
                                Parser<InputBrc20Inscription> p2 = PARSER;
                                p = p2;
                                if (p2 == null) {
                                    DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                    p = defaultInstanceBasedParser;
                                    PARSER = defaultInstanceBasedParser;
                                }
                            }
                        }
                        return p;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public static InputBrc20Inscription getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<InputBrc20Inscription> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }
    }
}
