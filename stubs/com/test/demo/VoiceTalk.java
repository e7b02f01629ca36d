/*
 * Stand-in for the NVR voice talk helper (two-way audio with a Hikvision device through its SDK).
 * No device can be logged in here, so a talk never starts: startVoiceTalk returns -1. Closing the
 * audio and stopping when no talk runs succeed.
 */
package com.test.demo;

public class VoiceTalk {

    public static void closeAudio() {
    }

    /**
     * @return 对讲句柄，失败时小于0
     */
    public static int startVoiceTalk(int loginId, int voiceChannel) {
        return -1;
    }

    public static boolean stopVoiceTalk() {
        return true;
    }
}
