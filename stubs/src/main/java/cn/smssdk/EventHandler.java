// Stand-in for SMSSDK (verification codes need the Mob SMS service, not served here).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
