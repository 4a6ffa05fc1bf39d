/*
 * Lists cached log file names and uploads the cache as a zip. initViews sets up the RecyclerView
 * with LogAdapter and calls loadLogFiles, which fills the adapter from FastCache. onActionClick
 * runs an RxJava chain: it zips the cache folder, posts the result as a multipart part through
 * ApiClient while a MessageProgressDialog shows progress, and closes the dialog on success or
 * failure.
 */
package com.alex.e.fragment.log;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.CommonViewHolder;
import com.alex.app.adapter.StatefulAdapter;
import com.alex.app.base.BaseCompatFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextSubscriber;
import com.alex.app.net.NoopSubscriber;
import com.alex.app.net.ProgressRequestBody;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.AppSession;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.e.bean.misc.Result;
import com.alex.e.misc.NextObserver;
import com.alex.e.thirdparty.cache.FastCache;
import com.alex.e.view.DividerItemDecoration;
import com.alex.e.view.OrangeSwipeRefreshLayout;
import com.alex.progress.MessageProgressDialog;
import com.alex.progress.ProgressTracker;

import io.reactivex.functions.Function;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DevelopLogFragment extends BaseCompatFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout swipeRefreshLayout;
    protected LinearLayoutManager layoutManager;
    protected LogAdapter adapter;


    public static DevelopLogFragment newInstance() {

        Bundle args = new Bundle();
        DevelopLogFragment fragment = new DevelopLogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionClick() {
        // One dialog is shared by the subscribe, progress, success and error steps below, so each
        // of them shows, updates or dismisses the same window.
        final MessageProgressDialog progressDialog = new MessageProgressDialog(activity);
        // The empty string only seeds the chain; map ignores it and works on the cache paths.
        io.reactivex.Observable.just("").
                map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        // Zips the internal cache folder to the external cache path, which the
                        // next step opens as the file to send.
                        ApkIntentUtil.zipFolder(FastCache.getCacheDirPath(getHostActivity()), FastCache.getExternalCacheDirPath());
                        return FastCache.getExternalCacheDirPath();
                    }
                }).flatMap(new Function<String, io.reactivex.ObservableSource<Result>>() {

            @Override
            public io.reactivex.ObservableSource<Result> apply(String path) throws Exception {
                HashMap<String, RequestBody> hashMap = new LinkedHashMap<>();
                // The key closes the quoted part name and adds a filename attribute. When placed
                // inside name="...", the part is labelled log_file plus the uid plus .zip, e.g.
                // log_file123.zip for uid 123.
                String keyName = "log_file\"; filename=\"log_file" + AppSession.getBbsUid() + ".zip";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The tracker counts bytes written through ProgressRequestBody against the total
                // added below, and passes progress to the dialog as its listener.
                ProgressTracker tracker = new ProgressTracker();
                tracker.setListener(progressDialog);
                RequestBody fileBody = RequestBody.create(MediaType.parse("text/*"), file);
                ProgressRequestBody body = new ProgressRequestBody(fileBody, tracker);
                tracker.addTotal(file.length());
                hashMap.put(keyName, body);
                return ApiClient.getApiService().uploadResult("other", "logUpload", hashMap);
            }
        }).
                compose(RxSchedulers.ioMainObservableTransformer()).
                doOnNext(new ContextSubscriber<Result>(getHostActivity()) {
                    @Override
                    public void next(Result result) throws Exception {
                        progressDialog.dismiss();

                    }
                }).
                doOnError(new ResultConsumer<Throwable>() {
                    @Override
                    public void next(Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        DialogUtils.showInfo(activity, "上传失败");
                    }
                }).doOnSubscribe(new ResultConsumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void next(io.reactivex.disposables.Disposable disposable) throws Exception {
                progressDialog.setMessage("正在上传...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }).
                subscribe(new NoopSubscriber<Result>());
    }

    protected void initItemDecoration() {
        DividerItemDecoration divider = new DividerItemDecoration(getContext());
        mRecyclerView.addItemDecoration(divider);
    }

    public void loadLogFiles() {
        // The first callback replaces the adapter data with the file names. The second only marks
        // load-more as ended in onTerminate; its next does nothing.
        FastCache.listLogFiles(new ResultConsumer<List<String>>() {
            @Override
            public void next(List<String> list) throws Exception {
                adapter.setNewData(list);
            }
        }, new NextObserver<List<String>>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                adapter.loadMoreEnd();
            }

            @Override
            public void next(List<String> strings) {
            }
        });
    }

    @Override
    protected void initViews() {
        // Pull-to-refresh is switched off, so loadLogFiles below is what fills the list.
        swipeRefreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new LogAdapter();
        initItemDecoration();
        adapter.bindToRecyclerView(mRecyclerView);
        updateTitleClickable(true);
        loadLogFiles();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_develop_log;
    }


    /**
     * Shows each log file name as text in txt_content. It starts with null data until loadLogFiles
     * supplies the list.
     */
    public class LogAdapter extends StatefulAdapter<String> {

        public LogAdapter() {
            super(R.layout.item_develop_log_view, null);
        }

        @Override
        protected void convert(CommonViewHolder viewHolder, String item) {
            viewHolder.setText(R.id.txt_content, item);
        }
    }

}
