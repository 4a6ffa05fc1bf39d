// Replaces the JCVideoPlayer fork's media manager (shrunk g_2): the media player is a device and is not rebuilt, so nothing ever plays.
package fm.jiecao.jcvideoplayer_lib;

public class MediaManager {
    /** Starts playing the url; false when no player is available (always, on this host). */
    public boolean prepare(String url) {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Lets go of the player; there is none on this host. */
    public void release() {
    }
}
