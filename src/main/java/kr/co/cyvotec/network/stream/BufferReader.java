/*
 * Reads fixed-width fields in order from a ByteBuffer, each call advancing its position in the
 * buffer's own byte order; strings are fixed-length, NUL-padded fields decoded with the given
 * charset.
 */
package kr.co.cyvotec.network.stream;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class BufferReader {

    private ByteBuffer mByteBuffer;
    private String mCharsetName;

    public BufferReader(ByteBuffer buffer, String charsetName) {
        mByteBuffer = buffer;
        mCharsetName = charsetName;
    }

    public int getInt() {
        return mByteBuffer.getInt();
    }

    public long getLong() {
        return mByteBuffer.getLong();
    }

    public short getShort() {
        return mByteBuffer.getShort();
    }

    public byte getByte() {
        return mByteBuffer.get();
    }

    /**
     * Always consumes length bytes; length must be at least 1, since an empty result makes
     * charAt(0) throw. Returns null for a leading NUL or an unknown charset, else the text before
     * the first NUL, e.g. 'A','B',0,0 gives "AB".
     */
    public String getString(int length) {
        String value = null;

        byte[] buffer = new byte[length];

        mByteBuffer.get(buffer);

        try {
            value = new String(buffer, mCharsetName);

            if(value.charAt(0) == '\0') {
                value = null;
            } else {
                value = value.split("\0")[0];
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return value;
    }

    public ByteBuffer getBuffer() {
        return mByteBuffer;
    }

}
