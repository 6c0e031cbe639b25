/*
 * Overrides only getContentText of NoticeMessageAdapter. The row text is the content of a Comment
 * read from the message's ext JSON, and the message's own content is used when that is absent.
 */
package com.zalmelia.ui.hotspot.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.adapter.NoticeMessageAdapter;
import com.zalmelia.model.Comment;
import com.zalmelia.model.MessageEntity;

/**
 * 评论消息列表的适配器：每行显示评论人、时间和评论内容（ext 中的 comment，没有时用消息内容）。
 */
public class CommentMessageAdapter extends NoticeMessageAdapter {
	public CommentMessageAdapter(Context context) {
		super(context);
	}

	@Override
	protected String getContentText(MessageEntity msg) {
		// ext carries the comment as JSON under "comment"; its content is shown when present.
		if (!TextUtils.isEmpty(msg.getExt())) {
			// Any failure, such as malformed ext, an ext that is not an object, or a missing
			// "comment" key, is caught and logged, and the plain content is used instead.
			try {
				JSONObject obj = JSON.parseObject(msg.getExt());
				Comment comment = JSON.parseObject(obj.getString("comment"), Comment.class);
				if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
					return comment.getContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Never returns null; a null content gives an empty string.
		return msg.getContent() == null ? "" : msg.getContent();
	}
}
