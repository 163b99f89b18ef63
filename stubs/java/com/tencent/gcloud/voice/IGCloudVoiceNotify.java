// Stand-in for the GCloud voice SDK's notify interface (results handed out by GCloudVoiceEngine.Poll).
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {
    void OnJoinRoom(int code, String roomName, int memberId);

    void OnQuitRoom(int code, String roomName);

    void OnMemberVoice(String roomName, int memberId, int status);

    void OnMemberVoice(int[] members, int count);

    void OnRoleChanged(int code, String roomName, int memberId, int role);

    void OnStatusUpdate(int status, String roomName, int memberId);

    void OnApplyMessageKey(int code);

    void OnUploadFile(int code, String filePath, String fileID);

    void OnDownloadFile(int code, String filePath, String fileID);

    void OnPlayRecordedFile(int code, String filePath);

    void OnSpeechToText(int code, String fileID, String result);

    void OnStreamSpeechToText(int code, int error, String result, String voicePath);

    void OnRecording(char[] data, int length);

    void OnEvent(int event, String info);
}
