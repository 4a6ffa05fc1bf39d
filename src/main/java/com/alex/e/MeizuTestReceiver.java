package com.alex.e;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * Meizu Receiver Test
 *
 */
public class MeizuTestReceiver extends MeizuPushReceiver{

}
