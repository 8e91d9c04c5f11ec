package cn.wildfirechat.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Stand-in for the Wildfire IM client (cn.wildfirechat, not served): a conversation, a single chat
 * with the user named by target or a group chat of the group named by target.
 */
public class Conversation implements Serializable {
    public enum ConversationType {
        Single,
        Group
    }

    public ConversationType type;
    public String target;
    public int line;

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Conversation)) return false;
        Conversation other = (Conversation) o;
        return type == other.type && line == other.line && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }
}
