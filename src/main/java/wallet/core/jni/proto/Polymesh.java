package wallet.core.jni.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Polymesh signing messages (protobuf-lite): the first commit's Identity, nested in its outer class, and the
 * sibling it names (SecondaryKeyPermissions, with no field used).
 */
public final class Polymesh {
  private Polymesh() {
  }

  public static final class SecondaryKeyPermissions extends GeneratedMessageLite<SecondaryKeyPermissions, SecondaryKeyPermissions.Builder> implements MessageLiteOrBuilder {
      private static final SecondaryKeyPermissions DEFAULT_INSTANCE = new SecondaryKeyPermissions();
      private static volatile Parser<SecondaryKeyPermissions> PARSER;

      static {
          GeneratedMessageLite.registerDefaultInstance(SecondaryKeyPermissions.class, DEFAULT_INSTANCE);
      }

      private SecondaryKeyPermissions() {
      }

      public static Builder newBuilder(SecondaryKeyPermissions prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static SecondaryKeyPermissions getDefaultInstance() {
          return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageLite.Builder<SecondaryKeyPermissions, Builder> implements MessageLiteOrBuilder {
          private Builder() {
              super(DEFAULT_INSTANCE);
          }
      }

      @Override
      protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
          switch (method) {
              case NEW_MUTABLE_INSTANCE:
                  return new SecondaryKeyPermissions();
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

  public static final class Identity extends
      com.google.protobuf.GeneratedMessageLite<
          Identity, Identity.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {

    public static final class JoinIdentityAsKey extends
        com.google.protobuf.GeneratedMessageLite<
            JoinIdentityAsKey, JoinIdentityAsKey.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private JoinIdentityAsKey() {
      }
      public static final int CALL_INDICES_FIELD_NUMBER = 1;
      private Polkadot.CallIndices callIndices_;

      public boolean hasCallIndices() {
        return callIndices_ != null;
      }

      public Polkadot.CallIndices getCallIndices() {
        return callIndices_ == null ? Polkadot.CallIndices.getDefaultInstance() : callIndices_;
      }

      private void setCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    callIndices_ = value;

        }

      @SuppressWarnings("ReferenceEquality")
      private void mergeCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    if (callIndices_ != null &&
            callIndices_ != Polkadot.CallIndices.getDefaultInstance()) {
          callIndices_ =
              Polkadot.CallIndices.newBuilder(callIndices_).mergeFrom(value).buildPartial();
        } else {
          callIndices_ = value;
        }

      }

      private void clearCallIndices() {  callIndices_ = null;

      }

      public static final int AUTH_ID_FIELD_NUMBER = 2;
      private long authId_;

      public long getAuthId() {
        return authId_;
      }

      private void setAuthId(long value) {

        authId_ = value;
      }

      private void clearAuthId() {

        authId_ = 0L;
      }

      public static JoinIdentityAsKey parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static JoinIdentityAsKey parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static JoinIdentityAsKey parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static JoinIdentityAsKey parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static JoinIdentityAsKey parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static JoinIdentityAsKey parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static JoinIdentityAsKey parseFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static JoinIdentityAsKey parseFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static JoinIdentityAsKey parseDelimitedFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input);
      }
      public static JoinIdentityAsKey parseDelimitedFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static JoinIdentityAsKey parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static JoinIdentityAsKey parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(JoinIdentityAsKey prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            JoinIdentityAsKey, Builder> implements
          com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new JoinIdentityAsKey();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
              "callIndices_",
              "authId_",
            };
            String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Parser is created lazily and shared
            com.google.protobuf.Parser<JoinIdentityAsKey> parser = PARSER;
            if (parser == null) {
              synchronized (JoinIdentityAsKey.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<JoinIdentityAsKey>(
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


      private static final JoinIdentityAsKey DEFAULT_INSTANCE;
      static {
        JoinIdentityAsKey defaultInstance = new JoinIdentityAsKey();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          JoinIdentityAsKey.class, defaultInstance);
      }

      public static JoinIdentityAsKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<JoinIdentityAsKey> PARSER;

      public static com.google.protobuf.Parser<JoinIdentityAsKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static final class AddAuthorization extends
        com.google.protobuf.GeneratedMessageLite<
            AddAuthorization, AddAuthorization.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private AddAuthorization() {
        target_ = "";
      }

      public static final class Authorization extends
          com.google.protobuf.GeneratedMessageLite<
              Authorization, Authorization.Builder> implements
          com.google.protobuf.MessageLiteOrBuilder {
        private Authorization() {
        }
      public enum AuthOneofCase {
        JOIN_IDENTITY(6),
        AUTHONEOF_NOT_SET(0);
        private final int value;
        private AuthOneofCase(int value) {
          this.value = value;
        }

        public static AuthOneofCase forNumber(int value) {
          switch (value) {
            case 6: return JOIN_IDENTITY;
            case 0: return AUTHONEOF_NOT_SET;
            default: return null;
          }
        }
      };

        // Field number of the set oneof member, 0 when none is set
        private int authOneofCase_ = 0;
        private Object authOneof_;
        public AuthOneofCase
        getAuthOneofCase() {
          return AuthOneofCase.forNumber(
              authOneofCase_);
        }

        private void clearAuthOneof() {
          authOneofCase_ = 0;
          authOneof_ = null;
        }

        public static final int JOIN_IDENTITY_FIELD_NUMBER = 6;

        public boolean hasJoinIdentity() {
          return authOneofCase_ == 6;
        }

        public SecondaryKeyPermissions getJoinIdentity() {
          if (authOneofCase_ == 6) {
             return (SecondaryKeyPermissions) authOneof_;
          }
          return SecondaryKeyPermissions.getDefaultInstance();
        }

        private void setJoinIdentity(SecondaryKeyPermissions value) {
          value.getClass();
    authOneof_ = value;
          authOneofCase_ = 6;
        }

        @SuppressWarnings("ReferenceEquality")
        private void mergeJoinIdentity(SecondaryKeyPermissions value) {
          value.getClass();
    if (authOneofCase_ == 6 &&
              authOneof_ != SecondaryKeyPermissions.getDefaultInstance()) {
            authOneof_ = SecondaryKeyPermissions.newBuilder((SecondaryKeyPermissions) authOneof_)
                .mergeFrom(value).buildPartial();
          } else {
            authOneof_ = value;
          }
          authOneofCase_ = 6;
        }

        private void clearJoinIdentity() {
          if (authOneofCase_ == 6) {
            authOneofCase_ = 0;
            authOneof_ = null;
          }
        }


        public static Authorization parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static Authorization parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Authorization parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static Authorization parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Authorization parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
        }
        public static Authorization parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Authorization parseFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static Authorization parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Authorization parseDelimitedFrom(InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
              DEFAULT_INSTANCE, input);
        }
        public static Authorization parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Authorization parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
        }
        public static Authorization parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Authorization prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
              Authorization, Builder> implements
            com.google.protobuf.MessageLiteOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new Authorization();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                "authOneof_",
                "authOneofCase_",
                SecondaryKeyPermissions.class,
              };
              String info =
                  "\u0000\u0001\u0001\u0000\u0006\u0006\u0001\u0000\u0000\u0000\u0006<\u0000";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              // Parser is created lazily and shared
              com.google.protobuf.Parser<Authorization> parser = PARSER;
              if (parser == null) {
                synchronized (Authorization.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<Authorization>(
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


        private static final Authorization DEFAULT_INSTANCE;
        static {
          Authorization defaultInstance = new Authorization();
          DEFAULT_INSTANCE = defaultInstance;
          com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
            Authorization.class, defaultInstance);
        }

        public static Authorization getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Authorization> PARSER;

        public static com.google.protobuf.Parser<Authorization> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
      }

      public static final int CALL_INDICES_FIELD_NUMBER = 1;
      private Polkadot.CallIndices callIndices_;

      public boolean hasCallIndices() {
        return callIndices_ != null;
      }

      public Polkadot.CallIndices getCallIndices() {
        return callIndices_ == null ? Polkadot.CallIndices.getDefaultInstance() : callIndices_;
      }

      private void setCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    callIndices_ = value;

        }

      @SuppressWarnings("ReferenceEquality")
      private void mergeCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    if (callIndices_ != null &&
            callIndices_ != Polkadot.CallIndices.getDefaultInstance()) {
          callIndices_ =
              Polkadot.CallIndices.newBuilder(callIndices_).mergeFrom(value).buildPartial();
        } else {
          callIndices_ = value;
        }

      }

      private void clearCallIndices() {  callIndices_ = null;

      }

      public static final int TARGET_FIELD_NUMBER = 2;
      private String target_;

      public String getTarget() {
        return target_;
      }

      public com.google.protobuf.ByteString
          getTargetBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(target_);
      }

      private void setTarget(
          String value) {
        value.getClass();
    target_ = value;
      }

      private void clearTarget() {

        target_ = getDefaultInstance().getTarget();
      }

      private void setTargetBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        target_ = value.toStringUtf8();

      }

      public static final int AUTHORIZATION_FIELD_NUMBER = 3;
      private Authorization authorization_;

      public boolean hasAuthorization() {
        return authorization_ != null;
      }

      public Authorization getAuthorization() {
        return authorization_ == null ? Authorization.getDefaultInstance() : authorization_;
      }

      private void setAuthorization(Authorization value) {
        value.getClass();
    authorization_ = value;

        }

      @SuppressWarnings("ReferenceEquality")
      private void mergeAuthorization(Authorization value) {
        value.getClass();
    if (authorization_ != null &&
            authorization_ != Authorization.getDefaultInstance()) {
          authorization_ =
              Authorization.newBuilder(authorization_).mergeFrom(value).buildPartial();
        } else {
          authorization_ = value;
        }

      }

      private void clearAuthorization() {  authorization_ = null;

      }

      public static final int EXPIRY_FIELD_NUMBER = 4;
      private long expiry_;

      public long getExpiry() {
        return expiry_;
      }

      private void setExpiry(long value) {

        expiry_ = value;
      }

      private void clearExpiry() {

        expiry_ = 0L;
      }

      public static AddAuthorization parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static AddAuthorization parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static AddAuthorization parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static AddAuthorization parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static AddAuthorization parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static AddAuthorization parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static AddAuthorization parseFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static AddAuthorization parseFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static AddAuthorization parseDelimitedFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input);
      }
      public static AddAuthorization parseDelimitedFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static AddAuthorization parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static AddAuthorization parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(AddAuthorization prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            AddAuthorization, Builder> implements
          com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new AddAuthorization();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
              "callIndices_",
              "target_",
              "authorization_",
              "expiry_",
            };
            String info =
                "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\t\u0002\u0208" +
                "\u0003\t\u0004\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Parser is created lazily and shared
            com.google.protobuf.Parser<AddAuthorization> parser = PARSER;
            if (parser == null) {
              synchronized (AddAuthorization.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<AddAuthorization>(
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


      private static final AddAuthorization DEFAULT_INSTANCE;
      static {
        AddAuthorization defaultInstance = new AddAuthorization();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          AddAuthorization.class, defaultInstance);
      }

      public static AddAuthorization getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<AddAuthorization> PARSER;

      public static com.google.protobuf.Parser<AddAuthorization> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static final class LeaveIdentityAsKey extends
        com.google.protobuf.GeneratedMessageLite<
            LeaveIdentityAsKey, LeaveIdentityAsKey.Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private LeaveIdentityAsKey() {
      }
      public static final int CALL_INDICES_FIELD_NUMBER = 1;
      private Polkadot.CallIndices callIndices_;

      public boolean hasCallIndices() {
        return callIndices_ != null;
      }

      public Polkadot.CallIndices getCallIndices() {
        return callIndices_ == null ? Polkadot.CallIndices.getDefaultInstance() : callIndices_;
      }

      private void setCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    callIndices_ = value;

        }

      @SuppressWarnings("ReferenceEquality")
      private void mergeCallIndices(Polkadot.CallIndices value) {
        value.getClass();
    if (callIndices_ != null &&
            callIndices_ != Polkadot.CallIndices.getDefaultInstance()) {
          callIndices_ =
              Polkadot.CallIndices.newBuilder(callIndices_).mergeFrom(value).buildPartial();
        } else {
          callIndices_ = value;
        }

      }

      private void clearCallIndices() {  callIndices_ = null;

      }

      public static LeaveIdentityAsKey parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LeaveIdentityAsKey parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LeaveIdentityAsKey parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LeaveIdentityAsKey parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LeaveIdentityAsKey parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LeaveIdentityAsKey parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LeaveIdentityAsKey parseFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LeaveIdentityAsKey parseFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LeaveIdentityAsKey parseDelimitedFrom(InputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LeaveIdentityAsKey parseDelimitedFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LeaveIdentityAsKey parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LeaveIdentityAsKey parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(LeaveIdentityAsKey prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            LeaveIdentityAsKey, Builder> implements
          com.google.protobuf.MessageLiteOrBuilder {
        private Builder() {
          super(DEFAULT_INSTANCE);
        }
      }
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new LeaveIdentityAsKey();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
              "callIndices_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Parser is created lazily and shared
            com.google.protobuf.Parser<LeaveIdentityAsKey> parser = PARSER;
            if (parser == null) {
              synchronized (LeaveIdentityAsKey.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new GeneratedMessageLite.DefaultInstanceBasedParser<LeaveIdentityAsKey>(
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


      private static final LeaveIdentityAsKey DEFAULT_INSTANCE;
      static {
        LeaveIdentityAsKey defaultInstance = new LeaveIdentityAsKey();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          LeaveIdentityAsKey.class, defaultInstance);
      }

      public static LeaveIdentityAsKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<LeaveIdentityAsKey> PARSER;

      public static com.google.protobuf.Parser<LeaveIdentityAsKey> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    private Identity() {
    }
    public enum MessageOneofCase {
      JOIN_IDENTITY_AS_KEY(1),
      ADD_AUTHORIZATION(2),
      LEAVE_IDENTITY_AS_KEY(3),
      MESSAGEONEOF_NOT_SET(0);
      private final int value;
      private MessageOneofCase(int value) {
        this.value = value;
      }

      public static MessageOneofCase forNumber(int value) {
        switch (value) {
          case 1: return JOIN_IDENTITY_AS_KEY;
          case 2: return ADD_AUTHORIZATION;
          case 3: return LEAVE_IDENTITY_AS_KEY;
          case 0: return MESSAGEONEOF_NOT_SET;
          default: return null;
        }
      }
    };

    // Field number of the set oneof member, 0 when none is set
    private int messageOneofCase_ = 0;
    private Object messageOneof_;
    public MessageOneofCase
    getMessageOneofCase() {
      return MessageOneofCase.forNumber(
          messageOneofCase_);
    }

    private void clearMessageOneof() {
      messageOneofCase_ = 0;
      messageOneof_ = null;
    }

    public static final int JOIN_IDENTITY_AS_KEY_FIELD_NUMBER = 1;

    public boolean hasJoinIdentityAsKey() {
      return messageOneofCase_ == 1;
    }

    public JoinIdentityAsKey getJoinIdentityAsKey() {
      if (messageOneofCase_ == 1) {
         return (JoinIdentityAsKey) messageOneof_;
      }
      return JoinIdentityAsKey.getDefaultInstance();
    }

    private void setJoinIdentityAsKey(JoinIdentityAsKey value) {
      value.getClass();
  messageOneof_ = value;
      messageOneofCase_ = 1;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeJoinIdentityAsKey(JoinIdentityAsKey value) {
      value.getClass();
  if (messageOneofCase_ == 1 &&
          messageOneof_ != JoinIdentityAsKey.getDefaultInstance()) {
        messageOneof_ = JoinIdentityAsKey.newBuilder((JoinIdentityAsKey) messageOneof_)
            .mergeFrom(value).buildPartial();
      } else {
        messageOneof_ = value;
      }
      messageOneofCase_ = 1;
    }

    private void clearJoinIdentityAsKey() {
      if (messageOneofCase_ == 1) {
        messageOneofCase_ = 0;
        messageOneof_ = null;
      }
    }

    public static final int ADD_AUTHORIZATION_FIELD_NUMBER = 2;

    public boolean hasAddAuthorization() {
      return messageOneofCase_ == 2;
    }

    public AddAuthorization getAddAuthorization() {
      if (messageOneofCase_ == 2) {
         return (AddAuthorization) messageOneof_;
      }
      return AddAuthorization.getDefaultInstance();
    }

    private void setAddAuthorization(AddAuthorization value) {
      value.getClass();
  messageOneof_ = value;
      messageOneofCase_ = 2;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeAddAuthorization(AddAuthorization value) {
      value.getClass();
  if (messageOneofCase_ == 2 &&
          messageOneof_ != AddAuthorization.getDefaultInstance()) {
        messageOneof_ = AddAuthorization.newBuilder((AddAuthorization) messageOneof_)
            .mergeFrom(value).buildPartial();
      } else {
        messageOneof_ = value;
      }
      messageOneofCase_ = 2;
    }

    private void clearAddAuthorization() {
      if (messageOneofCase_ == 2) {
        messageOneofCase_ = 0;
        messageOneof_ = null;
      }
    }

    public static final int LEAVE_IDENTITY_AS_KEY_FIELD_NUMBER = 3;

    public boolean hasLeaveIdentityAsKey() {
      return messageOneofCase_ == 3;
    }

    public LeaveIdentityAsKey getLeaveIdentityAsKey() {
      if (messageOneofCase_ == 3) {
         return (LeaveIdentityAsKey) messageOneof_;
      }
      return LeaveIdentityAsKey.getDefaultInstance();
    }

    private void setLeaveIdentityAsKey(LeaveIdentityAsKey value) {
      value.getClass();
  messageOneof_ = value;
      messageOneofCase_ = 3;
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeLeaveIdentityAsKey(LeaveIdentityAsKey value) {
      value.getClass();
  if (messageOneofCase_ == 3 &&
          messageOneof_ != LeaveIdentityAsKey.getDefaultInstance()) {
        messageOneof_ = LeaveIdentityAsKey.newBuilder((LeaveIdentityAsKey) messageOneof_)
            .mergeFrom(value).buildPartial();
      } else {
        messageOneof_ = value;
      }
      messageOneofCase_ = 3;
    }

    private void clearLeaveIdentityAsKey() {
      if (messageOneofCase_ == 3) {
        messageOneofCase_ = 0;
        messageOneof_ = null;
      }
    }


    public static Identity parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Identity parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Identity parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Identity parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Identity parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Identity parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Identity parseFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Identity parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Identity parseDelimitedFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Identity parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Identity parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Identity parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Identity prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Identity, Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Identity();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "messageOneof_",
            "messageOneofCase_",
            JoinIdentityAsKey.class,
            AddAuthorization.class,
            LeaveIdentityAsKey.class,
          };
          String info =
              "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001<\u0000\u0002" +
              "<\u0000\u0003<\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Parser is created lazily and shared
          com.google.protobuf.Parser<Identity> parser = PARSER;
          if (parser == null) {
            synchronized (Identity.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Identity>(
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


    private static final Identity DEFAULT_INSTANCE;
    static {
      Identity defaultInstance = new Identity();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Identity.class, defaultInstance);
    }

    public static Identity getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Identity> PARSER;

    public static com.google.protobuf.Parser<Identity> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
