// Replaces the JCVideoPlayer fork's media factory (shrunk a_2): makes the media manager for a screen type.
package fm.jiecao.jcvideoplayer_lib;

public abstract class MediaFactory {
    protected final int screenType;

    public MediaFactory(int screenType) {
        this.screenType = screenType;
    }

    public abstract MediaManager createMediaManager();
}
