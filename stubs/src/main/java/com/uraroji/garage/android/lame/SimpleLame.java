// Stand-in for the SimpleLame MP3 encoder (JNI over the native LAME library, which cannot load here).
package com.uraroji.garage.android.lame;

/** Both calls were native: without the library they fail the way an unloaded native method does. */
public class SimpleLame {
    public static void initEncoder(int numChannels, int sampleRate, int bitRate, int mode, int quality) {
        throw new UnsatisfiedLinkError("native LAME library (mp3lame) is not available");
    }

    public static void encodeFile(String sourcePath, String targetPath) {
        throw new UnsatisfiedLinkError("native LAME library (mp3lame) is not available");
    }
}
