/*
 * Shows a vote post and runs its three screen requests: the post content, its voters and its reply
 * list. Every request goes through Controler with this activity as the callback, and each request
 * gets a different view. onCallback picks the handler from the id of the view it receives. The
 * content response fills collocationBean, and setData builds the picture area from it: vote
 * buttons before the user has voted, percentage bars after. A successful vote reloads the content
 * and voters. A successful like or unlike reloads only the replies, which also reload on every
 * onResume.
 */
package com.tellavo.shine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AskVoteAdapter;
import com.tellavo.shine.adapter.DetailsAskSameListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ReplyBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.SameBegBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ScrollViewListView;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class WwDetailsVoteActivity extends AbsEncActivity implements
		Callback.ICallback, AdapterView.OnItemClickListener {
	private LinearLayout layout_same, details_pic_layout;
	private ImageView details_head, iv_ask_same_btn, iv_ask_tp;
	private BrandTextView details_pic_describe, details_title,
			tv_ask_tp;
	private ResultCollocationBean collocationBean;
	private GridView gridview;
	private AskVoteAdapter gAdapter;
	private Context context;
	private ScrollViewListView same_list;
	private DetailsAskSameListAdapter adapter;
	private ReplyBean replyBean;
	/**
	 * Post id taken from the "collocationbean" extra in initData and reused by every request and
	 * by AskVoteAdapter; onCallback's int parameter of the same name hides it there.
	 */
	private String id;

	/**
	 * Letter labels indexed by vote item position, so setData covers item indexes 0 to 25 only.
	 */
	private String[] Keys = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };

	/**
	 * initViews must run before initData, because the requests are handed the view fields that
	 * initViews assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_ask_vote);
		context = this;
		initViews();
		initData();
	};

	/**
	 * The content request is tagged with details_pic_layout and the voters request with
	 * layout_same, which is how onCallback routes their responses. vote success calls this again
	 * to refresh both.
	 */
	public void initData() {
		id = this.getIntent().getStringExtra("collocationbean");
		CacheParams param = new CacheParams(ApiUtils.Vote(Constants.UserData.Access_token,
				id));
		new Controler(context, details_pic_layout, 0, param, this, 0);

		CacheParams param1 = new CacheParams(ApiUtils.VoteCast(
				Constants.UserData.Access_token, id));
		new Controler(context, layout_same, 0, param1, this, 0);
	};

	/**
	 * Runs after onCreate as well, so the first reply load happens here, and the list refetches
	 * whenever the screen comes back to the foreground.
	 */
	protected void onResume() {
		super.onResume();
		ReplyGet();
	};

	/**
	 * The response is tagged with same_list, so onCallback parses it as a ReplyBean and hands it
	 * to the list adapter.
	 */
	private void ReplyGet() {
		CacheParams param2 = new CacheParams(ApiUtils.Reply(
				Constants.UserData.Access_token, "vote", id, ""));
		new Controler(context, same_list, 0, param2, this, 0);
	}

	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText(this
				.getResources().getString(R.string.ask_vote));
		findViewById(R.id.top_back).setOnClickListener(this);
		layout_same = (LinearLayout) this.findViewById(R.id.layout_same);
		details_head = (ImageView) this.findViewById(R.id.details_head);
		details_head.setOnClickListener(this);
		details_pic_layout = (LinearLayout) this
				.findViewById(R.id.details_pic_layout);
		// Needs details_pic_layout already found, since it resizes that layout's existing params.
		setImageSquare();
		iv_ask_same_btn = (ImageView) this.findViewById(R.id.iv_ask_same_btn);
		details_pic_describe = (BrandTextView) this
				.findViewById(R.id.details_pic_describe);
		details_title = (BrandTextView) this.findViewById(R.id.details_title);
		findViewById(R.id.layout_ask_same).setOnClickListener(this);
		iv_ask_tp = (ImageView) this.findViewById(R.id.iv_ask_top);
		tv_ask_tp = (BrandTextView) this.findViewById(R.id.tv_ask_tp);
		findViewById(R.id.layout_ask_rxjd).setOnClickListener(this);
		// 列表Adapter
		same_list = (ScrollViewListView) this.findViewById(R.id.same_list);
		adapter = new DetailsAskSameListAdapter(this);
		same_list.setAdapter(adapter);
		same_list.setOnItemClickListener(this);

	}

	/**
	 * Reads the current display width in pixels from DisplayMetrics on each call; nothing is
	 * cached between calls.
	 */
	private int initWidth() {
		/** 获得手机分辨率宽度 **/
		int screenWidth = 0;
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}

	/**
	 * Makes the picture area a square as wide as the screen, e.g. 1080 px wide gives 1080 by 1080.
	 */
	private void setImageSquare() {
		int width = initWidth();
		ViewGroup.LayoutParams params = details_pic_layout.getLayoutParams();
		params.width = width;
		params.height = width;
		details_pic_layout.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.details_head:
			// collocationBean is set only after the content response arrives. Until then, tapping
			// here or on layout_ask_rxjd does nothing.
			if (collocationBean == null) {
				break;
			}
			Intent intent2 = new Intent(context, OtherUserActivity.class);
			// The other user's screen receives the post author's id as a decimal string.
			intent2.putExtra("userId", new StringBuilder(String
					.valueOf(collocationBean.getUser().getId())).toString());
			startActivity(intent2);
			break;
		case R.id.layout_ask_rxjd:
			if (collocationBean == null) {
				break;
			}
			// Opens the answer screen for this post, with class 1003 matching the code passed to
			// AskVoteAdapter and module_id set to the post id.
			Intent intent = new Intent(context, EagerToAnswerActivity.class);
			intent.putExtra("classTitle", this.getResources().getString(
					R.string.ask_vote_fbkf));
			intent.putExtra("class", 1003);
			intent.putExtra("module_id", collocationBean.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 网络结果返回
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragment) {
		// Parsing still runs when prehandling reports a failure; only the progress indicator is
		// hidden here, and any exception below is caught and logged.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		try {

			// A response is a JSON object whose code must be 0 and whose msg string holds the
			// payload for Gson. A missing key throws and lands in the catch below.
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code == 0) {
				// The view's id tells which request this answers, since each sender passes its own
				// view.
				switch (view.getId()) {
				// 投票后重新加载
				case R.id.details_pic_describe:
					// Vote success: refetch content and voters so setData redraws with
					// percentages; replies are not refetched.
					initData();
					break;
				// 内容
				case R.id.details_pic_layout:
					Type type = new TypeToken<ResultCollocationBean>() {
					}.getType();
					Gson gson = new Gson();
					collocationBean = gson.fromJson(msg, type);
					setData();
					break;
				// 投票结果
				case R.id.layout_same:
					SameBegBean sameBegBean = new SameBegBean();
					Type type1 = new TypeToken<SameBegBean>() {
					}.getType();
					Gson gson1 = new Gson();
					sameBegBean = gson1.fromJson(msg, type1);
					setSameBeg(sameBegBean);
					break;
				case R.id.same_list:
					replyBean = new ReplyBean();
					Type type2 = new TypeToken<ReplyBean>() {
					}.getType();
					Gson gson2 = new Gson();
					replyBean = gson2.fromJson(msg, type2);
					setSameList(replyBean);
					break;
				case R.id.iv_item_ask_b:
					//赞刷新列表
					ReplyGet();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The suppression covers the setBackground call in the multi-item branch.
	 */
	@SuppressLint("NewApi")
	private void setData() {
		// Without a user object nothing is drawn, not even the title or pictures.
		if (collocationBean.getUser() != null) {
			// Avatar failures, such as an empty pic list, are logged so the rest of the post still
			// renders.
			try {
				showDetails(collocationBean.getUser().getPic().get(0),
						details_head);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (collocationBean.getDescription() != null) {
				details_pic_describe.setText(collocationBean.getDescription());
			}
			if (collocationBean.getTitle() != null) {
				details_title.setText(collocationBean.getTitle());
			}
			// setData runs again after each vote reload, so old item views are cleared first to
			// avoid duplicates.
			details_pic_layout.removeAllViews();
			// Exactly one item gives up/down voting on that picture. Any other count, including
			// zero, takes the per-item loop below, which draws nothing for an empty list.
			if (collocationBean.getVote_item().size() == 1) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.details_one_pic, null);
				View view_white_height_left = view
						.findViewById(R.id.view_white_height_left);
				View view_red_height_left = view
						.findViewById(R.id.view_red_height_left);
				View view_white_height_right = view
						.findViewById(R.id.view_white_height_right);
				View view_red_height_right = view
						.findViewById(R.id.view_red_height_right);
				BrandTextView tv_details_pic_yes = (BrandTextView) view
						.findViewById(R.id.tv_details_pic_yes);
				BrandTextView tv_details_pic_no = (BrandTextView) view
						.findViewById(R.id.tv_details_pic_no);

				// Weight 1 splits the square's width evenly among items, e.g. three items get a
				// third each; the single-item case fills it all.
				RelativeLayout relativeLayout = new RelativeLayout(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				relativeLayout.setLayoutParams(layoutParams);

				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				imageView
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				showDetails(collocationBean.getVote_item().get(0).getPic()
						.get(0), imageView);
				// Tapping the picture opens it full size in ImageShowActivity.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ImageShowActivity.class);
						intent.putExtra("imageShow",
								collocationBean.getVote_item().get(0).getPic()
										.get(0));
						WwDetailsVoteActivity.this.startActivity(intent);
					}
				});
				relativeLayout.addView(imageView);
				relativeLayout.addView(view);
				details_pic_layout.addView(relativeLayout);

				// 还没有投票
				if (collocationBean.getIs_vote() == 0) {
					tv_details_pic_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							vote_cast(
									new StringBuilder(
											String.valueOf(collocationBean
													.getId())).toString(),
									new StringBuilder(
											String.valueOf(collocationBean
													.getVote_item().get(0)
													.getId())).toString(), "up");
						}
					});
					tv_details_pic_no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							vote_cast(
									new StringBuilder(
											String.valueOf(collocationBean
													.getId())).toString(),
									new StringBuilder(
											String.valueOf(collocationBean
													.getVote_item().get(0)
													.getId())).toString(),
									"down");
						}
					});
				} else {
					// 有投过了 直接显示图片和百分比，不给投票了
					iv_ask_tp
							.setBackgroundResource(R.drawable.pl_collection_normal1);
					// Integer division truncates, e.g. 2 up of 3 votes gives 66 and 1 down gives
					// 33, so the two need not add up to 100. A vote_count of 0 throws
					// ArithmeticException, which ends setData and is logged in onCallback.
					int height_right = collocationBean.getVote_item().get(0)
							.getCount_up()
							* 100
							/ collocationBean.getVote_count();
					int height_left = collocationBean.getVote_item().get(0)
							.getCount_down()
							* 100
							/ collocationBean.getVote_count();
					// A zero share skips the weight change, so that bar keeps the layout file's
					// proportions. With 0 down of 3 votes, only the right pair is reweighted.
					if(height_left!=0){
						view_white_height_left.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
								height_left));// 比例：高度
						view_red_height_left.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
								100 - height_left));// 比例：高度
					}
					if(height_right!=0){
						view_white_height_right.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
								height_right));// 比例：高度
						view_red_height_right.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
								100 - height_right));// 比例：高度
					}
					// Same integer share as height_right, so the label and bar agree; with 2 up of
					// 3 the label reads "  66%".
					tv_details_pic_yes
							.setText(new StringBuilder("  ").append(
									collocationBean.getVote_item().get(0)
											.getCount_up()
											* 100
											/ collocationBean.getVote_count()).append("%").toString());
					tv_details_pic_no.setText(new StringBuilder("  ").append(
							collocationBean.getVote_item().get(0)
									.getCount_down()
									* 100
									/ collocationBean.getVote_count()).append("%").toString());
				}
			} else {
				// Each item gets an image, a letter from Keys and its own vote label, laid out
				// side by side.
				for (int i = 0; i < collocationBean.getVote_item().size(); i++) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.details_pic, null);
					BrandTextView tv_details_pic = (BrandTextView) view
							.findViewById(R.id.tv_details_pic);
					BrandTextView tv_details_pic_key = (BrandTextView) view
							.findViewById(R.id.tv_details_pic_key);
					View view_red_height = view
							.findViewById(R.id.view_red_height);
					View view_white_height = view
							.findViewById(R.id.view_white_height);
					tv_details_pic_key.setText(Keys[i]);
					RelativeLayout relativeLayout = new RelativeLayout(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					relativeLayout.setLayoutParams(layoutParams);

					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
					imageView
							.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
					showDetails(collocationBean.getVote_item().get(i).getPic()
							.get(0), imageView);
					relativeLayout.addView(imageView);
					relativeLayout.addView(view);
					details_pic_layout.addView(relativeLayout);

					// The listeners need a final copy of the loop index to know which item they
					// belong to.
					final int index = i;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									ImageShowActivity.class);
							intent.putExtra("imageShow", collocationBean
									.getVote_item().get(index).getPic().get(0));
							WwDetailsVoteActivity.this.startActivity(intent);
						}
					});

					// 还没有投票
					if (collocationBean.getIs_vote() == 0) {
						// Tapping an item's label votes for that item by its id.
						tv_details_pic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								vote_cast(
										new StringBuilder(
												String.valueOf(collocationBean
														.getId())).toString(),
										new StringBuilder(
												String.valueOf(collocationBean
														.getVote_item()
														.get(index).getId()))
												.toString(), "");
							}
						});
					} else {
						// 有投过了 直接显示图片和百分比，不给投票了
						iv_ask_tp
								.setBackgroundResource(R.drawable.pl_collection_normal1);
						// Floating-point division here, so the label is not rounded: 1 of 3 votes
						// shows 33.33333333333333%. The bar weight is truncated to 33, leaving 67
						// for the red part.
						Double double1 = (double) collocationBean
								.getVote_item().get(i).getCount();
						Double double2 = (double) collocationBean
								.getVote_count();
						tv_details_pic.setText(new StringBuilder(String
								.valueOf(double1 / double2 * 100)).append("%")
								.toString());
						int height = (int) (double1 / double2 * 100);
						view_white_height
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT, height));// 比例：高度
						view_red_height
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT,
										100 - height));// 比例：高度
						// Removing the background stops the label from looking like a button once
						// voting is closed.
						tv_details_pic.setBackground(null);
					}
				}
			}
		}
	}

	/**
	 * The request is tagged with details_pic_describe so that its success reloads the post in
	 * onCallback.
	 */
	private void vote_cast(String id, String vote_item_id, String type) {
		CacheParams param = new CacheParams(ApiUtils.VoteCast(
				Constants.UserData.Access_token, id, vote_item_id, type));
		new Controler(context, details_pic_describe, 0, param, this, 0);
	}

	private void setSameList(ReplyBean replyBean) {
		// A missing reply list leaves the adapter showing its previous rows.
		if (replyBean.getList() != null) {
			adapter.onRefresh(replyBean.getList());
		}
	}

	/**
	 * An empty voter list leaves layout_same at the visibility set in the layout file. Otherwise
	 * the grid gets a new adapter, and the caption shows the voter count followed by the suffix,
	 * e.g. "5人投票".
	 */
	private void setSameBeg(SameBegBean sameBegBean) {
		if (sameBegBean.getList().size() > 0) {
			layout_same.setVisibility(View.VISIBLE);
			gAdapter = new AskVoteAdapter(context, sameBegBean.getList(), id,
					1003);
			gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(gAdapter);
			// Grid clicks also reach onItemClick, which acts only on same_list clicks.
			gridview.setOnItemClickListener(this);
			tv_ask_tp.setText(new StringBuilder(String.valueOf(sameBegBean
					.getList().size())).append("人投票").toString());
		}
	}

	/**
	 * Loads through the shared ImageLoader instance with the app-wide display options.
	 */
	private void showDetails(String imageAdd, ImageView view) {
		ImageLoader.getInstance().displayImage(imageAdd, view,
				ConstantsTool.options);
	}

	/**
	 * Tapping a reply row attaches listeners to that row's like and reply buttons, so the buttons
	 * react only after the row has been tapped. The captured position arg2 indexes replyBean's
	 * current list when a button is pressed.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, final int arg2,
			long arg3) {
		if (arg0.getId() == same_list.getId()) {
			// 同类列表点击
			final ImageView iv_item_ask_b = (ImageView) v
					.findViewById(R.id.iv_item_ask_b);
			iv_item_ask_b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// is_like "0" sends a like, and any other value removes it. A null value does
					// nothing.
					if (replyBean.getList().get(arg2).getIs_like() != null) {
						if (replyBean.getList().get(arg2).getIs_like()
								.equals("0")) {
							postLike(iv_item_ask_b, replyBean.getList()
									.get(arg2).getId());
						} else {
							delLike(iv_item_ask_b, replyBean.getList()
									.get(arg2).getId());
						}
					}
				}
			});
			ImageView iv_item_ask_y = (ImageView) v
					.findViewById(R.id.iv_item_ask_y);
			iv_item_ask_y.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The reply screen gets the reply's module, module_id and the author's id as a
					// string under "tag".
					Intent intent = new Intent(context, AskReplyActivity.class);
					intent.putExtra("module", replyBean.getList().get(arg2)
							.getModule());
					intent.putExtra("module_id", replyBean.getList().get(arg2)
							.getModule_id());
					intent.putExtra("tag", new StringBuilder(String.valueOf(
							replyBean.getList().get(arg2).getUser().getId()))
							.toString());
					startActivity(intent);
				}
			});
		}
	}

	// 点赞
	private void postLike(ImageView iv_item_ask_b, String module_id) {
		CacheParams param = new CacheParams(ApiUtils.Like(
				Constants.UserData.Access_token, "reply", module_id));
		new Controler(context, iv_item_ask_b, 0, param, this, 0);

	}

	// 取消点赞
	private void delLike(ImageView iv_item_ask_b, String module_id) {
		CacheParams param = new CacheParams(ApiUtils.LikeDelete(
				Constants.UserData.Access_token, "reply", module_id));
		new Controler(context, iv_item_ask_b, 0, param, this, 0);
	}
}
