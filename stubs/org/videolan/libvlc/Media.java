/* Stand-in for LibVLC, a renderer whose natives are Android-only: it decodes no picture, but keeps a player's state and reads the picture size and length of an MPEG program stream. */
package org.videolan.libvlc;

import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class Media {
    /** How much of each end of the file is read for the headers and the clocks. */
    public static final int PROBE_BYTES = 1 << 20;

    public static class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }
    }

    public static class VideoTrack {
        public int width;
        public int height;
        public int sarNum = 1;
        public int sarDen = 1;
        public int orientation = 0;
    }

    public final LibVLC libVLC;
    /** The picture size from the first MPEG video sequence header, null when there is none. */
    public VideoTrack videoTrack;
    /** From the first to the last pack clock, in milliseconds; 0 when not found. */
    public long length;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        // Only a local file path is read; LibVLC would also open other schemes, such as http.
        if (uri.getPath() != null) {
            try (RandomAccessFile file = new RandomAccessFile(uri.getPath(), "r")) {
                parse(file.getChannel());
            } catch (IOException e) {
                // Unreadable: no picture size and no length.
            }
        }
    }

    public Media(LibVLC libVLC, FileDescriptor fd) {
        this.libVLC = libVLC;
        try {
            parse(new FileInputStream(fd).getChannel());
        } catch (IOException e) {
            // Unreadable: no picture size and no length.
        }
    }

    private void parse(FileChannel channel) throws IOException {
        long size = channel.size();
        byte[] head = read(channel, 0, (int) Math.min(size, PROBE_BYTES));
        long tailStart = Math.max(0, size - PROBE_BYTES);
        byte[] tail = read(channel, tailStart, (int) (size - tailStart));
        videoTrack = sequenceHeader(head);
        long first = -1;
        for (int i = 0; i + 9 < head.length && first < 0; i++) {
            first = packClock(head, i);
        }
        long last = -1;
        for (int i = tail.length - 10; i >= 0 && last < 0; i--) {
            last = packClock(tail, i);
        }
        length = first >= 0 && last > first ? (last - first) / 90 : 0;
    }

    private static byte[] read(FileChannel channel, long position, int count) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(count);
        while (buffer.hasRemaining() && channel.read(buffer, position + buffer.position()) > 0) {
            // keep reading
        }
        return buffer.array();
    }

    private static boolean startCode(byte[] b, int i, int code) {
        return b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1 && (b[i + 3] & 0xFF) == code;
    }

    /** The 90 kHz system clock of a pack header (start code 0xBA) at i, or -1. */
    static long packClock(byte[] b, int i) {
        if (!startCode(b, i, 0xBA)) {
            return -1;
        }
        long b0 = b[i + 4] & 0xFF, b1 = b[i + 5] & 0xFF, b2 = b[i + 6] & 0xFF, b3 = b[i + 7] & 0xFF, b4 = b[i + 8] & 0xFF;
        if ((b0 & 0xC0) == 0x40) {
            // MPEG-2: '01' then the 33-bit clock base, split by marker bits.
            return ((b0 & 0x38) << 27) | ((b0 & 0x03) << 28) | (b1 << 20) | ((b2 & 0xF8) << 12)
                    | ((b2 & 0x03) << 13) | (b3 << 5) | (b4 >> 3);
        }
        // MPEG-1: '0010' then the 33-bit clock, split by marker bits.
        return ((b0 & 0x0E) << 29) | (b1 << 22) | ((b2 & 0xFE) << 14) | (b3 << 7) | (b4 >> 1);
    }

    /** The picture size and aspect of the first video sequence header (start code 0xB3). */
    static VideoTrack sequenceHeader(byte[] b) {
        for (int i = 0; i + 7 < b.length; i++) {
            if (startCode(b, i, 0xB3)) {
                VideoTrack track = new VideoTrack();
                track.width = ((b[i + 4] & 0xFF) << 4) | ((b[i + 5] & 0xF0) >> 4);
                track.height = ((b[i + 5] & 0x0F) << 8) | (b[i + 6] & 0xFF);
                int aspect = (b[i + 7] & 0xF0) >> 4;
                // Codes 2 and 3 give the display aspect 4:3 and 16:9; the pixel aspect follows.
                int darNum = aspect == 2 ? 4 : aspect == 3 ? 16 : 0;
                int darDen = aspect == 2 ? 3 : aspect == 3 ? 9 : 0;
                if (darNum > 0 && track.width > 0) {
                    int num = darNum * track.height;
                    int den = darDen * track.width;
                    int gcd = java.math.BigInteger.valueOf(num).gcd(java.math.BigInteger.valueOf(den)).intValue();
                    track.sarNum = num / gcd;
                    track.sarDen = den / gcd;
                }
                return track;
            }
        }
        return null;
    }
}
