package com.tacz.guns.api.item.builder;

import com.tacz.guns.api.TimelessAPI;

/** Stand-in for TaCZ's AttachmentItemBuilder (TaCZ is served by no registry here): an attachment stack whose tag holds AttachmentId. */
public final class AttachmentItemBuilder extends PackItemBuilder {
    private AttachmentItemBuilder() {
        super("attachment", TimelessAPI.ATTACHMENT, "AttachmentId");
    }

    public static AttachmentItemBuilder create() {
        return new AttachmentItemBuilder();
    }
}
