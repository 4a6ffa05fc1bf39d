/*
 * Adds a speech-to-text plugin built on the iFlytek recognizer. The constructor sets up a
 * recognizer for Mandarin Chinese without punctuation, together with a recognition dialog.
 * Clicking the plugin shows the dialog, and each recognized text is wrapped in an Intent under
 * RESULT_NAME and passed to the result listener. onDestory releases the recognizer.
 */
package com.e0575.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alex.e.R;
import com.e.utils.JsonParser;
import com.e0575.base.BaseActivity;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**语音识别插件
 *
 */
public class InputPlugin_STT extends InputPluginBase{

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog iatDialog;
	
	/**返回识别后的语音结果
	 */
	public static final String RESULT_NAME="result_string";
	
	public InputPlugin_STT(BaseActivity act,InputPluginContainer parent) {
		super(act,parent);
		// Field initializers have already run here, so both listeners exist when they are handed
		// to the recognizer and the dialog.
		initSpeechRecognizer();
	}
	
	/**初始化讯飞语音识别相关
	 */
	private void initSpeechRecognizer(){
		mIat = SpeechRecognizer.createRecognizer(act, mInitListener);
		iatDialog = new RecognizerDialog(act, mInitListener);
		iatDialog.setListener(recognizerDialogListener);
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		mIat.setParameter(SpeechConstant.ASR_PTT, "0");		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点			
		// Voice activity limits, in milliseconds, for the start and the end of speech.
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
	}
	
	@Override
	public void onDestory() {
		mIat.destroy();
		super.onDestory();
	}

	@Override
	protected Drawable getIconDrawable() {
		return act.getResources().getDrawable(R.drawable.ic_input_plugin_stt);
	}

	@Override
	public void onClick(View v) {
		iatDialog.show();
		
		super.onClick(v);
	}
	
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A failed init code is only printed and is not reported to the result listener.
			if (code != ErrorCode.SUCCESS) {
				System.out.println("\ufffd\ufffd\u02bc\ufffd\ufffd\u02a7\ufffd\ufffd,\ufffd\ufffd\ufffd\ufffd\ufffd\ub8fa"+code);
			}
		}
	};
	
	private RecognizerDialogListener recognizerDialogListener=new RecognizerDialogListener(){
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// isLast is not checked, so every callback, partial ones included, is parsed and
			// delivered on its own.
			String text = JsonParser.parseIatResult(results.getResultString());
			if(resultListener!=null){
				Intent result=new Intent();
				result.putExtra(RESULT_NAME, text);
				resultListener.onResult(result, InputPlugin_STT.this);
			}
		}
		
		@Override
		public void onError(SpeechError error) {
			System.out.println(error.getPlainDescription(true));
		}
	};

}
