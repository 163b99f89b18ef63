// Stand-in for the GCloud voice engine: no microphone or sound device, a folder under java.io.tmpdir as the voice server.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GCloudVoiceEngine {
    private static final int UPLOAD_DONE = 11;
    private static final int DOWNLOAD_DONE = 13;
    private static final int FAILED = 1;

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();
    private static final File store = new File(System.getProperty("java.io.tmpdir"), "gcloudvoice");

    private final Queue<Runnable> results = new ConcurrentLinkedQueue<>();
    private IGCloudVoiceNotify notify;
    private FileOutputStream recording;
    private String playing;
    private boolean paused;

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        return 0;
    }

    public int SetAppInfo(String appId, String appKey, String openId) {
        return 0;
    }

    public int Init() {
        return 0;
    }

    public int SetMode(int mode) {
        return 0;
    }

    /**
     * Never queues OnApplyMessageKey, the callback through which the SDK reports the key's
     * outcome.
     */
    public int ApplyMessageKey(int msTimeout) {
        return 0;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    /** Hands queued results to the notify, on the calling thread. */
    public int Poll() {
        Runnable result;
        while (notify != null && (result = results.poll()) != null) {
            result.run();
        }
        return 0;
    }

    /**
     * The file is created empty and nothing is ever written to it, whereas the SDK records
     * microphone audio into it until StopRecording.
     */
    public synchronized int StartRecording(String filePath) {
        if (recording != null) {
            return FAILED;
        }
        try {
            recording = new FileOutputStream(filePath);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    public synchronized int StopRecording() {
        if (recording == null) {
            return FAILED;
        }
        try {
            recording.close();
            return 0;
        } catch (IOException e) {
            return FAILED;
        } finally {
            recording = null;
        }
    }

    public int UploadRecordedFile(final String filePath, int msTimeout) {
        final String fileID = UUID.randomUUID().toString();
        final boolean ok = copy(new File(filePath), new File(store, fileID));
        results.add(new Runnable() {
            @Override
            public void run() {
                notify.OnUploadFile(ok ? UPLOAD_DONE : FAILED, filePath, ok ? fileID : null);
            }
        });
        return 0;
    }

    public int DownloadRecordedFile(final String fileID, final String filePath, int msTimeout) {
        final boolean ok = fileID != null && fileID.indexOf('/') < 0
                && copy(new File(store, fileID), new File(filePath));
        results.add(new Runnable() {
            @Override
            public void run() {
                notify.OnDownloadFile(ok ? DOWNLOAD_DONE : FAILED, filePath, fileID);
            }
        });
        return 0;
    }

    private static boolean copy(File from, File to) {
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Nothing plays and no OnPlayRecordedFile result is ever queued, whereas the SDK reports the
     * end of playback through that callback.
     */
    public synchronized int PlayRecordedFile(String filePath) {
        if (!new File(filePath).isFile()) {
            return FAILED;
        }
        playing = filePath;
        paused = false;
        return 0;
    }

    public synchronized int StopPlayFile() {
        playing = null;
        paused = false;
        return 0;
    }

    public synchronized int Pause() {
        if (playing == null || paused) {
            return FAILED;
        }
        paused = true;
        return 0;
    }

    public synchronized int Resume() {
        if (playing == null || !paused) {
            return FAILED;
        }
        paused = false;
        return 0;
    }

    public int GetMicLevel() {
        return 0;
    }
}
