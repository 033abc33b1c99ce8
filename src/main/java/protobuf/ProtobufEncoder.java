/*
 * Writes objects as protobuf wire-format bytes to an OutputStream. The add overloads and
 * encodeValue dispatch on each value's runtime type. Strings, byte arrays and nested messages are
 * written length-delimited, and floating-point values are written at fixed width. Integers use the
 * field's configured encoding, collections repeat the field, and maps become key/value entry
 * messages. Nested messages go through encodeMessage, which briefly swaps the shared output field
 * for a byte counter to learn the length first, and custom scalar types go through the single
 * shared ValueContext.
 */
package protobuf;

import builders.ProtobufBuilder;

import descriptors.FieldDescriptorBuilder;

import encoders.FieldDescriptor;

import mapentries.MapEntryEncoder;

import protoenums.NumberedProtoEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements encoders.ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final MapEntryEncoder MAP_ENTRY_ENCODER;
    /**
     * Looked up by the value's exact runtime class, so a subclass of a registered type does not
     * match and falls through to the later branches.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final encoders.ObjectEncoder fallbackEncoder;
    public final ValueContext valueContext = new ValueContext(this);
    /**
     * Not final, because encodeMessage points it at a length counter during its measuring pass and
     * then restores it.
     */
    public OutputStream output;

    // Key and value descriptors used when encoding map entries
    static {
        FieldDescriptorBuilder keyBuilder = new FieldDescriptorBuilder("key");
        ProtobufBuilder keyProtobuf = ProtobufBuilder.newBuilder();
        keyProtobuf.tag = 1;
        keyBuilder.addAnnotation(keyProtobuf.build());
        KEY_DESCRIPTOR = keyBuilder.build();
        FieldDescriptorBuilder valueBuilder = new FieldDescriptorBuilder("value");
        ProtobufBuilder valueProtobuf = ProtobufBuilder.newBuilder();
        valueProtobuf.tag = 2;
        valueBuilder.addAnnotation(valueProtobuf.build());
        VALUE_DESCRIPTOR = valueBuilder.build();
        MAP_ENTRY_ENCODER = new MapEntryEncoder(1);
    }

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, Map objectEncoders, Map valueEncoders, encoders.ObjectEncoder fallbackEncoder) {
        this.output = byteArrayOutputStream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException when the descriptor carries no Protobuf config, so every field
     * written with a key needs one.
     */
    public static int getFieldNumber(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.properties.get(Protobuf.class);
        if (protobuf != null) {
            return ((ProtobufConfig) protobuf).tag;
        }
        throw new encoders.EncodingException("Field has no @Protobuf config");
    }

    public final ProtobufEncoder encodeValue(FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        if (value == null) {
            return this;
        }
        if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (skipDefault && charSequence.length() == 0) {
                return this;
            }
            // The key is the field number shifted left by 3, with the wire type in the low bits.
            // For field 1 as a string the key is (1 << 3) | 2 = 10, so "hi" is written as 10, 2
            // and then its two UTF-8 bytes. The length is the UTF-8 byte count, not the char
            // count.
            writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
            writeVarint32(bytes.length);
            this.output.write(bytes);
        } else {
            if (value instanceof Collection) {
                Iterator it = ((Collection) value).iterator();
                while (it.hasNext()) {
                    // Each element is written as its own occurrence of the same field, with
                    // skipDefault false so that zeros and empty strings inside a collection are
                    // kept.
                    encodeValue(fieldDescriptor, it.next(), false);
                }
                return this;
            }
            if (value instanceof Map) {
                for (Map.Entry next : (Set<Map.Entry>) ((Map) value).entrySet()) {
                    // Each map entry becomes one nested message under the map's field number.
                    encodeMessage(MAP_ENTRY_ENCODER, fieldDescriptor, next, false);
                }
                return this;
            } else if (value instanceof Double) {
                double doubleValue = ((Double) value).doubleValue();
                if (!skipDefault || doubleValue != 0.0d) {
                    writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 1);
                    this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
                }
            } else if (value instanceof Float) {
                float floatValue = ((Float) value).floatValue();
                if (!skipDefault || floatValue != 0.0f) {
                    writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 5);
                    this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                }
            } else if (value instanceof Number) {
                encodeLong(fieldDescriptor, ((Number) value).longValue(), skipDefault);
            } else if (value instanceof Boolean) {
                encodeInt(fieldDescriptor, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
            } else if (value instanceof byte[]) {
                byte[] byteArray = (byte[]) value;
                if (!skipDefault || byteArray.length != 0) {
                    writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
                    writeVarint32(byteArray.length);
                    this.output.write(byteArray);
                }
            } else {
                // Order for other types: a registered object encoder, then a registered value
                // encoder, then protobuf enums by number, then plain enums by ordinal, and last
                // the fallback encoder as a nested message.
                encoders.ObjectEncoder objectEncoder = (encoders.ObjectEncoder) this.objectEncoders.get(value.getClass());
                if (objectEncoder != null) {
                    encodeMessage(objectEncoder, fieldDescriptor, value, skipDefault);
                    return this;
                }
                encoders.Encoder valueEncoder = (encoders.ValueEncoder) this.valueEncoders.get(value.getClass());
                if (valueEncoder != null) {
                    ValueContext context = this.valueContext;
                    // The shared context is reset before each use, so its one-value rule applies
                    // per value and not per encoder.
                    context.valueWritten = false;
                    context.fieldDescriptor = fieldDescriptor;
                    context.skipDefault = skipDefault;
                    valueEncoder.encode(value, context);
                } else {
                    if (value instanceof ProtoEnum) {
                        // Enums always pass skipDefault true, so an enum whose number or ordinal
                        // is 0 is never written, even inside a collection.
                        encodeInt(fieldDescriptor, ((NumberedProtoEnum) value).number, true);
                    } else if (value instanceof Enum) {
                        encodeInt(fieldDescriptor, ((Enum) value).ordinal(), true);
                    } else {
                        encodeMessage(this.fallbackEncoder, fieldDescriptor, value, skipDefault);
                    }
                }
            }
        }
        return this;
    }

    public final void encodeInt(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        // With skipDefault true, a zero returns before the config lookup, so a zero on a field
        // without Protobuf config is skipped instead of throwing.
        if (!skipDefault || value != 0) {
            Protobuf protobuf = (Protobuf) fieldDescriptor.properties.get(Protobuf.class);
            if (protobuf == null) {
                throw new encoders.EncodingException("Field has no @Protobuf config");
            }
            ProtobufConfig config = (ProtobufConfig) protobuf;
            // 0: varint, 1: zigzag varint, 2: fixed width
            int ordinal = config.intEncoding.ordinal();
            int tag = config.tag;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        writeVarint32((tag << 3) | 5);
                        this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
                    }
                } else {
                    writeVarint32(tag << 3);
                    // Zigzag maps small negative numbers to small unsigned values. For -1 it gives
                    // (-1 >> 31) ^ (-1 << 1) = -1 ^ -2 = 1, and for 1 it gives 0 ^ 2 = 2.
                    writeVarint32((value >> 31) ^ (value << 1));
                }
            } else {
                writeVarint32(tag << 3);
                writeVarint32(value);
            }
        }
    }

    @Override
    public final encoders.ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        // Values added this way skip defaults: null, empty strings and byte arrays, zero numbers,
        // false and empty messages are left out.
        encodeValue(fieldDescriptor, value, true);
        return this;
    }

    public final void encodeLong(FieldDescriptor fieldDescriptor, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Protobuf protobuf = (Protobuf) fieldDescriptor.properties.get(Protobuf.class);
        if (protobuf != null) {
            ProtobufConfig config = (ProtobufConfig) protobuf;
            // 0: varint, 1: zigzag varint, 2: fixed width
            int ordinal = config.intEncoding.ordinal();
            int tag = config.tag;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        writeVarint32((tag << 3) | 1);
                        this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
                    }
                } else {
                    writeVarint32(tag << 3);
                    // The same zigzag as the int form, over 64 bits. The fixed branch above writes
                    // 8 bytes under wire type 1, where the int form uses 4 bytes under wire type
                    // 5.
                    writeVarint64((value >> 63) ^ (value << 1));
                }
            } else {
                writeVarint32(tag << 3);
                writeVarint64(value);
            }
            return;
        }
        throw new encoders.EncodingException("Field has no @Protobuf config");
    }

    @Override
    public final encoders.ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        encodeInt(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final encoders.ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        encodeLong(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final encoders.ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        encodeInt(fieldDescriptor, value ? 1 : 0, true);
        return this;
    }

    public final void encodeMessage(encoders.ObjectEncoder objectEncoder, FieldDescriptor fieldDescriptor, Object value, boolean skipDefault) throws IOException {
        long size;
        // First pass only measures the encoded length of the message
        try (LengthOutputStream lengthOutputStream = new LengthOutputStream()) {
            OutputStream outputStream = this.output;
            this.output = lengthOutputStream;
            // The finally restores the real output even if encode throws, so a failed measurement
            // never sends later writes into the counter.
            try {
                objectEncoder.encode(value, this);
            } finally {
                this.output = outputStream;
            }
            size = lengthOutputStream.size;
        }
        // An encoder that writes nothing measures 0 bytes, and with skipDefault that drops the
        // whole field, key included.
        if (skipDefault && size == 0) {
            return;
        }
        writeVarint32((getFieldNumber(fieldDescriptor) << 3) | 2);
        writeVarint64(size);
        // The encoder runs again on the real stream and must write the same bytes as in the
        // measuring pass, because the length already written depends on them. Each nesting level
        // repeats this, so a message nested d levels deep is encoded 2^d times.
        objectEncoder.encode(value, this);
    }

    public final void writeVarint32(int value) throws IOException {
        // Writes seven bits per byte, low group first, with the high bit set while more bytes
        // follow. For 300: 300 & 127 = 44, and 44 | 128 = 172; then 300 >>> 7 = 2, so the bytes
        // are 172, 2. The unsigned shift makes a negative int take five bytes.
        while ((value & (-128)) != 0) {
            this.output.write((value & 127) | 128);
            value >>>= 7;
        }
        this.output.write(value & 127);
    }

    public final void writeVarint64(long value) throws IOException {
        // The same loop on a long, so a negative long takes ten bytes. The int cast keeps only the
        // low seven bits being written.
        while (((-128) & value) != 0) {
            this.output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.output.write(((int) value) & 127);
    }
}
