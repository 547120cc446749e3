/*
 * Shows the logged-in user's profile header above a two-page tab pager, and opens other screens
 * from the header's buttons. onCreateView binds the views and builds two custom text tabs. It
 * links the tab bar and the pager so each follows the other, then reads the saved token from the
 * "user" preferences and requests the profile. getUserDetail posts the token on a background
 * OkHttp call, parses the reply, and switches to the UI thread to fill the header only when the
 * reply's code is "1". onResume repeats that request, and selected/unSelected keep the tab text
 * styling in step with the current tab.
 */
package com.cs.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cs.activity.Activity_GoVip;
import com.cs.activity.Activity_MyLike;
import com.cs.activity.Activity_MyQb;
import com.cs.activity.Activity_QianDao;
import com.cs.activity.Activity_SetUp;
import com.cs.activity.Activity_SmRenZheng;
import com.cs.activity.Activity_UserUp;
import com.cs.entity.GetMyFragment;
import com.cs.utils.AdvViewPager;
import com.cs.utils.GlideRoundTransform;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.GsonBuilder;
import com.tencent.qcloud.tim.uikit.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的主界面
 */
public class NA05_fragment extends Fragment implements View.OnClickListener {

	// 主体内容
	private AdvViewPager viewPager;
	/**
	 * The two child pages. Their order in fragments decides which tab shows which page, because
	 * the adapter looks pages up by position.
	 */
	private MySQ_01_Fragment sq_01_fragment;
	private MySQ_03_Fragment sq_03_fragment;

	private List<Fragment> fragments;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Tab labels. Label i becomes tab i in initTabs, so it must line up with index i of fragments.
	 */
	private String[] tabs = { "动态", "点赞"};
	// 定义TabLayout
	private TabLayout tlscreen;
	private List<String> tabTitles;

	// 定义View
	private TextView tv_user_name; // 用户名称
	private TextView tv_jianjie; // 简介
	private TextView tv_nl; // 年龄
	private TextView tv_user_idcad, tv_xz; // 是否实名认证
	private ImageView img_left, tv_source, img_ishuiyuan;

	private ImageView iv_head;

	private ImageView img_my_bj, img_qd;// 编辑
	private ImageView img_shezhi; // 设置

	private LinearLayout my_qb, ll_show, ll_my_like, vod_lin2, vod_lin1, ll_yq;

	// 用户信息
	private SharedPreferences sp;
	/**
	 * Filled from preferences in onCreateView. It is an empty string when no token is saved, and
	 * it is sent as the request header unchanged.
	 */
	private String usertoken; // 存储登录之后的 token

	private View parentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			// attachToRoot is false because the fragment manager attaches the returned view to the
			// container itself.
			parentView = inflater.inflate(2131493010, container, false);

			viewPager = parentView.findViewById(R.id.viewPager);
			tlscreen = parentView.findViewById(R.id.tlscreen);
			// 个人中心
			tv_user_name = parentView.findViewById(R.id.tv_user_name);
			tv_jianjie = parentView.findViewById(R.id.tv_jianjie);
			tv_nl = parentView.findViewById(R.id.tv_nl);
			tv_user_idcad = parentView.findViewById(R.id.tv_user_idcad); // 是否实名
			tv_xz = parentView.findViewById(R.id.tv_xz); // 星座
			img_left = parentView.findViewById(R.id.img_left);
			img_ishuiyuan = parentView.findViewById(R.id.img_ishuiyuan); // 是否是会员
			iv_head = parentView.findViewById(R.id.iv_head);

			img_my_bj = parentView.findViewById(R.id.img_my_bj);
			img_qd = parentView.findViewById(R.id.img_qd);
			img_shezhi = parentView.findViewById(R.id.img_shezhi);
			my_qb = parentView.findViewById(R.id.my_qb);
			ll_show = parentView.findViewById(R.id.ll_show);
			ll_my_like = parentView.findViewById(R.id.ll_my_like);
			vod_lin2 = parentView.findViewById(R.id.vod_lin2);
			vod_lin1 = parentView.findViewById(R.id.vod_lin1);
			ll_yq = parentView.findViewById(R.id.ll_yq);
			tv_source = parentView.findViewById(R.id.tv_source);

			// Each of these views routes to onClick below, which chooses a screen by view id.
			img_qd.setOnClickListener(this);
			img_my_bj.setOnClickListener(this);
			my_qb.setOnClickListener(this);
			ll_show.setOnClickListener(this);
			img_shezhi.setOnClickListener(this);
			ll_my_like.setOnClickListener(this);
			ll_yq.setOnClickListener(this);
			// initTabs styles tab 0 as selected by hand. The restyling listener from initObser is
			// registered only afterwards, so it never sees the first tab's automatic selection.
			initTabs();
			initObser();

			fragments = new ArrayList<>();
			sq_01_fragment = new MySQ_01_Fragment();
			fragments.add(sq_01_fragment);

			sq_03_fragment = new MySQ_03_Fragment();
			fragments.add(sq_03_fragment);

			// Uses the child fragment manager so the pages are nested in this fragment's lifecycle
			// rather than the activity's.
			mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());

			// 让ViewPager与TabLayout互相联动
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlscreen));
			// Paired with the previous line: swiping the pager moves the tab indicator, and
			// tapping a tab moves the pager.
			tlscreen.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

			viewPager.setCurrentItem(0);
			viewPager.setAdapter(mFragmentAdapter);

			// 预加载的页数
			viewPager.setOffscreenPageLimit(2);
			// The "user" preferences file holds the login data. getString falls back to "" when no
			// token is stored.
			sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
			// 从登录数据中获取token值
			usertoken = sp.getString("token", "");
			// This is the first profile fetch. onResume fetches again, so the header also
			// refreshes when the user returns from another screen.
			getUserDetail(usertoken);
		return parentView;
	}

	// 使用okhttps获取用户详情
	private void getUserDetail(final String token) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		HashMap<String, String> params = new HashMap<>();
		// The form body has no fields, so the request carries only the token header.
		FormBody requestBody = new FormBody.Builder().build();
		Request.Builder requestBuilder = new Request.Builder()
				.url("https://api.appserver.example//rest/user_v1_detail").addHeader("token", token).post(requestBody);

		Call call = mOkHttpClient.newCall(requestBuilder.build());
		call.enqueue(new Callback() {
			// Network failures are ignored, so the header keeps whatever it last showed.
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// The callback runs on an OkHttp worker thread. If the fragment is no longer
				// attached, getActivity is null and the reply is dropped without being read.
				if (getActivity() == null) return;
				// string() reads the whole body into memory, and it can only be read once.
				String body = response.body().string();
				try {
					final JSONObject jsonObject = new JSONObject(body);
					// The code is turned into text, so a numeric 1 and a string "1" both pass the
					// check below.
					final String code = jsonObject.get("code").toString();
					// Views may only be touched on the main thread, so all parsing of fields and
					// UI updates happen inside this Runnable.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again because the fragment can be detached between posting
							// the Runnable and running it.
							if (getActivity() == null) return;
							// 当code为 1 就是成功 否则失败
							if (code.equals("1")) {
								// Re-parses the full reply into the entity with IntTypeAdapter
								// registered for both int and Integer fields.
								GetMyFragment getMyFragment = new GsonBuilder()
										.registerTypeAdapter(int.class, new IntTypeAdapter())
										.registerTypeAdapter(Integer.class, new IntTypeAdapter()).create()
										.fromJson(jsonObject.toString(), GetMyFragment.class);
								final int isidcard, isnymph, sex, myage, isvip;
								String nickname, myintro, headpic;

								// 是否填写星座信息
								String myxingzuoText = getMyFragment.getData().getInfo().getMyxingzuoText();
								// The literal "未设置" means not set and hides the constellation row.
								// Any other text is shown in it.
								if (myxingzuoText.equals("未设置")) {
									vod_lin1.setVisibility(View.GONE);
								} else {
									tv_xz.setText(myxingzuoText);
									vod_lin1.setVisibility(View.VISIBLE);
								}

								nickname = getMyFragment.getData().getInfo().getNickname(); // 昵称
								myintro = getMyFragment.getData().getInfo().getMyintro(); // 简介
								headpic = getMyFragment.getData().getInfo().getHeadpic(); // 头像

								myage = getMyFragment.getData().getInfo().getMyage(); // 年龄
								sex = getMyFragment.getData().getInfo().getSex(); // 性别
								isnymph = getMyFragment.getData().getInfo().getIsnymph();
								isvip = getMyFragment.getData().getInfo().getIsvip(); // 是否是会员
								isidcard = getMyFragment.getData().getInfo().getIsidcard();

								// A sex value of 1 picks one color set and icon; every other value
								// picks the second set. tv_user_idcad is recolored only in the
								// first branch here, and the unverified case below recolors it
								// again.
								if (sex == 1) {
									tv_nl.setText(myage + "岁");
									tv_nl.setTextColor(getResources().getColor(2131099865));
									tv_xz.setTextColor(getResources().getColor(2131099865));
									tv_user_idcad.setTextColor(getResources().getColor(2131099865));
									img_left.setImageResource(
											2131623998);
								} else {
									tv_nl.setText(myage + "岁");
									tv_nl.setTextColor(getResources().getColor(2131099867));
									tv_xz.setTextColor(getResources().getColor(2131099867));
									img_left.setImageResource(
											2131624022);
								}

								// 判断当前用户是否实名
								if (isidcard == 1) {
									// An isidcard value of 1 shows the verified label. Any other
									// value shows the unverified style and makes vod_lin2
									// clickable.
									tv_user_idcad.setText("已实名");
									vod_lin2.setBackground(
											getResources().getDrawable(2131230995));
								} else {
									tv_user_idcad.setText("未实名");
									tv_user_idcad.setTextColor(getResources().getColor(2131099868));
									vod_lin2.setBackground(
											getResources().getDrawable(2131230999));
									vod_lin2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The final isidcard is captured here. 2 shows an
											// under-review toast, 3 shows a rejected toast and
											// opens verification, 4 opens verification directly,
											// and other values such as 0 do nothing on tap.
											if (isidcard == 2) {
												Toast.makeText(getActivity(), "信息审核中,通过后方能提现", Toast.LENGTH_SHORT)
														.show();
											} else {
												if (isidcard == 3) {
													Toast.makeText(getActivity(), "您的信息已被驳回请重新提交", Toast.LENGTH_SHORT)
															.show();
													startActivity(new Intent(getActivity(),
															Activity_SmRenZheng.class));
												} else {
													if (isidcard == 4) {
														startActivity(new Intent(getActivity(),
																Activity_SmRenZheng.class));
													}
												}
											}
										}
									});
								}

								// 当前的用户信息
								tv_user_name.setText(nickname);
								tv_jianjie.setText(myintro);

								// Only an isnymph value of 1 shows tv_source.
								if (isnymph == 1) {
									tv_source.setVisibility(View.VISIBLE);
								} else {
									tv_source.setVisibility(View.GONE);
								}

								// 是否是会员
								if (isvip == 0) {
									// A vip value of 0 hides the badge, and any nonzero value
									// shows it.
									img_ishuiyuan.setVisibility(View.GONE);
								} else {
									img_ishuiyuan.setVisibility(View.VISIBLE);
								}

								// 圆角
								RequestOptions options = new RequestOptions().centerCrop().transform(new GlideRoundTransform(8));
								// The headpic path is appended to a fixed base address, so the
								// server is expected to return a relative path.
								Glide.with(getActivity()).load("http://cdn.appserver.example/" + getMyFragment.getData().getInfo().getHeadpic())
										.apply(options).into(iv_head);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 适配器
	 */
	private class FragmentAdapter extends FragmentStatePagerAdapter {

		/**
		 * Serves pages straight from the outer fragments list by position, so that list must be
		 * filled before setAdapter is called.
		 */
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		// fragment个数
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) { // 展示title，滑动时显示title
			// The title at a position comes from tabTitles at the same index.
			return tabTitles.get(position);
		}
	}

	/**
	 * Description:初始化监听
	 */
	private void initObser() {
		// This listener only restyles the tab text. Page switching is handled by the
		// ViewPagerOnTabSelectedListener added in onCreateView.
		tlscreen.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The custom view is the TextView set in initTabs. The selected and unSelected
				// helpers tolerate null.
				TextView textView = (TextView) tab.getCustomView();
				selected(textView);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				int i = tab.getPosition();
				TextView textView = (TextView) tab.getCustomView();
				unSelected(textView);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	/**
	 * Description:初始化创建tab，并添加到tablayout
	 */
	private void initTabs() {
		// Creates one TextView per label, so the number of tabs always equals the length of tabs.
		for (int i = 0; i < tabs.length; i++) {
			TextView textView = new TextView(getActivity());
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			textView.setLayoutParams(layout);
			textView.setText(tabs[i]);

			if (i == 0) {
				selected(textView);
			} else {
				unSelected(textView);
			}

			// TabLayout selects the first tab added, which matches the selected style given to
			// index 0 above.
			tlscreen.addTab(tlscreen.newTab().setCustomView(textView));
		}
	}

	/**
	 * Description:选中状态
	 */
	private void selected(TextView textView) {
		if (textView != null) {
			// The selected style uses 18sp against 15sp for unselected, with a distinct color for
			// each.
			textView.setTextColor(getResources().getColor(2131099872));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	}

	/**
	 * Description:未选中状态
	 */
	private void unSelected(TextView textView) {
		if (textView != null) {
			textView.setTextColor(getResources().getColor(2131099754));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through and do nothing.
		switch (v.getId()) {
		case R.id.img_qd:
			startActivity(new Intent(getActivity(), Activity_QianDao.class));
			break;
		case R.id.img_my_bj:
			startActivity(new Intent(getActivity(), Activity_UserUp.class));
			break;
		case R.id.img_shezhi:
			// 设置
			startActivity(new Intent(getActivity(), Activity_SetUp.class));
			break;
		case R.id.my_qb:
			startActivity(new Intent(getActivity(), Activity_MyQb.class));
			break;
		case R.id.ll_my_like:
			startActivity(new Intent(getActivity(), Activity_MyLike.class));
			break;

		case R.id.ll_show:
			startActivity(new Intent(getActivity(), Activity_GoVip.class));
			break;
		case R.id.ll_yq:
			// This entry shows a not-yet-available toast instead of opening a screen.
			Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests the profile again on every resume, including the first resume right after
		// onCreateView.
		getUserDetail(usertoken);
	}
}
