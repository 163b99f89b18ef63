// Stand-in for an image loader (with(context).load(url).asBitmap().into(target)): fetches with okhttp and decodes
// with BitmapFactory off the main thread, then hands the bitmap to the target on the main thread.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader asBitmap() {
        return this;
    }

    public void into(final BitmapTarget<Bitmap> target) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "load failed: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null) {
                        Log.e(TAG, "load failed: " + url + " (http " + response.code() + ")");
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(bitmap, null);
                        }
                    });
                }
            }
        });
    }
}
