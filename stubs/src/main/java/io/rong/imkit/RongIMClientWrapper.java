// Stands in for the Rong IM kit RongIMClientWrapper (see RongIMClient: nothing connected).
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper extends RongIMClient {
}
