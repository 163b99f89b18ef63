// Stand-in for android-gif-drawable's GifDrawable (native-only decoder): the first frame, held for one loop's duration.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends BitmapDrawable {
    private final int duration;
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running = true;

    public GifDrawable(Resources res, int id) throws IOException {
        this(res, read(res, id));
    }

    private GifDrawable(Resources res, byte[] gif) throws IOException {
        super(res, BitmapFactory.decodeByteArray(gif, 0, gif.length));
        if (getBitmap() == null) {
            throw new IOException("not a decodable GIF");
        }
        duration = delays(gif);
        // The library calls listeners after every finished loop, numbering loops from 0; here they
        // are called once, with 0, one loop's duration after construction, and listeners added
        // after that are never called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AnimationListener listener : listeners) {
                    if (running) {
                        listener.onAnimationCompleted(0);
                    }
                }
            }
        }, duration);
    }

    private static byte[] read(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Sum of the Graphic Control Extensions' delays (1/100 s each), in ms. */
    private static int delays(byte[] d) {
        int ms = 0;
        int i = 13;
        if ((d[10] & 0x80) != 0) {
            i += 3 << ((d[10] & 7) + 1);
        }
        while (i < d.length && d[i] != 0x3B) {
            if (d[i] == 0x21) {
                if ((d[i + 1] & 0xFF) == 0xF9) {
                    ms += ((d[i + 4] & 0xFF) | (d[i + 5] & 0xFF) << 8) * 10;
                }
                i += 2;
            } else if (d[i] == 0x2C) {
                int packed = d[i + 9];
                i += 10;
                if ((packed & 0x80) != 0) {
                    i += 3 << ((packed & 7) + 1);
                }
                i++;
            } else {
                break;
            }
            while (i < d.length && d[i] != 0) {
                i += (d[i] & 0xFF) + 1;
            }
            i++;
        }
        return ms;
    }

    public int getDuration() {
        return duration;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * The library's stop halts the animation, while this one only suppresses that single callback.
     */
    public void stop() {
        running = false;
    }
}
