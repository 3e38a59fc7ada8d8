package com.taltetix.newway.live.welcom.extension;

/**
 * 自定义消息附件类型
 */
public interface CustomAttachmentType {

    /**
     * Type codes that packData attaches to each message, so every attachment kind needs its own
     * distinct number.
     */
    int Guess = 1; // 猜拳

    int SnapChat = 2; // 阅后即焚

    int Sticker = 3; // 贴图

    int RTS = 4; // 白板

    int RedPacket = 5; // 红包

    int OpenedRedPacket = 6; // 红包

}
