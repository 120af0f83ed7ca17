package wallet.core.jni.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Stand-in (stubs/wallet-core) for Trust Wallet Core's Bitcoin signing envelope (protobuf-lite): the input that
 * carries a BitcoinV2.SigningInput, and the output that carries its result. Written by hand, not by protoc, because
 * BitcoinV2 is.
 */
public final class Bitcoin {
    private Bitcoin() {
    }

    public static final class SigningInput extends GeneratedMessageLite<SigningInput, SigningInput.Builder> implements MessageLiteOrBuilder {
        private static final SigningInput DEFAULT_INSTANCE = new SigningInput();
        private static volatile Parser<SigningInput> PARSER;
        private int coinType_;
        private BitcoinV2.SigningInput signingV2_;

        static {
            GeneratedMessageLite.registerDefaultInstance(SigningInput.class, DEFAULT_INSTANCE);
        }

        private SigningInput() {
        }

        /** <code>uint32 coin_type = 1;</code> */
        public int getCoinType() {
            return coinType_;
        }

        /** <code>BitcoinV2.SigningInput signing_v2 = 2;</code> */
        public BitcoinV2.SigningInput getSigningV2() {
            return signingV2_ == null ? BitcoinV2.SigningInput.getDefaultInstance() : signingV2_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SigningInput, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setCoinType(int value) {
                copyOnWrite();
                instance.coinType_ = value;
                return this;
            }

            public Builder setSigningV2(BitcoinV2.SigningInput.Builder value) {
                copyOnWrite();
                instance.signingV2_ = value.build();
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
                    Object[] objects = {"coinType_", "signingV2_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002\t", objects);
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
        private BitcoinV2.SigningOutput signingResultV2_;

        static {
            GeneratedMessageLite.registerDefaultInstance(SigningOutput.class, DEFAULT_INSTANCE);
        }

        private SigningOutput() {
        }

        /** <code>BitcoinV2.SigningOutput signing_result_v2 = 1;</code> */
        public BitcoinV2.SigningOutput getSigningResultV2() {
            return signingResultV2_ == null ? BitcoinV2.SigningOutput.getDefaultInstance() : signingResultV2_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Parser<SigningOutput> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SigningOutput, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setSigningResultV2(BitcoinV2.SigningOutput.Builder value) {
                copyOnWrite();
                instance.signingResultV2_ = value.build();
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
                    Object[] objects = {"signingResultV2_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objects);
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
}
