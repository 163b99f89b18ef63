/*
 * Runs the gvoice action through each recordType and checks both the reply the engine hears and
 * the state the voice engine keeps. The state covers the playing file and the paused flag. It
 * records and uploads to get a file id, downloads and plays that file, pauses, resumes, stops
 * playback and reads the mic level. It then removes gvoice_appId from the application values and
 * shows that the same init call then fails.
 */
package com.obmerel.proxy.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.Application;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

public class GVoiceTest extends GameTestBase {

    @Test
    public void recordsUploadsDownloadsPlaysAndNeedsAppId() throws Exception {
        startGame();
        // In order: 0 with a user id, 1, 2, 1 again, then 2 with uploadFlag, which is the one
        // whose reply carries uploadFileID.
        assertEquals(0, voice(0, ",\"userId\":\"u1\"").getIntValue("code"));
        assertEquals(0, voice(1, "").getIntValue("code"));
        assertEquals(0, voice(2, "").getIntValue("code"));
        assertEquals(0, voice(1, "").getIntValue("code"));
        JSONObject upload = voice(2, ",\"uploadFlag\":true");
        assertEquals(0, upload.getIntValue("code"));
        String fileId = upload.getJSONObject("msg").getString("uploadFileID");
        assertNotNull(fileId);

        JSONObject download = voice(3, ",\"downloadFileID\":\"" + fileId + "\"");
        assertEquals(0, download.getIntValue("code"));
        assertEquals(fileId, download.getJSONObject("msg").getString("downloadFileID"));
        // A downloaded file is played from download.dat in the files dir, and the engine's playing
        // field holds that path.
        File played = new File(activity.getFilesDir(), "download.dat");
        assertEquals(played.getAbsolutePath(), engine("playing"));
        assertEquals(1, voice(3, ",\"downloadFileID\":\"no-such-id\"").getIntValue("code"));

        // Type 5 sets paused, 6 clears it, and 4 leaves nothing playing. Type 7 reports micLv 0.
        assertEquals(0, voice(5, "").getIntValue("code"));
        assertEquals(true, engine("paused"));
        assertEquals(0, voice(6, "").getIntValue("code"));
        assertEquals(false, engine("paused"));
        assertEquals(0, voice(4, "").getIntValue("code"));
        assertNull(engine("playing"));
        JSONObject level = voice(7, "");
        assertEquals(0, level.getIntValue("code"));
        assertEquals(0, level.getJSONObject("msg").getIntValue("micLv"));

        Map<String, Object> values = ReflectionHelpers.getField(Application.getApp(), "values");
        // Without gvoice_appId, the init reply is code 1 with a message string.
        values.remove("gvoice_appId");
        JSONObject reply = voice(0, ",\"userId\":\"u1\"");
        assertEquals(1, reply.getIntValue("code"));
        assertEquals("GVoice do action failed: appid is null", reply.getString("msg"));
    }

    /** Sends a gvoice request and waits for the reply the engine hears next. */
    private JSONObject voice(int recordType, String more) throws Exception {
        // Counted before the call so that replies to earlier requests are skipped.
        final int seen = calls.size();
        GameBridge.gameCall("gvoice", "{\"recordType\":" + recordType + more + "}");
        waitFor(() -> reply(seen) != null);
        JSONObject reply = reply(seen);
        // Failure replies carry a string msg, so the echoed recordType is only checked when msg is
        // an object.
        if (reply.get("msg") instanceof JSONObject) {
            assertEquals(recordType, reply.getJSONObject("msg").getIntValue("recordType"));
        }
        return reply;
    }

    private JSONObject reply(int seen) {
        // Takes the first gvoice script after seen, not the last one, so a reply is matched to the
        // request just sent.
        return calls.stream().skip(seen).filter(c -> "gvoice".equals(c.getString("action")))
                .findFirst().orElse(null);
    }

    private Object engine(String field) {
        return ReflectionHelpers.getField(GCloudVoiceEngine.getInstance(), field);
    }
}
