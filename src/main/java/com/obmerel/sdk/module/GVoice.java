/*
 * Exposes voice-message recording through GCloudVoiceEngine as one module, and doAction picks an
 * operation by the recordType field of a JSON request. INIT must run first: it sets the record and
 * download file paths, initialises the engine, installs the notify handler and starts a timer that
 * drives Poll through pollHandler. Most operations answer at once. An upload started by
 * stopRecord, and every download, store their callback in a field and answer later from
 * OnUploadFile or OnDownloadFile. Replies from the operations carry recordType so the caller can
 * match each one to its request.
 */
package com.obmerel.sdk.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.obmerel.sdk.core.SDKCallback;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GVoice extends com.obmerel.sdk.core.Module {
    public static final String TAG = "GVoice";
    /**
     * Set only by INIT, under the activity's files directory. Until then it is null, and calls
     * that use it throw a NullPointerException, which doAction reports as code 1.
     */
    private File recordFile;
    /**
     * Every download is written to this one path, and OnDownloadFile then plays it.
     */
    private File downloadFile;
    /**
     * Only the latest callback is kept; a new upload replaces it, and OnUploadFile reports to
     * whichever callback is stored when it fires.
     */
    private SDKCallback uploadCallback;
    private SDKCallback downloadCallback;
    /**
     * Created in INIT, and cancelled in stop or by the next INIT.
     */
    private Timer pollTimer;
    /**
     * These are the values of the request's recordType field, and each reply echoes the value of
     * the operation it answers.
     */
    interface RecordType{
        int INIT = 0;
        int STARTRECORD = 1;
        int STOPRECORD = 2;
        int DOWNLOAD = 3;
        int STOPPLAY = 4;
        int PAUSEPLAY = 5;
        int RESUMEPLAY = 6;
        int VOICELEVEL = 7;
    }

    @Override
    public void start(Activity activity, String json, SDKCallback callback) {
        // Does no engine work and only reports success; the engine is set up later by an INIT
        // request.
        callback.onResult(0, "GVoice init succ");
    }

    @Override
    public void stop(Activity activity, SDKCallback callback) {
        // The timer is null until the first INIT, hence the check.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /**
     * Both gvoice_appId and gvoice_appKey must be set in Application, or the reply is code 1 and
     * nothing runs. A recordType matching no case returns with no callback at all; an exception
     * is answered with code 1.
     */
    @Override
    public void doAction( Activity activity, String json, SDKCallback callback) {
        Log.d(TAG, "GVoice appid ="+ Application.getApp().get("gvoice_appId"));
        Log.d(TAG, "GVoice appkey ="+ Application.getApp().get("gvoice_appKey"));
        if(Application.getApp().get("gvoice_appId") == null){
            callback.onResult(1, "GVoice do action failed: appid is null");
            return;
        }
        if(Application.getApp().get("gvoice_appKey") == null){
            callback.onResult(1, "GVoice do action failed: appv key is null");
            return;
        }
        try {
            // getIntValue reads a missing recordType as 0, so a request without it runs INIT.
            JSONObject jsonObject = JSON.parseObject(json);
            switch (jsonObject.getIntValue("recordType")) {
                case RecordType.INIT:
                    initEngine(activity, json, callback);
                    break;
                case RecordType.STARTRECORD:
                    startRecord(activity, json, callback);
                    break;
                case RecordType.STOPRECORD:
                    stopRecord(activity, json, callback);
                    break;
                case RecordType.DOWNLOAD:
                    downloadRecord(activity, json, callback);
                    break;
                case RecordType.STOPPLAY:
                    stopPlay(activity, json, callback);
                    break;
                case RecordType.PAUSEPLAY:
                    pausePlay(activity, json, callback);
                    break;
                case RecordType.RESUMEPLAY:
                    resumePlay(activity, json, callback);
                    break;
                case RecordType.VOICELEVEL:
                    getVoiceLevel(activity, json, callback);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            callback.onResult(1, "GVoice do action failed: " + e);
        }
    }

    private void initEngine(final Activity activity, final String json, SDKCallback callback) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // userId is null if the request lacks it, and it is passed to SetAppInfo as is.
            final String userId = jsonObject.getString("userId");

            // The file names are fixed, so every INIT points at the same two paths.
            recordFile = new File(activity.getFilesDir(), "recording"+".dat");
            downloadFile = new File(activity.getFilesDir(), "download"+".dat");

            GCloudVoiceEngine.getInstance().init(activity.getApplicationContext(), activity);
            GCloudVoiceEngine.getInstance().SetAppInfo((String)Application.getApp().get("gvoice_appId"), (String)Application.getApp().get("gvoice_appKey"), userId);
            GCloudVoiceEngine.getInstance().Init();

            // The notify captures INIT's activity and json, so later downloads call playRecord
            // with those values rather than the download request's.
            GCloudVoiceEngine.getInstance().SetNotify(new GVoiceNotify(){
                @Override
                public void OnApplyMessageKey(int errCode) {
                    super.OnApplyMessageKey(errCode);
                    Log.d(TAG, "OnApplyMessageKey: code ="+ errCode);
                }

                @Override
                public void OnUploadFile(int errCode, String filePath, String fileID){
                    super.OnUploadFile(errCode, filePath, fileID);
                    Log.d(TAG, "OnUploadFile: code ="+ errCode+ "filePath ="+ filePath+ "fileID ="+ fileID);
                    // 11: upload finished
                    if(errCode == 11){
                        JSONObject callbackjsonObject = new JSONObject();
                        callbackjsonObject.put("uploadFileID", fileID);
                        callbackjsonObject.put("recordType", RecordType.STOPRECORD);
                        // uploadCallback is set only by uploadRecord. The reply has code 0 and the
                        // file ID, which a caller later sends back as downloadFileID.
                        uploadCallback.onResult(0, callbackjsonObject);
                    }else{
                        // Any other errCode gives code 1 and no file ID.
                        JSONObject callbackjsonObject = new JSONObject();
                        callbackjsonObject.put("recordType", RecordType.STOPRECORD);
                        uploadCallback.onResult(1, callbackjsonObject);
                    }
                }

                @Override
                public void OnDownloadFile(int errCode, String filePath, String fileID) {
                    super.OnDownloadFile(errCode, filePath, fileID);
                    Log.d(TAG, "OnDownloadFile: code=" + errCode + "filePath=" + filePath + "fileID=" + fileID);
                    // 13: download finished
                    if (errCode == 13){
                        // Playback starts on each successful download, before the reply is sent.
                        playRecord(activity, json);
                        JSONObject callbackjsonObject = new JSONObject();
                        callbackjsonObject.put("downloadFileID", fileID);
                        callbackjsonObject.put("recordType", RecordType.DOWNLOAD);
                        downloadCallback.onResult(0, callbackjsonObject);
                    }else{
                        JSONObject callbackjsonObject = new JSONObject();
                        callbackjsonObject.put("recordType", RecordType.DOWNLOAD);
                        downloadCallback.onResult(1, callbackjsonObject);
                    }
                }

                @Override
                public void OnPlayRecordedFile(int errCode, String filePath){
                    super.OnPlayRecordedFile(errCode, filePath);
                    Log.d(TAG, "OnPlayRecordedFile: errCode:"+ errCode+ "|errMsg:"+ filePath);
                }
            });

            // Poll runs through pollHandler, not on the timer thread. Timer(true) is a daemon
            // thread: first run after 500 ms, then every 500 ms. A new INIT replaces the previous timer.
            TimerTask pollTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    pollHandler.sendMessage(msg);
                }
            };
            // Cancelling first keeps an earlier timer from posting polls alongside the new one.
            if (pollTimer != null) {
                pollTimer.cancel();
            }
            pollTimer = new Timer(true);
            pollTimer.schedule(pollTimerTask, 500, 500);

            // The message key result arrives later in OnApplyMessageKey, which only logs it, so
            // INIT reports success without waiting for it.
            GCloudVoiceEngine.getInstance().SetMode(1);
            GCloudVoiceEngine.getInstance().ApplyMessageKey(18000);

            JSONObject callbackjsonObject = new JSONObject();
            callbackjsonObject.put("recordType", RecordType.INIT);
            callback.onResult(0, callbackjsonObject);
        } catch (Exception e){
            e.printStackTrace();
            JSONObject callbackjsonObject = new JSONObject();
            callbackjsonObject.put("recordType", RecordType.INIT);
            callback.onResult(1, callbackjsonObject);
        }
    }

    private void startRecord(Activity activity, String json, SDKCallback callback){
        // Any playback is stopped before recording starts.
        GCloudVoiceEngine.getInstance().StopPlayFile();

        int ret = GCloudVoiceEngine.getInstance().StartRecording(recordFile.getAbsolutePath());
        Log.d(TAG,"startRecordGCloudVoice: retCode=" + ret);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordType", RecordType.STARTRECORD);
        // An engine return of 0 maps to code 0, and any other value maps to code 1.
        if(ret == 0) {
            callback.onResult(0, jsonObject);
        }else {
            callback.onResult(1, jsonObject);
        }
    }

    private void stopRecord(Activity activity, String json, SDKCallback callback){
        int ret = GCloudVoiceEngine.getInstance().StopRecording();
        Log.d(TAG,"stopRecordCloudVoice: retCode=" + ret);
        // A missing uploadFlag reads as false, so the stop is answered at once without an upload.
        boolean uploadFlag = JSON.parseObject(json).getBooleanValue("uploadFlag");
        // When both hold, no reply is sent here; the result comes later through OnUploadFile, with
        // 15000 passed as the timeout argument.
        if(ret == 0 && uploadFlag){
            uploadRecord(recordFile.getAbsolutePath(), 15000, callback);
        }else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recordType", RecordType.STOPRECORD);
            // For example, ret 0 with uploadFlag false gives code 0, and a nonzero ret gives code
            // 1 whatever the flag.
            callback.onResult(ret == 0 ? 0 : 1, jsonObject);
        }
    }

    /**
     * Ignores both arguments and always plays downloadFile.
     */
    private void playRecord(Activity activity, String json){
        GCloudVoiceEngine.getInstance().PlayRecordedFile(downloadFile.getAbsolutePath());
    }

    /**
     * Stop, resume and pause all report code 0 without checking any engine result.
     */
    private void stopPlay(final Activity activity, String json, SDKCallback callback){
        GCloudVoiceEngine.getInstance().StopPlayFile();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordType", RecordType.STOPPLAY);
        callback.onResult(0, jsonObject);
    }

    private void resumePlay(final Activity activity, String json, SDKCallback callback){
        GCloudVoiceEngine.getInstance().Resume();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordType", RecordType.RESUMEPLAY);
        callback.onResult(0, jsonObject);
    }

    private void pausePlay(final Activity activity, String json, SDKCallback callback){
        GCloudVoiceEngine.getInstance().Pause();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordType", RecordType.PAUSEPLAY);
        callback.onResult(0, jsonObject);
    }

    private void uploadRecord(String filePath, int timeout, SDKCallback callback){
        uploadCallback = callback;
        GCloudVoiceEngine.getInstance().UploadRecordedFile(filePath, timeout);
    }

    private void downloadRecord(final Activity activity, String json, SDKCallback callback){
        downloadCallback = callback;
        JSONObject jsonObject = JSON.parseObject(json);
        // A missing downloadFileID gives null, which is passed to the engine as is.
        String fileID = jsonObject.getString("downloadFileID");
        // No reply is sent here; downloadCallback receives the result in OnDownloadFile.
        GCloudVoiceEngine.getInstance().DownloadRecordedFile(fileID, downloadFile.getAbsolutePath(), 15000);
    }

    private void getVoiceLevel(final Activity activity, String json, SDKCallback callback){
        int micLevel = GCloudVoiceEngine.getInstance().GetMicLevel();
        int level = 0;

        Log.d(TAG, "getGCloudVoiceLevel: micLevel = " + micLevel);
        // Buckets the raw mic level into 0 to 5: 0 gives 0, 1 to 500 gives 1, 501 to 1000 gives 2,
        // up to 3000 gives 3, up to 5000 gives 4, and above that gives 5. For example, 800 gives
        // 2, and negative values fall into 1.
        if (micLevel == 0)
            level = 0;
        else if (micLevel <= 500)
            level = 1;
        else if (micLevel <= 1000)
            level = 2;
        else if (micLevel <= 3000)
            level = 3;
        else if (micLevel <= 5000)
            level = 4;
        else
            level = 5;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("micLv", level);
        jsonObject.put("recordType", RecordType.VOICELEVEL);
        callback.onResult(0, jsonObject);
    }

    /**
     * Handler() without a Looper binds to the looper of the thread that first initialises the
     * GVoice class, so Poll runs there. It is static, so all GVoice instances share it.
     */
    static final Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, as posted by the poll timer, triggers Poll.
            if (msg.what == 1) {
                GCloudVoiceEngine.getInstance().Poll();
            }
        }
    };
}
