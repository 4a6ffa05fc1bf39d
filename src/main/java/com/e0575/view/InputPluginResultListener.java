package com.e0575.view;

import android.content.Intent;

/**
 * Implementers receive each plugin's result together with the plugin that produced it.
 */
public interface InputPluginResultListener {
	/**插件对应的界面内操作完成后，反馈该插件的显示结果
	 * @param destData 插件选择的东西
	 * @param plugin 反馈该插件的显示结果
	 */
	public void onResult(Intent destData, InputPluginBase plugin);
}
