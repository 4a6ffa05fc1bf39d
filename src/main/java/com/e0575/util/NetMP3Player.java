/*
 * Plays voice clips with one MediaPlayer and downloads remote files into an external-storage cache
 * first. playUrlMP3 downloads on a background thread, returns the local path and starts playback
 * in onPostExecute. Local and remote playback share the same start sequence and both report
 * through PlayerListener. Completion and stop reset the player so it can take a new data source,
 * and destoryPlayer releases it for good.
 */
package com.e0575.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class NetMP3Player {
	/**
	 * Shared by all instances. cleanVoiceCache empties this same directory.
	 */
	private static String mCacheDir = Environment
			.getExternalStorageDirectory() + "/e0575/voicecache/";
	private MediaPlayer mPlayer;
	private PlayerListener mListener;
	private Context mContext;
	public NetMP3Player(Context context) {
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Reset returns the player to the idle state, which setDataSource requires on the
				// next play call.
				mPlayer.reset();
				if (mListener != null) {
					mListener.onStop();
				}
			}
		});
		this.mContext = context;
	}

	public void setPlayerListener(PlayerListener listener) {
		this.mListener = listener;
	}
	
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public void stop() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
			mPlayer.reset();
			if (mListener != null) {
				mListener.onStop();
			}
		}
	}

	public void playLocalMP3(String path) {
		try {
			// setDataSource is accepted only in the idle state, so a loaded player must be stopped
			// first. Otherwise the exception is only logged.
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
			if (mListener != null) {
				mListener.onPlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放在线MP3
	 * 
	 * @param url
	 */
	public void playUrlMP3(final String url) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					int i = url.lastIndexOf("/");// 一定是找最后一个'/'出现的位置
					if (i == -1) {
						Toast.makeText(mContext, "语音链接错误", Toast.LENGTH_SHORT).show();
					}
					// The cache file is named after the last path segment, so .../voice/abc.mp3 is
					// stored as abc.mp3. Two URLs ending in the same name share one file.
					String fileName = url.substring(i + 1, url.length());
					File dir = new File(mCacheDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File f = new File(mCacheDir, fileName);
					// An existing file is reused as a cached copy; a download that fails part way
					// deletes its partial file.
					if (!f.exists()) {
						InputStream is = new URL(url).openStream();
						OutputStream os = new FileOutputStream(f);
						try {
							byte[] buffer = new byte[1024];
							int len;
							while ((len = is.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
							is.close();
							os.close();
						} catch (Exception e) {
							e.printStackTrace();
							f.delete();
							return null;
						} finally {
							is.close();
							os.close();
						}
					}
					return f.toString();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// A null result means the download or path handling failed, and nothing is played.
				if (result != null) {
					try {
						mPlayer.setDataSource(result);
						mPlayer.prepare();
						mPlayer.start();
						if (mListener != null) {
							mListener.onPlay();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.execute();
	}

	/**
	 * After release this player cannot be used again, so a new NetMP3Player is needed.
	 */
	public void destoryPlayer() {
		mPlayer.release();
	}

	public interface PlayerListener {
		void onPlay();

		void onStop();
	}
	
	/**
	 * 清空缓存文件
	 */
	public static void cleanVoiceCache(){
		new Thread(){
			public void run() {
				File dir = new File(mCacheDir);
				if (dir != null && dir.exists()) {
					File[] files = dir.listFiles();
					// Deletes the entries directly inside the cache directory. A subdirectory is
					// removed only if it is empty.
					for (File f : files) {
						f.delete();
					}
				}};
		}.run();
	}
}
