/*
 * Shows thread categories five to a page in a pager, with one dot per page that is tinted to mark
 * the current page. setData stores the list, installs a fresh IndicatorPagerAdapter, rebuilds the
 * dots and registers a page listener that moves the highlight. The adapter inflates a five-slot
 * page and fills each slot from categories by absolute index. A tap on a category icon reports
 * that index and the category to the IndicatorItemClickListener. currentPage is the state shared
 * by the page listener and updateIndicator.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.bbs.ExtraThreadCategory;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager extends FrameLayout {

    public interface IndicatorItemClickListener {
        void onItemClick(int position, ExtraThreadCategory rvThreadCategory);
    }

    private List<ExtraThreadCategory> categories = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<>();

    private HackyViewPager viewPager;
    private LinearLayout indicatorContainer;

    private int selectedColor;
    private int normalColor;

    private int currentPage;


    public IndicatorViewPager(Context context) {
        this(context, null, 0);
    }


    public IndicatorViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and then added, so the layout_ attributes on the inflated root
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_indicator_pager, null);
        viewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_container_indicator_view_pager);
        addView(view);

        selectedColor = ContextCompat.getColor(getContext(), R.color.theme_blue);
        normalColor = ContextCompat.getColor(getContext(), R.color.indicator_title_normal);
    }

    private void updateIndicator(int oldPosition, int newPosition) {
        // After setData both positions are 0, so only the first dot is tinted. Otherwise the old
        // dot goes back to the normal color and the new dot gets the selected color. When old and
        // new are the same non-zero page, that dot is set normal and then selected, so it ends up
        // selected.
        if (oldPosition == newPosition && newPosition == 0) {
            indicators.get(newPosition).setColorFilter(selectedColor);
            return;
        }
        indicators.get(oldPosition).setColorFilter(normalColor);
        indicators.get(newPosition).setColorFilter(selectedColor);
    }

    /**
     * Ceiling of size / 5 in integer math: 5 categories give 1 page, 6 give 2 and 11 give 3. An
     * empty list gives (-1) / 5 + 1 = 1, because Java division truncates toward zero, so one page
     * and one dot are still built.
     */
    int getPageCount() {
        return (categories.size() - 1) / 5 + 1;
    }

    /**
     * The list passed in is stored, not copied; when a different list is passed, clear() empties
     * the previous list, which may belong to the caller.
     */
    public void setData(List<ExtraThreadCategory> data) {
        if (categories != data) categories.clear();
        categories = data;
        // Old pages are removed before the new adapter is attached, and the dots are then rebuilt
        // to match getPageCount.
        viewPager.removeAllViews();

        IndicatorPagerAdapter adapter = new IndicatorPagerAdapter();
        viewPager.setAdapter(adapter);

        indicators.clear();
        indicatorContainer.removeAllViews();

        int indicatorCount = getPageCount();
        for (int i = 0; i < indicatorCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.ic_indicator_dot);
            int paddingSize = DensityUtil.dp2px(2);
            imageView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            indicators.add(imageView);
            indicatorContainer.addView(imageView);
        }
        // currentPage restarts at 0 to match the new adapter's first page.
        currentPage = 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // updateIndicator needs the previous page, so currentPage is updated only after
                // the call.
                updateIndicator(currentPage, position);
                currentPage = position;
            }
        });
        updateIndicator(0, 0);
    }

    private class IndicatorPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem inflates a new page each time, so a destroyed page only needs to be
            // removed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // attachToRoot false applies the container's layout params; the view is added
            // explicitly at the end.
            View root = inflater.inflate(R.layout.item_indicator_page, container, false);
            SquareRoundImageView iconOne = root.findViewById(R.id.icon_one);
            TextView cateNameOne = root.findViewById(R.id.cate_name_one);

            SquareRoundImageView iconTwo = root.findViewById(R.id.icon_two);
            TextView cateNameTwo = root.findViewById(R.id.cate_name_two);

            SquareRoundImageView iconThree = root.findViewById(R.id.icon_three);
            TextView cateNameThree = root.findViewById(R.id.cate_name_three);

            SquareRoundImageView iconFour = root.findViewById(R.id.icon_four);
            TextView cateNameFour = root.findViewById(R.id.cate_name_four);

            SquareRoundImageView iconFive = root.findViewById(R.id.icon_five);
            TextView cateNameFive = root.findViewById(R.id.cate_name_five);

            // Slot i of page p shows category p * 5 + i. On a last page that is not full, the loop
            // stops at the end of the list and the remaining slots keep their layout defaults.
            // With 7 categories, page 1 fills slots 0 and 1 with categories 5 and 6.
            for (int i = 0; i < 5; i++) {
                // Declared final so the click listener below captures this slot's absolute index.
                final int index = position * 5 + i;
                if (index >= categories.size()) break;
                SquareRoundImageView imageView;
                TextView textView;
                switch (i) {
                    case 0:
                        imageView = iconOne;
                        textView = cateNameOne;
                        break;
                    case 1:
                        imageView = iconTwo;
                        textView = cateNameTwo;
                        break;
                    case 2:
                        imageView = iconThree;
                        textView = cateNameThree;
                        break;
                    case 3:
                        imageView = iconFour;
                        textView = cateNameFour;
                        break;
                    case 4:
                    // case 4 shares its branch with default, so every path assigns both views
                    // before they are used.
                    default:
                        imageView = iconFive;
                        textView = cateNameFive;
                }

                ImageUtil.loadImage(categories.get(index).icon_url, imageView);
                textView.setText(categories.get(index).name);

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // categories is read when the tap happens, so the lookup uses
                            // whichever list setData stored last.
                            itemClickListener.onItemClick(index, categories.get(index));
                        }
                    }
                });

            }

            container.addView(root);
            return root;
        }
    }


    private IndicatorItemClickListener itemClickListener;

    public void setOnItemClickListener(IndicatorItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
