/*
 * Shows a user's daily sign-in record and the rewards for consecutive sign-in streaks, and sends
 * sign-in and reward-conversion requests. initData fetches the statistics, sorts the day keys and
 * reward levels into lists that DayAdapter and ConvertAdapter read by position, then refreshes the
 * description text and the sign button. The sign button and each conversion button post a request
 * and, on success, call initData again so the whole screen is rebuilt from fresh statistics. Both
 * adapters read the shared fields signInfo, signDays, dayKeys, convertLevelMap and levelKeys,
 * which are set only by a display_success statistics response.
 */
package com.alex.e.fragment.menu;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.base.BaseCompatFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.SignInfo;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.AppSettings;
import com.alex.app.util.DateUtil;
import com.alex.app.util.DensityUtil;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.UserManager;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignFragment extends BaseCompatFragment {
    @BindView(R.id.tv_signDesc)
    TextView mTvSignDesc;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.gv_days)
    GridView mGvDays;
    @BindView(R.id.lv_convert)
    ListView mLvConvert;
    @BindView(R.id.tv_bi)
    TextView tv_bi;

    /**
     * Parsed statistics from the last display_success response; the adapters read the streak
     * length and base reward from it.
     */
    private SignInfo signInfo;

    /**
     * Day key to sign state; the value "0" marks a day not signed, any other value a signed one.
     */
    private Map<String, String> signDays;

    /**
     * Sorted keys of signDays; the grid's positions index into this list.
     */
    private List<String> dayKeys;

    /**
     * Reward level in days mapped to its multiplier.
     */
    private Map<Integer, Double> convertLevelMap;

    private List<Integer> levelKeys;

    /**
     * Starts true and changes only when today's key appears in signDays, so if it is absent the
     * previous value stays.
     */
    private boolean canSign = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initViews() {
        //设置分割线
        View view = new View(getContext());
        // A 0.5 dp coloured header view serves as the top divider of the reward list; on older
        // platform versions ListView accepts header views only before setAdapter, which
        // updateSignDesc calls.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5f));
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sign_split_line));
        mLvConvert.addHeaderView(view);

        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击签到
                ApiClient.requestWithParams(SignFragment.this, new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Success reloads the statistics, and the reload recomputes canSign, which
                        // is what turns the button into its signed state.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            initData();
                        } else if (TextUtils.equals(result.action, "must_login")) {
                            // Both login-related answers put the fragment into its loading state;
                            // a bad login key logs the user out first.
                            setLoading(true);
                        } else if (TextUtils.equals(result.action, "user_login_key_error")) {
                            //先退出登录
                            UserManager.logout();
                            setLoading(true);
                        } else {
                            DialogUtils.showInfo(getHostActivity(), result.value);
                        }
                        // Runs after every branch, whatever the action, storing today's date
                        // string followed by the user's bbsUid.
                        AppConfig.setUserToken(DateUtil.getTodayDate() + AppSession.getUserData().bbsUid);
                    }
                }, "c", "sign", "a", "register");
            }
        });
        tv_bi.setText("连续签到兑换" + AppSettings.getMoneyUnitName());
    }

    @Override
    protected void initData() {
        String params[] = {"c", "sign", "a", "statistics"};
        ApiClient.requestWithParams(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // The generic handler sees every response first; the rest of the method runs only
                // for display_success.
                ResultHandler.handleResult(getContext(), result);
                if (!TextUtils.equals(result.action, "display_success")) {
                    return;
                }
                signInfo = JsonUtil.parseObject(result.value, SignInfo.class);
                signDays = signInfo.signYmd;
                //读取日期key
                dayKeys = new ArrayList<>();
                for (String strKey : signDays.keySet()) {
                    dayKeys.add(strKey);
                }
                // Keys are compared as strings; for equal-length yyyyMMdd keys this gives
                // chronological order, oldest first.
                Collections.sort(dayKeys);
                //转换等级及其奖励信息
                convertLevelMap = signInfo.convertLevels;

                levelKeys = new ArrayList<>();
                for (Integer intKey : convertLevelMap.keySet()) {
                    levelKeys.add(intKey);
                }
                // Integer keys sort numerically, so the reward list runs from the shortest streak
                // to the longest.
                Collections.sort(levelKeys);

                updateSignDesc();

                //当前日期是否已登记
                String todayDate = DateUtil.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd");
                // Today's key is built in the same yyyyMMdd form as the signDays keys, so
                // containsKey can match it.
                if (signDays.containsKey(todayDate)) {
                    // A value of 0 means today is listed but not yet signed; any other number
                    // means signed.
                    if (Integer.valueOf(signDays.get(todayDate)) == 0) {
                        canSign = true;
                    } else {
                        canSign = false;
                    }
                }
                updateSignButton();
            }
        }, params);
    }

    /**
     * The clickable primary-colour state invites a sign-in; the other state greys the button and
     * stops it taking clicks.
     */
    public void updateSignButton() {
        if (canSign) {
            mTvSign.setText("签到");
            mTvSign.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mTvSign.setClickable(true);
        } else {
            mTvSign.setText("已签到");
            mTvSign.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_select_ico_n));
            mTvSign.setClickable(false);
        }
    }

    /**
     * 签到信息
     */
    protected void updateSignDesc() {
        // Fresh adapters are set on every successful reload, so the grid and list show the newly
        // sorted keys.
        mTvSignDesc.setText(
                "上次兑换时间:" + signInfo.convertFinallyTime + "\n" +
                        "上次签到时间:" + signInfo.signFinallyTime + "\n" +
                        "已累计签到:" + signInfo.runningDays);
        //设置gridview
        mGvDays.setAdapter(new DayAdapter());
        //设置listview
        mLvConvert.setAdapter(new ConvertAdapter());
    }

    /**
     * 签到列表
     */
    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dayKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return signDays.get(dayKeys.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one; the label and icon are reset
            // below for every position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sign_gv_date_list, null);
            }
            TextView tvData = convertView.findViewById(R.id.tv_date);
            ImageView tvType = convertView.findViewById(R.id.tv_state_ico);
            //读取时间
            String str = dayKeys.get(position);
            // Keeps the last four characters of the key as MMdd; the first two become the month
            // and the last two the day, joined by a hyphen.
            str = str.substring(str.length() - 4, str.length());
            String month = str.substring(0, 2);
            String day = str.substring(2, str.length());
            tvData.setText(month + "-" + day);

            // Compares the raw string, so only exactly "0" shows the unsigned icon.
            if (getItem(position).equals("0")) {
                //未签到
                tvType.setImageResource(R.drawable.ico_point_normal);
            } else {
                tvType.setImageResource(R.drawable.ico_point_select);
            }
            return convertView;
        }

    }

    /**
     * 连续签到奖励
     */
    private class ConvertAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return levelKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return convertLevelMap.get(levelKeys.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sign_lv_convert_list, parent, false);
            }
            TextView tvLevel = convertView.findViewById(R.id.tv_level);
            TextView tvMoney = convertView.findViewById(R.id.tv_money);
            // Reward shown is days × multiplier × signBaseMoneyNum truncated by the int cast: 7
            // days at 1.5 with base 10 gives 105, while 3 days at 1.1 with base 1 gives 3.3, cut
            // to 3. The convert button appears only once runningDays reaches the row's day count,
            // e.g. a streak of 5 shows it for levels 1, 3 and 5 but not 7.
            Button btnConvert = convertView.findViewById(R.id.btn_convert);
            //等级
            tvLevel.setText(levelKeys.get(position) + "天");
            //奖励积分
            tvMoney.setText((int) (levelKeys.get(position) * convertLevelMap.get(levelKeys.get(position)) * signInfo.signBaseMoneyNum) + AppSettings.getMoneyUnitName());
            //可兑换 or 不可兑换
            if (signInfo.runningDays >= levelKeys.get(position)) {
                //可兑换
                btnConvert.setVisibility(View.VISIBLE);
                //设置兑换按钮事件
                btnConvert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A recycled row gets a new listener on every bind, so the request carries
                        // this row's final position and its day count as dayNum.
                        ApiClient.requestWithParams(SignFragment.this, new ResultConsumer<Result>() {
                            @Override
                            public void next(Result result) throws Exception {
                                if ("operate_parse_success".equals(result.action)) {
                                    // Takes the text between the first and second ':' of the
                                    // response value and drops its last character, e.g. "a:25!"
                                    // becomes "25".
                                    String convertScore = result.value.split(":")[1];
                                    ToastUtil.show("已成功兑换 :   " + convertScore.substring(0, convertScore.length() - 1) + AppSettings.getMoneyUnitName());
                                    // Reloading after a conversion updates the streak and
                                    // therefore which convert buttons are shown.
                                    initData();
                                }
                            }
                        }, "c", "sign", "a", "convert", "dayNum", String.valueOf(levelKeys.get(position)));
                    }
                });
            } else {
                //不可兑换
                btnConvert.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

}
