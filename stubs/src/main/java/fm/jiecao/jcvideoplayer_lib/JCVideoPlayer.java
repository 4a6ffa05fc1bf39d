// Replaces the JCVideoPlayer fork's JCVideoPlayer: player view and state machine (members keep the fork's shrunk names; no media device, so a start ends in the error state).
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_LIST = 1;
    public static final int SCREEN_FULLSCREEN = 2;

    /** Requested orientation while fullscreen (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public static int J = 4;
    /** Shared flags the app's players set (L, M); kept for them, the stand-in does not read them. */
    public static boolean L = true;
    public static boolean M = false;

    private static JCVideoPlayer sCurrent;

    /** Current state (STATE_*). */
    public int b = -1;
    /** Current screen (SCREEN_*). */
    public int c = SCREEN_NORMAL;
    /** Flag the app's players set; kept for them. */
    public boolean d;
    /** The url set up. */
    public String f = "";
    public Object[] objects;
    /** Width and height ratio; when both are set the height follows the width. */
    public int q_2;
    public int r;
    /** Whether a touch on the surface is being handled. */
    protected boolean B;
    private int normalOrientation = -1;

    public JCVideoPlayer(Context context) {
        super(context);
        j(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        j(context);
    }

    /** Builds the views: the layout of getLayoutId(), or the subclass's own when it is 0. */
    public void j(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
    }

    public int getLayoutId() {
        return 0;
    }

    public MediaManager getMediaManagerInstance() {
        return new MediaManager();
    }

    /** Sets the url, the screen and extra arguments (e.g. a title) and shows the normal state. */
    public boolean A(String url, int screen, Object... objects) {
        if (!TextUtils.isEmpty(f) && TextUtils.equals(f, url) && b != -1) return false;
        f = url;
        c = screen;
        this.objects = objects;
        setUiWitStateAndScreen(STATE_NORMAL);
        return true;
    }

    public void setUiWitStateAndScreen(int state) {
        b = state;
        switch (state) {
            case STATE_NORMAL:
                M();
                break;
            case STATE_PREPARING:
                K();
                break;
            case STATE_PLAYING:
                Z();
                break;
            case STATE_PAUSE:
                N();
                break;
            case STATE_ERROR:
            case STATE_AUTO_COMPLETE:
                E();
                break;
            default:
                break;
        }
        b0();
    }

    /** Start button: prepare (then error: no device), pause or resume. */
    protected void startOrToggle() {
        if (b == STATE_NORMAL || b == STATE_ERROR || b == STATE_AUTO_COMPLETE) {
            if (TextUtils.isEmpty(f)) return;
            if (sCurrent != null && sCurrent != this) sCurrent.f0();
            sCurrent = this;
            setUiWitStateAndScreen(STATE_PREPARING);
            if (getMediaManagerInstance().prepare(f)) {
                T();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        q(1, 0);
                    }
                });
            }
        } else if (b == STATE_PLAYING) {
            getMediaManagerInstance().pause();
            setUiWitStateAndScreen(STATE_PAUSE);
        } else if (b == STATE_PAUSE) {
            getMediaManagerInstance().resume();
            setUiWitStateAndScreen(STATE_PLAYING);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == idOf("start")) startOrToggle();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == idOf("surface_container")) {
            B = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        }
        return false;
    }

    protected int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** Playback is prepared and starts. */
    public void T() {
        setUiWitStateAndScreen(STATE_PLAYING);
    }

    /** The media player reports an error. */
    public void q(int what, int extra) {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    /** The media player reports info (701/702 buffering start/end). */
    public void r(int what, int extra) {
    }

    /** Goes fullscreen in the orientation J. */
    public void H() {
        Activity activity = activity();
        if (activity != null) {
            normalOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(J);
        }
        c = SCREEN_FULLSCREEN;
        setUiWitStateAndScreen(b);
    }

    /** Leaves fullscreen. */
    public void c0() {
        Activity activity = activity();
        if (activity != null && normalOrientation != -1) activity.setRequestedOrientation(normalOrientation);
        c = SCREEN_NORMAL;
        setUiWitStateAndScreen(b);
    }

    /** Stops playing and returns to the normal state. */
    public void f0() {
        if (b == STATE_PLAYING || b == STATE_PREPARING || b == STATE_PAUSE) getMediaManagerInstance().pause();
        if (sCurrent == this) sCurrent = null;
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) sCurrent.f0();
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (q_2 > 0 && r > 0 && c != SCREEN_FULLSCREEN) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * r / q_2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // UI of each state, drawn by the subclass.
    public void M() {
    }

    public void K() {
    }

    public void Z() {
    }

    public void I() {
    }

    public void N() {
    }

    public void E() {
    }

    public void b0() {
    }
}
