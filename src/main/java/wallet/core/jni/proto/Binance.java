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

/**
 * Binance signing messages (protobuf-lite): the first commit's TransferOut, nested in its outer class, and the
 * sibling it names (SendOrder.Token, with no field used).
 */
public final class Binance {
    private Binance() {
    }

    public static final class SendOrder {
        private SendOrder() {
        }

        public static final class Token extends GeneratedMessageLite<Token, Token.Builder> implements MessageLiteOrBuilder {
            private static final Token DEFAULT_INSTANCE = new Token();
            private static volatile Parser<Token> PARSER;

            static {
                GeneratedMessageLite.registerDefaultInstance(Token.class, DEFAULT_INSTANCE);
            }

            private Token() {
            }

            public static Builder newBuilder(Token prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Token getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Token, Builder> implements MessageLiteOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Token();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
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

    public static final class TransferOut extends
            GeneratedMessageLite<TransferOut,
                    TransferOut.Builder> implements
            MessageLiteOrBuilder {
        private TransferOut() {
            from_ = ByteString.EMPTY;
            to_ = ByteString.EMPTY;
        }

        public static final int FROM_FIELD_NUMBER = 1;
        private ByteString from_;

        /**
         * <code>bytes from = 1;</code>
         * @return The from.
         */
        public ByteString getFrom() {
            return from_;
        }

        private void setFrom(ByteString value) {
            value.getClass();
            from_ = value;
        }

        private void clearFrom() {
            from_ = getDefaultInstance().getFrom();
        }

        public static final int TO_FIELD_NUMBER = 2;
        private ByteString to_;

        /**
         * <code>bytes to = 2;</code>
         * @return The to.
         */
        public ByteString getTo() {
            return to_;
        }

        private void setTo(ByteString value) {
            value.getClass();
            to_ = value;
        }

        private void clearTo() {
            to_ = getDefaultInstance().getTo();
        }

        public static final int AMOUNT_FIELD_NUMBER = 3;
        private SendOrder.Token amount_;

        /**
         * <code>SendOrder.Token amount = 3;</code>
         */
        public boolean hasAmount() {
            return amount_ != null;
        }

        /**
         * <code>SendOrder.Token amount = 3;</code>
         * @return The amount.
         */
        public SendOrder.Token getAmount() {
            return amount_ == null ? SendOrder.Token.getDefaultInstance() : amount_;
        }

        /**
         * <code>SendOrder.Token amount = 3;</code>
         */
        private void setAmount(SendOrder.Token value) {
            value.getClass();
            amount_ = value;
        }

        /**
         * <code>SendOrder.Token amount = 3;</code>
         */
        @SuppressWarnings("unused")
        private void mergeAmount(SendOrder.Token value) {
            value.getClass();
            if (amount_ != null &&
                    amount_ != SendOrder.Token.getDefaultInstance()) {
                amount_ =
                        SendOrder.Token.newBuilder(amount_).mergeFrom(value).buildPartial();
            } else {
                amount_ = value;
            }
        }

        /**
         * <code>SendOrder.Token amount = 3;</code>
         */
        @SuppressWarnings("unused")
        private void clearAmount() {
            amount_ = null;
        }

        public static final int EXPIRE_TIME_FIELD_NUMBER = 4;
        private long expireTime_;

        /**
         * <code>int64 expire_time = 4;</code>
         * @return The expireTime.
         */
        public long getExpireTime() {
            return expireTime_;
        }

        private void setExpireTime(long value) {

            expireTime_ = value;
        }

        private void clearExpireTime() {

            expireTime_ = 0L;
        }

        public static TransferOut parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static TransferOut parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TransferOut parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static TransferOut parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TransferOut parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static TransferOut parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TransferOut parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TransferOut parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TransferOut parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TransferOut parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TransferOut parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TransferOut parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(TransferOut prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TransferOut, Builder> implements
                MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TransferOut();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "from_",
                            "to_",
                            "amount_",
                            "expireTime_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002" +
                                    "\n\u0003\t\u0004\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<TransferOut> parser = PARSER;
                    if (parser == null) {
                        synchronized (TransferOut.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<TransferOut>(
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


        private static final TransferOut DEFAULT_INSTANCE;
        static {
            TransferOut defaultInstance = new TransferOut();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    TransferOut.class, defaultInstance);
        }

        public static TransferOut getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TransferOut> PARSER;

        public static Parser<TransferOut> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
