// Replaces the JCVideoPlayer fork's player manager (shrunk c_2): a media manager set up by a PlayerInitializer; screenType is shared by all players.
package fm.jiecao.jcvideoplayer_lib;

public class PlayerManager extends MediaManager {
    public static int screenType;

    private PlayerInitializer initializer;

    public void setInitializer(PlayerInitializer initializer) {
        this.initializer = initializer;
        initializer.initialize();
    }
}
