/*
 * Implements every IGCloudVoiceNotify callback shown here with an empty body, so a subclass
 * overrides only what it needs. GVoice's anonymous subclass overrides OnApplyMessageKey,
 * OnUploadFile, OnDownloadFile and OnPlayRecordedFile and calls super, which does nothing. Events
 * from the remaining callbacks, such as room and speech-to-text ones, are dropped.
 */
package com.obmerel.sdk.module;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * The class is package-private, so only classes in this package can extend it.
 */
class GVoiceNotify implements IGCloudVoiceNotify {
    @Override
    public void OnJoinRoom(int code, String roomName, int memberId) {

    }

    @Override
    public void OnQuitRoom(int code, String roomName) {

    }

    @Override
    public void OnMemberVoice(String roomName, int memberId, int status) {

    }

    @Override
    public void OnMemberVoice(int[] members, int count) {

    }

    @Override
    public void OnRoleChanged(int code, String roomName, int memberId, int role) {

    }

    @Override
    public void OnStatusUpdate(int status, String roomName, int memberId) {

    }

    @Override
    public void OnApplyMessageKey(int code) {

    }

    @Override
    public void OnUploadFile(int code, String filePath, String fileID) {

    }

    @Override
    public void OnDownloadFile(int code, String filePath, String fileID) {

    }

    @Override
    public void OnPlayRecordedFile(int code, String filePath) {

    }

    @Override
    public void OnSpeechToText(int code, String fileID, String result) {

    }

    @Override
    public void OnStreamSpeechToText(int code, int error, String result, String voicePath) {

    }

    @Override
    public void OnRecording(char[] data, int length) {

    }

    @Override
    public void OnEvent(int event, String info) {

    }
}
