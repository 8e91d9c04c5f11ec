package cn.wildfirechat.message;

import java.io.Serializable;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): the content of a message.
 * Contents are Serializable so that a Message can travel in a Parcel.
 */
public abstract class MessageContent implements Serializable {
}
