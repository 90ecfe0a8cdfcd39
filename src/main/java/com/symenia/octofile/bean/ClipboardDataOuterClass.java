package com.symenia.octofile.bean;

@SuppressWarnings({"all"})
public final class ClipboardDataOuterClass {
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public interface ClipboardDataOrBuilder extends
      // @@protoc_insertion_point(interface_extends:ClipboardData)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.ContentType type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    int getTypeValue();
    /**
     * <code>.ContentType type = 1;</code>
     * @return The type.
     */
    ClipboardDataOuterClass.ContentType getType();

    /**
     * <code>string from = 2;</code>
     * @return The from.
     */
    java.lang.String getFrom();
    /**
     * <code>string from = 2;</code>
     * @return The bytes for from.
     */
    com.google.protobuf.ByteString
        getFromBytes();

    /**
     * <code>bytes content = 3;</code>
     * @return The content.
     */
    com.google.protobuf.ByteString getContent();

    @Override
    com.google.protobuf.MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
  }

  /**
   * Protobuf enum {@code ContentType}
   */
  public enum ContentType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>UNKNOWN = 0;</code>
     */
    UNKNOWN(0),
    /**
     * <code>STRING = 1;</code>
     */
    STRING(1),
    /**
     * <code>URL = 2;</code>
     */
    URL(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNKNOWN = 0;</code>
     */
    public static final int UNKNOWN_VALUE = 0;
    /**
     * <code>STRING = 1;</code>
     */
    public static final int STRING_VALUE = 1;
    /**
     * <code>URL = 2;</code>
     */
    public static final int URL_VALUE = 2;


    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ContentType valueOf(int value) {
      return forNumber(value);
    }

    public static ContentType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return STRING;
        case 2: return URL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalGetValueMap() {
      return internalValueMap;
    }
    public static final com.google.protobuf.Internal.EnumLiteMap<
        ContentType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
            @Override
            public ContentType findValueByNumber(int number) {
              return ContentType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return ContentTypeVerifier.INSTANCE;
    }

    public static final class ContentTypeVerifier implements
        com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new ContentTypeVerifier();
      @Override
      public boolean isInRange(int number) {
        return ContentType.forNumber(number) != null;
      }
    }

    public final int value;

    private ContentType(int value) {
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:ContentType)
  }

  /**
   * Protobuf type {@code ClipboardData}
   */
  public  static final class ClipboardData extends
      com.google.protobuf.GeneratedMessageLite<
          ClipboardData, ClipboardData.Builder> implements
      // @@protoc_insertion_point(message_implements:ClipboardData)
      ClipboardDataOrBuilder {
    public ClipboardData() {
      from_ = "";
      content_ = com.google.protobuf.ByteString.EMPTY;
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    public int type_;
    /**
     * <code>.ContentType type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.ContentType type = 1;</code>
     * @return The type.
     */
    @Override
    public ContentType getType() {
      ContentType result = ContentType.forNumber(type_);
      return result == null ? ContentType.UNRECOGNIZED : result;
    }
    /**
     * <code>.ContentType type = 1;</code>
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        type_ = value;
    }
    /**
     * <code>.ContentType type = 1;</code>
     * @param value The type to set.
     */
    private void setType(ContentType value) {
      type_ = value.getNumber();
      
    }
    /**
     * <code>.ContentType type = 1;</code>
     */
    private void clearType() {
      
      type_ = 0;
    }

    public static final int FROM_FIELD_NUMBER = 2;
    public java.lang.String from_;
    /**
     * <code>string from = 2;</code>
     * @return The from.
     */
    @Override
    public java.lang.String getFrom() {
      return from_;
    }
    /**
     * <code>string from = 2;</code>
     * @return The bytes for from.
     */
    @Override
    public com.google.protobuf.ByteString
        getFromBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(from_);
    }
    /**
     * <code>string from = 2;</code>
     * @param value The from to set.
     */
    private void setFrom(
        java.lang.String value) {
      value.getClass();
  
      from_ = value;
    }
    /**
     * <code>string from = 2;</code>
     */
    private void clearFrom() {
      
      from_ = getDefaultInstance().getFrom();
    }
    /**
     * <code>string from = 2;</code>
     * @param value The bytes for from to set.
     */
    private void setFromBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      from_ = value.toStringUtf8();
      
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    public com.google.protobuf.ByteString content_;
    /**
     * <code>bytes content = 3;</code>
     * @return The content.
     */
    @Override
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }
    /**
     * <code>bytes content = 3;</code>
     * @param value The content to set.
     */
    private void setContent(com.google.protobuf.ByteString value) {
      value.getClass();
  
      content_ = value;
    }
    /**
     * <code>bytes content = 3;</code>
     */
    private void clearContent() {
      
      content_ = getDefaultInstance().getContent();
    }

    public static ClipboardData parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClipboardData parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClipboardData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClipboardData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClipboardData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ClipboardData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ClipboardData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ClipboardData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClipboardData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ClipboardData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ClipboardData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ClipboardData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ClipboardData prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ClipboardData}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ClipboardData, Builder> implements
        // @@protoc_insertion_point(builder_implements:ClipboardData)
        ClipboardDataOuterClass.ClipboardDataOrBuilder {
      // Construct using ClipboardDataOuterClass.ClipboardData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.ContentType type = 1;</code>
       * @return The enum numeric value on the wire for type.
       */
      @Override
      public int getTypeValue() {
        return instance.getTypeValue();
      }
      /**
       * <code>.ContentType type = 1;</code>
       * @param value The enum numeric value on the wire for type to set.
       * @return This builder for chaining.
       */
      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }
      /**
       * <code>.ContentType type = 1;</code>
       * @return The type.
       */
      @Override
      public ContentType getType() {
        return instance.getType();
      }
      /**
       * <code>.ContentType type = 1;</code>
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(ContentType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }
      /**
       * <code>.ContentType type = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      /**
       * <code>string from = 2;</code>
       * @return The from.
       */
      @Override
      public java.lang.String getFrom() {
        return instance.getFrom();
      }
      /**
       * <code>string from = 2;</code>
       * @return The bytes for from.
       */
      @Override
      public com.google.protobuf.ByteString
          getFromBytes() {
        return instance.getFromBytes();
      }
      /**
       * <code>string from = 2;</code>
       * @param value The from to set.
       * @return This builder for chaining.
       */
      public Builder setFrom(
          java.lang.String value) {
        copyOnWrite();
        instance.setFrom(value);
        return this;
      }
      /**
       * <code>string from = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearFrom() {
        copyOnWrite();
        instance.clearFrom();
        return this;
      }
      /**
       * <code>string from = 2;</code>
       * @param value The bytes for from to set.
       * @return This builder for chaining.
       */
      public Builder setFromBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setFromBytes(value);
        return this;
      }

      /**
       * <code>bytes content = 3;</code>
       * @return The content.
       */
      @Override
      public com.google.protobuf.ByteString getContent() {
        return instance.getContent();
      }
      /**
       * <code>bytes content = 3;</code>
       * @param value The content to set.
       * @return This builder for chaining.
       */
      public Builder setContent(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setContent(value);
        return this;
      }
      /**
       * <code>bytes content = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearContent() {
        copyOnWrite();
        instance.clearContent();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ClipboardData)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ClipboardData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
            "type_",
            "from_",
            "content_",
          };
          java.lang.String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\u0208" +
              "\u0003\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ClipboardData> parser = PARSER;
          if (parser == null) {
            synchronized (ClipboardData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser(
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


    // @@protoc_insertion_point(class_scope:ClipboardData)
    public static final ClipboardData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ClipboardData();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          ClipboardData.class, DEFAULT_INSTANCE);
    }

    public static ClipboardData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<ClipboardData> PARSER;

    public static com.google.protobuf.Parser<ClipboardData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  // @@protoc_insertion_point(outer_class_scope)
}
