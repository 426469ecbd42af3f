/*
 * Splits one push text into a message type, title, description and custom content, located by the
 * first "title=", "description=" and "customContent=" markers. The constructor does the parsing
 * and records whether any piece was found; the getters only return what was stored.
 */
package com.zalvavel.memo.model.message;

/**
 * options：华幻推送数据 data：{title;description;customContent}
 */
@Deprecated
public class HFNotifyMessage {

    private String msgType;

    private String title;

    private String description;

    private String customContent;

    private String senderContent = null;

    private String senderName = null;

    private String senderTime = null;

    private String senderHeaderImg = null;

    private boolean isMessage = false;

    public HFNotifyMessage(String notifyMessage) {
        isMessage = InitMessageObject(notifyMessage);
    }

    /**
     * Example: "msg title=Hi description=Body customContent={x}" finds title at 4 and description
     * at 13, giving type "msg", title "Hi", description "Body" and custom content "{x}". Returns
     * true as soon as any one piece is set.
     */
    private boolean InitMessageObject(String notifyMessage) {
        boolean res = false;
        int posTitle = notifyMessage.indexOf("title=");
        int posDescription = notifyMessage.indexOf("description=");
        int posCustomContent = notifyMessage.indexOf("customContent=");
        // Requires posTitle > 0, so a text that starts with "title=" or lacks it sets no field at
        // all and returns false.
        if (posTitle > 0) {
            msgType = notifyMessage.substring(0, posTitle).trim();
            res = true;
        }
        // The markers must appear in the order title, description, customContent; a title text
        // that itself contains "description=" is cut there, since indexOf finds the first match.
        if (posDescription > posTitle && posTitle > 0) {
            title = notifyMessage.substring("title=".length() + posTitle, posDescription).trim();
            res = true;
        }
        if (posDescription > posTitle && posTitle > 0 && posCustomContent > posDescription) {
            description = notifyMessage.substring("description=".length() + posDescription, posCustomContent).trim();
            res = true;
        }

        if (posDescription > posTitle && posTitle > 0 && posCustomContent > posDescription && notifyMessage.length() > posCustomContent) {
            customContent = notifyMessage.substring("customContent=".length() + posCustomContent, notifyMessage.length()).trim();
            res = true;
        }
        return res;
    }

    public boolean IsNofityMessage() {
        return isMessage;
    }

    public String GetMsgType() {
        return msgType;
    }

    public String GetTitle() {
        return title;
    }

    public String GetDescription() {
        return description;
    }

    public String GetCustomContent() {
        return customContent;
    }

    public String GetSenderName() {
        return senderName;
    }

    public String GetSenderTime() {
        return senderTime;
    }

    public String GetSenderContent() {
        return senderContent;
    }

    public String GetSenderHeaderImg() {
        return senderHeaderImg;
    }
}
