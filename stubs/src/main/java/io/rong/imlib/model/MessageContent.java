// Stands in for the Rong IM SDK MessageContent (message body base).
package io.rong.imlib.model;

public abstract class MessageContent {
}
