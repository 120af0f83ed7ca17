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

public final class Binance$TransferOut extends
        GeneratedMessageLite<Binance$TransferOut,
                Binance$TransferOut.Builder> implements
        MessageLiteOrBuilder {
    private Binance$TransferOut() {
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
    private Binance$SendOrder.Token amount_;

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
    public Binance$SendOrder.Token getAmount() {
        return amount_ == null ? Binance$SendOrder.Token.getDefaultInstance() : amount_;
    }

    /**
     * <code>SendOrder.Token amount = 3;</code>
     */
    private void setAmount(Binance$SendOrder.Token value) {
        value.getClass();
        amount_ = value;
    }

    /**
     * <code>SendOrder.Token amount = 3;</code>
     */
    @SuppressWarnings("unused")
    private void mergeAmount(Binance$SendOrder.Token value) {
        value.getClass();
        if (amount_ != null &&
                amount_ != Binance$SendOrder.Token.getDefaultInstance()) {
            amount_ =
                    Binance$SendOrder.Token.newBuilder(amount_).mergeFrom(value).x();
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

    public static Binance$TransferOut parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Binance$TransferOut parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Binance$TransferOut parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Binance$TransferOut parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Binance$TransferOut parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Binance$TransferOut parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Binance$TransferOut parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Binance$TransferOut parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Binance$TransferOut parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Binance$TransferOut parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Binance$TransferOut parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Binance$TransferOut parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Binance$TransferOut prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Binance$TransferOut, Builder> implements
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
                return new Binance$TransferOut();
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
                Parser<Binance$TransferOut> parser = PARSER;
                if (parser == null) {
                    synchronized (Binance$TransferOut.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Binance$TransferOut>(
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


    private static final Binance$TransferOut DEFAULT_INSTANCE;
    static {
        Binance$TransferOut defaultInstance = new Binance$TransferOut();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Binance$TransferOut.class, defaultInstance);
    }

    public static Binance$TransferOut getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Binance$TransferOut> PARSER;

    public static Parser<Binance$TransferOut> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
