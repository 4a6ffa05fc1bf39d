// Replaces the JCVideoPlayer fork's player initializer (shrunk b_2): chooses the media factory a PlayerManager uses.
package fm.jiecao.jcvideoplayer_lib;

public abstract class PlayerInitializer {
    private MediaFactory mediaFactory;

    public abstract void initialize();

    public void setMediaFactory(MediaFactory factory) {
        mediaFactory = factory;
    }
}
