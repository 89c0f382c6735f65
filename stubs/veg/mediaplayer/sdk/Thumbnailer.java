// Stand-in for the VXG player SDK's Thumbnailer: opens nothing, hands back a solid grey frame and
// keeps waking the waiter Open returned until the frame is taken or Close is called, so a wait
// begun after Open cannot hang. Not the library.
package veg.mediaplayer.sdk;

import android.content.Context;

import java.nio.ByteBuffer;

public class Thumbnailer {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private final Object mWaiter = new Object();
    private volatile boolean mDone;

    public Thumbnailer(Context context) {
    }

    /** Returns the object to wait on; it is notified every 20 ms until getFrame or Close. */
    public Object Open(String url) {
        Thread notifier = new Thread(() -> {
            while (!mDone) {
                synchronized (mWaiter) {
                    mWaiter.notifyAll();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        notifier.setDaemon(true);
        notifier.start();
        return mWaiter;
    }

    /** An opaque grey WIDTH x HEIGHT frame in ARGB_8888 byte order (R, G, B, A per pixel). */
    public ThumbnailFrame getFrame() {
        mDone = true;
        ByteBuffer data = ByteBuffer.allocate(WIDTH * HEIGHT * 4);
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            data.put((byte) 0x80).put((byte) 0x80).put((byte) 0x80).put((byte) 0xFF);
        }
        data.rewind();
        return new ThumbnailFrame(data, WIDTH, HEIGHT);
    }

    public void Close() {
        mDone = true;
    }

    public static class ThumbnailFrame {
        private final ByteBuffer mData;
        private final int mWidth;
        private final int mHeight;

        ThumbnailFrame(ByteBuffer data, int width, int height) {
            mData = data;
            mWidth = width;
            mHeight = height;
        }

        public ByteBuffer getData() {
            return mData;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
