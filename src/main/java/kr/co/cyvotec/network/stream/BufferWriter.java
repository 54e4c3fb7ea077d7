/*
 * Builds an outgoing packet in a fixed-size ByteBuffer, writing fields in order with the chosen
 * byte order; getBuffer returns it in write mode, so it needs flip() before being read or sent.
 */
package kr.co.cyvotec.network.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferWriter {
    private String mCharsetName;
    private ByteBuffer mBuffer;


    public BufferWriter(boolean bigEndian, String charsetName, int maxPacketSize) {

        mCharsetName = charsetName;
        mBuffer = ByteBuffer.allocate(maxPacketSize);
        mBuffer.order(bigEndian == true ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    }


    public ByteBuffer getBuffer() {
        return mBuffer;
    }

    public void putInt(int value) throws Exception {
        mBuffer.putInt(value);
    }


    public void putLong(long value) throws Exception {
        mBuffer.putLong(value);
    }


    public void putShort(short value) throws Exception {
        mBuffer.putShort(value);
    }

    /**
     * Writes exactly length bytes, the encoded text followed by zero padding; text that encodes to
     * more than length bytes makes arraycopy throw.
     */
    public void putString(String value, int length) throws Exception {
        byte[] buffer = new byte[length];


        byte[] valueBuffer = value.getBytes(mCharsetName);
        System.arraycopy(valueBuffer, 0, buffer, 0, valueBuffer.length);

        mBuffer.put(buffer);
    }



}
