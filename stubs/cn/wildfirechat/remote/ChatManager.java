package cn.wildfirechat.remote;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.UserInfo;

/**
 * Stand-in for the Wildfire IM client's ChatManager (cn.wildfirechat, not served), client and IM
 * server in one: Instance() is the instance. init (the IM server's host is not reached) starts it
 * afresh with a small
 * directory in memory: the users "zhangsan" (张三) and "lisi" (李四), the groups "g-office"
 * (办公室) and "g-project" (项目组), and the conversations with 张三 and of 办公室. A sent
 * message is kept in its conversation at once (the conversation comes first in the list) and
 * answered with success.
 */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<String, UserInfo> users = new LinkedHashMap<>();
    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private final LinkedHashMap<Conversation, List<Message>> conversations = new LinkedHashMap<>();
    private long lastMessageUid;

    public static ChatManager Instance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application, String imServerHost) {
        ChatManager im = INSTANCE;
        im.users.clear();
        im.groups.clear();
        im.conversations.clear();
        im.users.put("zhangsan", new UserInfo("zhangsan", "张三", ""));
        im.users.put("lisi", new UserInfo("lisi", "李四", ""));
        im.groups.put("g-office", new GroupInfo("g-office", "办公室", ""));
        im.groups.put("g-project", new GroupInfo("g-project", "项目组", ""));
        im.conversations.put(new Conversation(Conversation.ConversationType.Single, "zhangsan"), new ArrayList<>());
        im.conversations.put(new Conversation(Conversation.ConversationType.Group, "g-office"), new ArrayList<>());
    }

    public synchronized UserInfo getUserInfo(String userId, boolean refresh) {
        return users.get(userId);
    }

    public synchronized GroupInfo getGroupInfo(String groupId, boolean refresh) {
        return groups.get(groupId);
    }

    public synchronized List<GroupInfo> getMyGroups() {
        return new ArrayList<>(groups.values());
    }

    public synchronized List<ConversationInfo> getConversationList(List<Conversation.ConversationType> types, List<Integer> lines) {
        List<ConversationInfo> list = new ArrayList<>();
        for (Conversation conversation : conversations.keySet()) {
            if (types.contains(conversation.type) && lines.contains(conversation.line)) {
                list.add(0, new ConversationInfo(conversation));
            }
        }
        return list;
    }

    public synchronized List<Message> getMessages(Conversation conversation) {
        List<Message> messages = conversations.get(conversation);
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    public void sendMessage(Conversation conversation, MessageContent content, SendMessageCallback callback) {
        Message message = new Message();
        message.content = content;
        message.conversation = conversation;
        message.serverTime = System.currentTimeMillis();
        synchronized (this) {
            message.messageUid = ++lastMessageUid;
            List<Message> messages = conversations.remove(conversation);
            if (messages == null) messages = new ArrayList<>();
            messages.add(message);
            conversations.put(conversation, messages);
        }
        if (callback != null) callback.onSuccess(message.messageUid, message.serverTime);
    }
}
