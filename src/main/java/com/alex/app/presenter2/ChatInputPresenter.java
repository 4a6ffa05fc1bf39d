/*
 * Sends chat text through the shared WebSocketManager singleton and sets up the smiley picker
 * panel for the live chat input. The LiveControlView hears onLiveStart when a message is sent and
 * onLiveStop when the base panel submits.
 */
package com.alex.app.presenter2;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alex.e.R;
import com.alex.e.bean.live.LiveSendMsg;
import com.alex.websocket.WebSocketManager;
import com.alex.app.listener.LiveControlView;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.WeiboSmileyPicker;

public class ChatInputPresenter extends SmileyPanelPresenter<LiveControlView> {

    public ChatInputPresenter(LiveControlView view) {
        super(view);
    }

    /**
     * Does nothing when the singleton is null. Otherwise it notifies the view first, then builds a
     * message of type "say" with the text as its content and hands it to the socket.
     */
    public void sendText(String text) {
        WebSocketManager socketClient = WebSocketManager.getInstance();
        if (socketClient != null) {
            view.onLiveStart();
            LiveSendMsg sendMsg = new LiveSendMsg();
            sendMsg.content = text;
            sendMsg.type = "say";
            socketClient.sendLiveMessage(sendMsg);
        }
    }

    public void bindClick(View inputContainer) {
        inputContainer.setOnClickListener(this);
    }

    @Override
    public void onPickerEvent(Intent data, InputPlugin editText) {
        super.onPickerEvent(data, editText);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        attachPicker();
        prepareState();
    }

    @Override
    protected void onSubmit() {
        // Submitting ends the live state on the view, pairing with the onLiveStart call in
        // sendText.
        view.onLiveStop();
    }

    @Override
    public void setupPicker() {
        // Replaces the inherited smileyPicker field with a WeiboSmileyPicker of type 1 whose
        // background uses the home tab color.
        smileyPicker = new WeiboSmileyPicker(getContext());
        smileyPicker.setType(1);
        smileyPicker.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.home_tab_background_color));
    }

    private void prepareState() {
    }
}
