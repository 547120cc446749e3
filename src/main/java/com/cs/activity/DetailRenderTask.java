/*
 * Runs on the UI thread and turns a post-detail JSON response into the screen. It parses
 * DtDetailsEntity with IntTypeAdapter handling int fields, writes authorSex, likeState and
 * authorId back into the activity, and fills the media, author header, texts, badges and follow
 * button. It then builds a fresh PingLunAdapter over review_list. Each of the five adapter
 * listeners holds this task, and through it reaches the activity and the DetailCallback's postId.
 */
package com.cs.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.adapter.PingLunAdapter;
import com.cs.entity.DtDetailsEntity;
import com.cs.utils.GlideImageLoader;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.PublicUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DetailRenderTask implements Runnable {
	final DetailCallback callback;

	final JSONObject json;

	DetailRenderTask(DetailCallback callback, JSONObject json) {
		this.callback = callback;
		this.json = json;
	}

	@Override public void run() {
		// IntTypeAdapter is registered for both int and Integer, so every int field of the entity
		// is read through it.
		Gson gson = new GsonBuilder().
			registerTypeAdapter(int.class, new IntTypeAdapter()).
			registerTypeAdapter(Integer.class, new IntTypeAdapter()).
			create();
		final DtDetailsEntity entity = gson.fromJson(json.toString(), DtDetailsEntity.class);
		entity.getData().getIsagree();
		callback.activity.authorSex = entity.getData().getSex();
		// Type 2 hides the banner and plays only the first atlas entry on loop. Any other type
		// hides the player and shows every atlas entry in the banner.
		if (entity.getData().getType() == 2) {//视频类型 UI展现
			callback.activity.banner.setVisibility(View.GONE);
			String url = entity.getData().getAtlasArray().get(0);
			// Atlas entries are relative paths; each is prefixed with the media host to form the
			// URL loaded by the player or banner.
			url = "http://media.postapp.example/" + url;
			callback.activity.videoView.setUrl(url);
			callback.activity.videoView.setLooping(true);
			callback.activity.videoView.start();
		} else {
			callback.activity.videoView.setVisibility(View.GONE);
			int count = entity.getData().getAtlasArray().size();
			List imgs = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				final String url = entity.getData().getAtlasArray().get(i);
				imgs.add("http://media.postapp.example/" + url);
			}
			callback.activity.banner.setImageLoader(new GlideImageLoader());
			callback.activity.banner.setImages(imgs);
			callback.activity.banner.start();
		}

		callback.activity.nicknameView.setText(entity.getData().getNickname());
		callback.activity.reviewNumView.setText(String.valueOf(entity.getData().getReviewnum()));

		// The avatar is center-cropped and then rounded by GlideRoundTransform with 4.
		final RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(4));
		String link = "http://media.postapp.example/" + entity.getData().getHeadpic();
		Glide.with(callback.activity).
			load(link).
			apply(options).
			into(callback.activity.avatarView);
		int isnymph = entity.getData().getIsnymph();
		int isidcard = entity.getData().getIsidcard();
		// likeState and authorId are what the activity's follow and avatar handlers read, so they
		// are only meaningful after this task has run.
		callback.activity.likeState = entity.getData().getLikeBtn();
		callback.activity.authorId = entity.getData().getUserid();
		callback.activity.titleView.setText(entity.getData().getTitle());
		callback.activity.contentView.setText(entity.getData().getContent());
		// This label shows the size of review_list, while reviewNumView shows the server's
		// reviewnum, so the two numbers can differ.
		callback.activity.reviewListCountView.setText(String.valueOf(entity.getData().getReview_list().size()));
		String time = PublicUtils.timedate2(String.valueOf(entity.getData().getAddtime()));
		callback.activity.timeView.setText(time);
		// Each badge is visible only when its flag is exactly 1; isnymph decides vipBadge.
		if (isidcard == 1) {
			callback.activity.idCardBadge.setVisibility(View.VISIBLE);
		} else {
			callback.activity.idCardBadge.setVisibility(View.GONE);
		}
		if (isnymph == 1) {
			callback.activity.vipBadge.setVisibility(View.VISIBLE);
		} else {
			callback.activity.vipBadge.setVisibility(View.GONE);
		}
		// Only 0 gives the unfollowed style, and any other value shows "已关注". For example,
		// likeState 2 shows as followed, yet a tap then calls followUser because the click handler
		// cancels only on 1.
		if (callback.activity.likeState == 0) {
			callback.activity.followButton.setText("+关注");
			callback.activity.followButton.setBackground(callback.activity.getResources().getDrawable(2131230830));
			callback.activity.followButton.setTextColor(callback.activity.getResources().getColor(R.color.white));
		} else {
			callback.activity.followButton.setText("已关注");
			callback.activity.followButton.setBackground(callback.activity.getResources().getDrawable(2131230831));
			callback.activity.followButton.setTextColor(callback.activity.getResources().getColor(2131099866));
		}

		// The viewer's own post hides the follow button. userId comes from preferences and is
		// empty when missing.
		if (callback.activity.userId.equals(callback.activity.authorId)) {
			callback.activity.followButton.setVisibility(View.GONE);
		}

		// A new adapter is created on every render, so the listeners are attached again each time
		// the detail reloads after a reply or audit.
		callback.activity.replyAdapter = new PingLunAdapter(callback.activity, entity.getData().getReview_list());
		callback.activity.recyclerView.setLayoutManager(new LinearLayoutManager(callback.activity, LinearLayoutManager.VERTICAL, false));
		callback.activity.recyclerView.setAdapter(callback.activity.replyAdapter);
		callback.activity.replyAdapter.setReviewClickListener(new ReplyClickListener(this));
		callback.activity.replyAdapter.setAvatarClickListener(new AuthorClickListener(this));
		callback.activity.replyAdapter.setLikeClickListener(new ReviewAuditListener(this));
		callback.activity.replyAdapter.setReplyItemClickListener(new ReviewAuditWithTextListener(this));
		callback.activity.replyAdapter.setReplyAvatarClickListener(new ProfileClickListener(this));
	}
}
