/*
 * Wraps one MediaPlayer to play audio from a local path, or from a URL that is first downloaded
 * into the external cache directory. Play and stop are reported through PlaybackCallback and the
 * position through ProgressCallback. During playback, a Handler on the constructing thread reposts
 * progressRunnable every 100 ms, and stop and release remove it. currentUrl holds the path given
 * to play for isPlayingUrl and is cleared on stop or completion. After release the player is null,
 * so no other method may be called.
 */
package com.alex.e.misc;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.alex.e.app.AppConfig;
import com.alex.app.util.AppSession;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.reactivex.functions.Function;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private PlaybackCallback playListener;
    private ProgressCallback progressListener;
    Handler handler = new Handler();
    /**
     * Reports the position in milliseconds only while playing, but reposts itself every 100 ms
     * until removeCallbacks stops it.
     */
    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && progressListener != null) {
                progressListener.onProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(progressRunnable, 100);
        }
    };

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        // Completion callbacks go to onCompletion, which resets the player for the next data
        // source.
        mediaPlayer.setOnCompletionListener(this);
    }

    public void release() {
        handler.removeCallbacks(progressRunnable);
        playListener = null;
        progressListener = null;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * 返回当前播放的url地址
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPlayingUrl(String url) {
        // TextUtils.equals treats two nulls as equal, so a null url can match, and isPlaying then
        // decides the result.
        return TextUtils.equals(url, currentUrl) && mediaPlayer.isPlaying();
    }

    public void play(String localAudioPath) {
        try {
            // prepare runs synchronously on the calling thread; on any failure the error is
            // printed and neither currentUrl nor the listener is touched.
            mediaPlayer.setDataSource(localAudioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            currentUrl = localAudioPath;
            if (playListener != null)
                playListener.onPlay();
            handler.post(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRemote(String remoteAudioUrl) {
        // 先把网络文件下载到本地缓存（已存在则不重复下载），然后再播放
        io.reactivex.Observable.just(remoteAudioUrl).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                int lastSep = url.lastIndexOf("/");
                if (lastSep == -1) ToastUtil.show("语音链接错误");
                // The file name is everything after the last slash, so a url ending in
                // /voice/42.amr is cached as 42.amr and urls ending in the same name share one
                // file.
                String fileName = url.substring(lastSep + 1, url.length());
                String dirPath = AppSession.getApplication().getExternalCacheDir() + AppConfig.audioCacheDir;
                File dir = new File(dirPath);
                if (!dir.exists()) dir.mkdirs();
                OutputStream fos;
                File dirFile = new File(dirPath, fileName);
                // An existing cached file is reused with no size or freshness check.
                if (!dirFile.exists()) {
                    InputStream inputStream = new URL(url).openStream();
                    // A failed download removes the partial file so later calls download it again.
                    fos = new FileOutputStream(dirFile);
                    try {
                        // Copies the response body into the cache file in 1024-byte chunks.
                        byte[] buffer = new byte[1024];
                        int byteread = 0;
                        //inputStream.read(buffer)返回-1表示读取不到数据，读取完毕
                        while ((byteread = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteread);
                        }
                        inputStream.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fos.close();
                        dirFile.delete();
                        throw e;
                    } finally {
                        inputStream.close();
                        fos.close();
                    }
                }
                // The cached path is what the observer receives and hands to the player.
                return dirFile.toString();
            }
        }).compose(RxSchedulers.ioMainObservableTransformer()).subscribe(new NextObserver<String>() {
            @Override
            public void next(String path) {
                try {
                    // Same prepare-and-start sequence as play, except currentUrl is not set here.
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    if (playListener != null)
                        playListener.onPlay();
                    handler.post(progressRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void replacePlayListener(PlaybackCallback listener) {
        // The outgoing listener gets onStop before the new one takes over; setPlayListener swaps
        // without that notice.
        if (playListener != null)
            playListener.onStop();
        playListener = listener;
    }

    public void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    public void setPlayListener(PlaybackCallback playListener) {
        this.playListener = playListener;
    }

    public void stop() {
        // currentUrl is cleared even when nothing is playing; reset and the stop callback happen
        // only while playing.
        currentUrl = "";
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (playListener != null)
                playListener.onStop();
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // reset returns the player to idle so the next setDataSource is accepted.
        mp.reset();
        currentUrl = "";
        if (playListener != null) {
            playListener.onStop();
        }
    }

    public interface ProgressCallback {

        void onProgress(int millis);
    }

    public interface PlaybackCallback {

        void onPlay();

        void onStop();
    }
}
