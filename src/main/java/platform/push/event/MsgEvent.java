package platform.push.event;

import com.squareup.wire.Message;

import platform.push.protobuf.im.common.ChannelType;

/** A packet from the push server; msg is its decoded body (LoginResult, PushMessage) or null. */
public class MsgEvent {
    public final ChannelType type;
    public final Message msg;
    public final long messageId;

    public MsgEvent(ChannelType type, Message msg, long messageId) {
        this.type = type;
        this.msg = msg;
        this.messageId = messageId;
    }
}
