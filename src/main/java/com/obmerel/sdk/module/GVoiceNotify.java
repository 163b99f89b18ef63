package com.obmerel.sdk.module;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

/**
 * No-op implementation of every IGCloudVoiceNotify callback, so a subclass overrides only what it
 * needs. The super calls in GVoice therefore do nothing. Room, member, speech-to-text and
 * recording events are dropped here.
 */
class GVoiceNotify implements IGCloudVoiceNotify {
    @Override
    public void OnJoinRoom(int i, String s, int i1) {

    }

    @Override
    public void OnQuitRoom(int i, String s) {

    }

    @Override
    public void OnMemberVoice(String s, int i, int i1) {

    }

    @Override
    public void OnMemberVoice(int[] ints, int i) {

    }

    @Override
    public void OnRoleChanged(int i, String s, int i1, int i2) {

    }

    @Override
    public void OnStatusUpdate(int i, String s, int i1) {

    }

    @Override
    public void OnApplyMessageKey(int i) {

    }

    @Override
    public void OnUploadFile(int i, String s, String s1) {

    }

    @Override
    public void OnDownloadFile(int i, String s, String s1) {

    }

    @Override
    public void OnPlayRecordedFile(int i, String s) {

    }

    @Override
    public void OnSpeechToText(int i, String s, String s1) {

    }

    @Override
    public void OnStreamSpeechToText(int i, int i1, String s, String s1) {

    }

    @Override
    public void OnRecording(char[] chars, int i) {

    }

    @Override
    public void OnEvent(int i, String s) {

    }
}
