/*
 * Gives a value encoder a context that accepts exactly one value, a string or a boolean. It writes
 * that value through the owning ProtobufEncoder, using the field and skipDefault setting held in
 * its public fields. ProtobufEncoder sets those fields and clears valueWritten before each use.
 */
package protobuf;

import encoders.FieldDescriptor;

import java.io.IOException;

public final class ValueContext implements encoders.ValueEncoderContext {
    public boolean valueWritten = false;
    public FieldDescriptor fieldDescriptor;
    public boolean skipDefault = false;
    public final ProtobufEncoder encoder;

    public ValueContext(ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final encoders.ValueEncoderContext add(String value) throws IOException {
        // A second add of either kind within the same use throws EncodingException.
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeValue(this.fieldDescriptor, value, this.skipDefault);
            return this;
        }
        throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final encoders.ValueEncoderContext add(boolean value) throws IOException {
        if (!this.valueWritten) {
            this.valueWritten = true;
            this.encoder.encodeInt(this.fieldDescriptor, value ? 1 : 0, this.skipDefault);
            return this;
        }
        throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}
