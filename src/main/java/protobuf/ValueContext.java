package protobuf;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Lets a value encoder write exactly one value for the field set by ProtobufEncoder. A second add
 * before the next reset throws EncodingException.
 */
public final class ValueContext implements ValueEncoderContext {
    public boolean valueWritten = false;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault = false;
    public final ProtobufEncoder encoder;

    public ValueContext(ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            // Uses the field and skipDefault that ProtobufEncoder stored just before calling the
            // value encoder.
            this.encoder.encodeValue(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeInt(this.fieldDescriptor, value ? 1 : 0, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(float value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeValue(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(double value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeValue(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(int value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeInt(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(long value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeLong(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncoderContext add(byte[] value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeValue(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}
