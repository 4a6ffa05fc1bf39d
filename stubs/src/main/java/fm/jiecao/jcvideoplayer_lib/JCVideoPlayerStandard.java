// Replaces the JCVideoPlayer fork's JCVideoPlayerStandard: the standard controls shown per state, and the live status overlay the live player shows or hides (members keep the fork's shrunk names).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    /** Start button. */
    public ImageView i;
    /** Top bar and bottom bar. */
    public ViewGroup o;
    public ViewGroup p;
    /** Bottom progress line. */
    public ProgressBar S;
    /** Loading indicator. */
    public ProgressBar T;
    /** Thumbnail. */
    public ImageView V;
    /** The thumbnail under the name the older screens use. */
    public ImageView thumbImageView;
    /** Back button of the fullscreen top bar. */
    public ImageView W;
    /** Surface container. */
    public FrameLayout surfaceContainer;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void j(Context context) {
        super.j(context);
        if (getLayoutId() == 0) buildViews(context);
        i.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        W.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (c == SCREEN_FULLSCREEN) c0();
            }
        });
    }

    private void buildViews(Context context) {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        float dp = getResources().getDisplayMetrics().density;
        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setId(idOf("surface_container"));
        surfaceContainer.setBackgroundColor(Color.BLACK);
        addView(surfaceContainer, new LayoutParams(match, match));
        V = new ImageView(context);
        V.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbImageView = V;
        addView(V, new LayoutParams(match, match));
        o = new LinearLayout(context);
        W = new ImageView(context);
        o.addView(W, new LinearLayout.LayoutParams((int) (48 * dp), (int) (48 * dp)));
        addView(o, new LayoutParams(match, (int) (48 * dp), Gravity.TOP));
        p = new LinearLayout(context);
        addView(p, new LayoutParams(match, (int) (40 * dp), Gravity.BOTTOM));
        S = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(S, new LayoutParams(match, (int) (2 * dp), Gravity.BOTTOM));
        T = new ProgressBar(context);
        addView(T, new LayoutParams(wrap, wrap, Gravity.CENTER));
        i = new ImageView(context);
        i.setId(idOf("start"));
        addView(i, new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.CENTER));
        LinearLayout liveStatus = new LinearLayout(context);
        liveStatus.setId(idOf("layout_player_live_status"));
        addView(liveStatus, new LayoutParams(wrap, wrap, Gravity.TOP | Gravity.START));
    }

    /** Sets the url with extra arguments (e.g. a title) on a normal screen. */
    public boolean setUp(String url, Object... objects) {
        return A(url, SCREEN_NORMAL, objects);
    }

    /** Visibility of: top bar, bottom bar, start button, loading, thumbnail, back button, bottom progress. */
    public void Y(int top, int bottom, int start, int loading, int thumb, int back, int bottomProgress) {
        o.setVisibility(top);
        p.setVisibility(bottom);
        i.setVisibility(start);
        T.setVisibility(loading);
        V.setVisibility(thumb);
        W.setVisibility(back);
        S.setVisibility(bottomProgress);
    }

    private int fullscreen(int visibility) {
        return c == SCREEN_FULLSCREEN ? visibility : INVISIBLE;
    }

    @Override
    public void M() {
        Y(fullscreen(VISIBLE), INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, fullscreen(VISIBLE), INVISIBLE);
    }

    @Override
    public void K() {
        Y(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    /** Playing with controls shown. */
    @Override
    public void Z() {
        Y(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, fullscreen(VISIBLE), INVISIBLE);
    }

    /** Playing with controls hidden. */
    @Override
    public void I() {
        Y(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    public void N() {
        Y(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, fullscreen(VISIBLE), INVISIBLE);
    }

    @Override
    public void E() {
        Y(fullscreen(VISIBLE), INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, fullscreen(VISIBLE), INVISIBLE);
    }

    /** Start button image for the state; the app's players set their own images. */
    @Override
    public void b0() {
        if (i != null) i.setSelected(b == STATE_PLAYING);
    }
}
