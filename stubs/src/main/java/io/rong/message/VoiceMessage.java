// Stands in for the Rong IM SDK VoiceMessage (message body).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
