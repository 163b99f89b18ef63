/*
 * A slide-to-verify puzzle dialog: a SeekBar drives a SwipeCaptchaView, and the outcome goes to an
 * optional SDKCallback. onCreate inflates the layout and wires both widgets, then loads one of
 * four remote images at random. Dragging moves the piece, and releasing the bar asks the view to
 * match. Success disables the bar and dismisses the dialog. Failure rebuilds the puzzle and
 * fetches a new image. onStop resets the view and the bar, so the dialog is ready to be shown
 * again.
 */
package com.obmerel.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obmerel.sdk.R;
import com.obmerel.sdk.core.SDKCallback;

import java.util.Random;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 验证码的对话框
 */

public class CaptchaDialog extends Dialog {
    private static final String TAG = "CaptchaDialog";

    /**
     * Optional listener for the result: code 0 on success, 1 on failure; while it is null, results
     * are not reported.
     */
    private SDKCallback sdkCallback;

    private SwipeCaptchaView captchaView;
    private SeekBar dragBar;

    public CaptchaDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        // Keeps a touch outside the dialog from cancelling it.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 关闭时重置拼图和滑块
        captchaView.resetCaptcha();
        dragBar.setEnabled(true);
        dragBar.setProgress(0);
    }

    public void setSDKCallback(SDKCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    private void initViews() {
        captchaView = findViewById(R.id.swipeCaptchaView);
        dragBar = findViewById(R.id.dragBar);
        captchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getContext(), "恭喜你啊，验证成功！", Toast.LENGTH_SHORT).show();
                // Blocks further dragging during the 500 ms delay before the dialog closes.
                dragBar.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The result is reported first and the dialog is dismissed after it, both
                        // on the Handler created in this callback.
                        if (sdkCallback != null) {
                            sdkCallback.onResult(0, "captcha check succ");
                        }
                        CaptchaDialog.this.dismiss();
                    }
                }, 500);
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Toast.makeText(getContext(), "你有80%的可能是机器人，现在走还来得及", Toast
                        .LENGTH_LONG)
                        .show();
                // Rebuilds the puzzle on the current image and rewinds the bar before the failure
                // is reported.
                resetDrag();
                if (sdkCallback != null) {
                    sdkCallback.onResult(1, "captcha check failed");
                }
                // Fetches a new random image, and createCaptcha runs again once it arrives.
                loadRandomCaptchaImage();
            }
        });
        dragBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress runs from 0 to the max set in onStartTrackingTouch and is passed
                // straight to the view as the swipe value.
                captchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The range is refreshed on each touch start, so it follows the view's current max
                // swipe value.
                dragBar.setMax(captchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // A match is only checked when the user releases the bar, not while dragging.
                captchaView.matchCaptcha();
            }
        });

        loadRandomCaptchaImage();
    }

    /**
     * 随机加载拼图
     */
    private void loadRandomCaptchaImage() {
        String[] urls =
                new String[]{"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556703572&di=805aeea25a0c90fbd35012e7eaacfd78&imgtype=jpg&er=1&src=http%3A%2F%2Fpic.51yuansu.com%2Fpic3%2Fcover%2F02%2F31%2F54%2F59c13bcd601e1_610.jpg",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556108910053&di=9a4287deadb668fece56a54a82a35543&imgtype=0&src=http%3A%2F%2Fimg1.ph.126.net%2FqkookXyZa9UcT8lzU14P9g%3D%3D%2F6631571342026849831.png",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556109033376&di=f4f0feb763a15e4a09cde06807ad7843&imgtype=0&src=http%3A%2F%2Fwx3.sinaimg.cn%2Flarge%2F007HcGRVly1g26wmis5p7j30rs0fmkhw.jpg",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1556109160961&di=d73a16138874c3d63a8fc0776c5e11de&imgtype=0&src=http%3A%2F%2Fwww.automarket.net.cn%2Fimg%2Fmotor%2F141020170119132918907.jpg"};

        // nextFloat is in [0, 1), so the product is in [0, 4) and floor gives an index 0 to 3; for
        // example, 0.8 gives 3.2 and index 3.
        String url = urls[(int) Math.floor(urls.length * new Random().nextFloat())];

        // The load is asynchronous; only onResourceReady is overridden, so the view changes only
        // after a bitmap arrives.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> transition) {
                        captchaView.setImageBitmap(resource);
                        // Called after setImageBitmap, so the puzzle is created on the image that
                        // was just loaded.
                        captchaView.createCaptcha();
                    }
                });

    }

    /**
     * 重置滑块
     */
    private void resetDrag() {
        // Creates a new puzzle without loading a new image; the bar is enabled and moved back to 0
        // to match it.
        captchaView.createCaptcha();
        dragBar.setEnabled(true);
        dragBar.setProgress(0);

    }
}
