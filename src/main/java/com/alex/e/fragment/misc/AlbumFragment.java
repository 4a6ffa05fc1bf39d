/*
 * Shows one image for a pager host activity, with a zoomable full-size image swapped in over a
 * thumbnail. If the shared-element enter transition is in use and hasn't run yet, the thumbnail
 * loads first and releases the postponed enter transition whether it loads or fails. The full
 * image then loads when the window transition ends. In every other case the full image loads at
 * once. When the full image request is done, the switcher shows the photo view, and that view
 * becomes the one reported by getTransitionView. transitionExecuted survives recreation, so the
 * thumbnail path runs at most once.
 */
package com.alex.e.fragment.misc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.ImageViewPagerActivity;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.im.SomeImage;
import com.alex.e.misc.SimpleRequestListener;
import com.alex.e.thirdparty.photoview.PhotoView;
import com.alex.app.transition.TransitionCompat;
import com.alex.e.transition.TransitionListener;
import com.alex.app.util.LinkDispatcher;
import com.alex.app.util.ImageUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class AlbumFragment extends BaseCompatFragment {
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.image)
    PhotoView imageView;
    @BindView(R.id.thumbLayout)
    View mThumbLayout;
    @BindView(R.id.switcher)
    ViewSwitcher mSwitcher;

    private String imageUrl;
    private String thumbUrl;
    private boolean useSharedElement;
    private boolean useTransition = false;
    /**
     * Set as soon as the thumbnail path starts and saved in instance state, so a recreated
     * fragment loads the full image directly.
     */
    private boolean transitionExecuted = false;
    private boolean useHardwareLayer = false;
    private boolean allowSave = true;
    /**
     * The thumbnail until the full image request finishes, then the photo view.
     */
    private View transitionView;

    /**
     * The listener removes itself on the first transition end, so each registration loads the full
     * image once.
     */
    private void addTransitionListener(final Window window) {
        TransitionCompat.addTransitionListener(window, new TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                TransitionCompat.removeTransitionListener(window, this);
                loadFullImage();
            }
        });
    }

    /**
     * Child 1 of the switcher holds the full image; mSwitcher is null once the bindings are
     * cleared.
     */
    private void showImageView() {
        if (mSwitcher != null) {
            mSwitcher.setDisplayedChild(1);
        }
    }

    /**
     * Loads at original size with no animation, and does nothing if the fragment has no context.
     */
    private void loadFullImage() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Glide.with(context).load(imageUrl)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new SimpleRequestListener<String, GlideDrawable>() {
                    @Override
                    protected void onDone() {
                        super.onDone();
                        transitionView = imageView;
                        showImageView();
                    }

                    @Override
                    protected void onSuccess(GlideDrawable resource) {
                        super.onSuccess(resource);
                        // setUserVisible gets false when ImageUtil.isLongImage judges the image's
                        // intrinsic size long, and true otherwise.
                        if (resource != null && getHostActivity() != null) {
                            ((ImageViewPagerActivity) getHostActivity()).setUserVisible(!ImageUtil.isLongImage(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()));
                        }
                    }
                })
                .into(imageView);
    }

    private void startLoad() {
        // Takes the thumbnail path only while the transition is in use and has not yet run.
        if (useTransition && !transitionExecuted) {
            loadThumbnailThenFull();
        } else {
            loadFullImage();
        }
    }

    private void loadThumbnailThenFull() {
        transitionExecuted = true;
        // Load thumbnail and wait for enter transition to complete
        addTransitionListener(getHostActivity().getWindow());
        ImageUtil.loadIntoTarget(thumbUrl, new GlideDrawableImageViewTarget(thumbnail) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // The postponed enter transition is released on failure too, so the window
                // transition can still end and trigger the full image load.
                startPostponedEnterTransition();
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                startPostponedEnterTransition();
            }
        });
    }

    /**
     * Arguments are stored under keys "0" to "4", and onCreate reads them back in that order.
     */
    public static AlbumFragment newInstance(Parcelable item, boolean loadAll, boolean useSharedElement, boolean useHardwareLayer, boolean allowSave) {
        Bundle args = new Bundle();
        args.putParcelable("0", item);
        args.putBoolean("1", loadAll);
        args.putBoolean("2", useSharedElement);
        args.putBoolean("3", useHardwareLayer);
        args.putBoolean("4", allowSave);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        startLoad();
    }

    @Override
    protected void initViews() {
        if (useHardwareLayer) {
            // With useHardwareLayer set, the photo view is switched to a software layer.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Zoom is limited to between 1x and 6x, and a double tap goes to 2x.
        imageView.setMaximumScale(6.0f);
        imageView.setMinimumScale(1.0f);
        imageView.setDoubleTapScaleLevel(2.0f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) {
                    getHostActivity().onBackPressed();
                }
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LinkDispatcher.showImageDialog(getHostActivity(), imageUrl, allowSave);
                return true;
            }
        });

        // The thumbnail serves as the transition view until the full image request finishes.
        transitionView = thumbnail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tile_location_picture_preview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        SomeImage item = bundle.getParcelable("0");
        boolean loadAll = getArguments().getBoolean("1");
        useSharedElement = getArguments().getBoolean("2");
        useHardwareLayer = getArguments().getBoolean("3");
        allowSave = getArguments().getBoolean("4");

        // Lazy loading is on whenever loadAll is false.
        setLazyLoad(!loadAll);
        if (item != null) {
            imageUrl = item.url;
            thumbUrl = item.thumbUrl;
        }
        // The transition is used only on API 21 or higher, and only when loadAll and
        // useSharedElement are both true.
        useTransition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && loadAll;
        useTransition = useTransition & useSharedElement;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("transition_executed", transitionExecuted);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Restores the flag so that a recreated fragment skips the thumbnail path.
        if (savedInstanceState != null) {
            transitionExecuted = savedInstanceState.getBoolean("transition_executed", false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public View getTransitionView() {
        return transitionView;
    }

    @Override
    public void startPostponedEnterTransition() {
        // Does nothing unless the transition is in use and a host activity is attached.
        if (useTransition && getHostActivity() != null) {
            getHostActivity().supportStartPostponedEnterTransition();
        }
    }
}
