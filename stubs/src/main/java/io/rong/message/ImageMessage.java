// Stands in for the Rong IM SDK ImageMessage (message body).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
