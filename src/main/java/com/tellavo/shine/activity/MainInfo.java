/*
 * Builds the signed-in user's profile screen and one grid that shows, in turn, four lists:
 * outfits, wardrobe, collections and questions. Each list has its own data list and adapter, and
 * selecting a tab sets that adapter on the grid and requests a fresh copy of the list. Every
 * request goes out through callback.fragCallback with fragmentIndex 4 and a view id naming its
 * purpose, and setResult routes each reply by that id. The parsed profile is kept in infoBean and
 * also copied into Constants.UserData for other screens. Edit screens are opened for a result, and
 * onActivityResult reloads the profile or the shown list afterwards.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.InfoClothesAdapter;
import com.tellavo.shine.adapter.InfoCollectionAdapter;
import com.tellavo.shine.adapter.InfoCollocationAdapter;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.NetworkPath;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.InfoCollectionBean;
import com.tellavo.shine.network.bean.InfoCollectionBean2;
import com.tellavo.shine.network.bean.InfoCollectionTwoBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultClothesListBean;
import com.tellavo.shine.network.bean.ResultCollocationBean;
import com.tellavo.shine.network.bean.ResultCollocationListBean;
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.PullToRefreshView;
import com.tellavo.shine.view.ScrollviewGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Me" tab: my profile with my outfits, wardrobe, questions and collections, as OtherUserActivity
 * shows another user's. An outfit or garment of mine opens its edit screen. Requests go through
 * MainActivity, whose replies come back through setResult under the id they were sent with.
 */
public class MainInfo extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener {

	/**
	 * Replaced by the hosting activity in onCreateView. It is used for the layout, adapters,
	 * intents and toasts.
	 */
	private Context context;
	private FragmentCallback callback = null;
	/**
	 * Tells MainActivity which fragment's setResult gets the replies.
	 */
	private int fragmentIndex = 4;

	private TextView info_name;
	private ImageView info_head;
	private TextView info_Focus;
	private TextView info_fans;
	private TextView info_leave;
	private ButtonView focus_user_jifen;
	private PullToRefreshView info_refresh;
	private ScrollviewGridView info_clothlist;
	/**
	 * Indexed like tabIds and rbIndex: 0 outfits, 1 wardrobe, 2 collections, 3 questions.
	 */
	private ImageView[] selectBtn = new ImageView[4];

	/**
	 * Null until the first profile reply parses, and until then the settings and edit buttons do
	 * nothing.
	 */
	private FragmentInfoBean infoBean;
	private List<ResultCollocationBean> collocationList = new ArrayList<ResultCollocationBean>();
	private List<ResultClothItemBean> clothesList = new ArrayList<ResultClothItemBean>();
	private List<ResultCollocationBean> askList = new ArrayList<ResultCollocationBean>();
	private List<InfoCollectionTwoBean> collectionList = new ArrayList<InfoCollectionTwoBean>();
	private InfoCollocationAdapter collocationAdapter;
	private InfoClothesAdapter clothesAdapter;
	/**
	 * The questions list reuses the outfit adapter class over its own list, because both hold
	 * ResultCollocationBean items.
	 */
	private InfoCollocationAdapter askAdapter;
	private InfoCollectionAdapter collectionAdapter;

	/**
	 * Selected tab: 0 outfits, 1 wardrobe, 2 collections, 3 questions, as in OtherUserActivity.
	 */
	private int rbIndex = 0;
	/**
	 * The tab ids are also the request ids for their lists, which is how setResult tells the four
	 * list replies apart.
	 */
	private final int[] tabIds = { R.id.info_collocation, R.id.info_wardrobe,
			R.id.info_collection, R.id.info_qiutong };
	private final String mPageName = "MainInfo";

	public MainInfo(Context context, FragmentCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = this.getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_info, null);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		info_name = (TextView) view.findViewById(R.id.info_name);
		info_head = (ImageView) view.findViewById(R.id.info_head);
		info_Focus = (TextView) view.findViewById(R.id.info_Focus);
		info_fans = (TextView) view.findViewById(R.id.info_fans);
		info_leave = (TextView) view.findViewById(R.id.info_leave);
		focus_user_jifen = (ButtonView) view.findViewById(R.id.focus_user_jifen);
		info_refresh = (PullToRefreshView) view.findViewById(R.id.info_refresh);
		info_clothlist = (ScrollviewGridView) view.findViewById(R.id.info_clothlist);
		selectBtn[0] = (ImageView) view.findViewById(R.id.info_collocation_img);
		selectBtn[1] = (ImageView) view.findViewById(R.id.info_wardrobe_img);
		selectBtn[2] = (ImageView) view.findViewById(R.id.info_collection_img);
		selectBtn[3] = (ImageView) view.findViewById(R.id.info_qiutong_img);

		info_refresh.setOnPullToRefreshViewHeaderRefreshListener(this);
		info_refresh.setHeaderEnable(true);
		info_clothlist.setOnItemClickListener(this);
		info_Focus.setOnClickListener(this);
		info_fans.setOnClickListener(this);
		focus_user_jifen.setOnClickListener(this);
		view.findViewById(R.id.info_setting).setOnClickListener(this);
		view.findViewById(R.id.edit_info).setOnClickListener(this);
		view.findViewById(R.id.focus_info_qiandao).setOnClickListener(this);
		for (int i = 0; i < tabIds.length; i++) {
			view.findViewById(tabIds[i]).setOnClickListener(this);
		}
	}

	/**
	 * Adapters must exist before selectTab(0) puts one on the grid. The profile and the first
	 * tab's list are then requested back to back, and their replies may come in either order.
	 */
	private void initData() {
		collocationAdapter = new InfoCollocationAdapter(context, collocationList);
		clothesAdapter = new InfoClothesAdapter(context, clothesList);
		collectionAdapter = new InfoCollectionAdapter(context, collectionList);
		askAdapter = new InfoCollocationAdapter(context, askList);
		getInfo();
		selectTab(0);
	}

	/**
	 * Every request goes through the callback under this fragment's index, and the reply comes
	 * back with the same id.
	 */
	private void request(int id, NetworkPath path) {
		callback.fragCallback(fragmentIndex, id, path);
	}

	private void getInfo() {
		// R.id.info_topbar serves only as the id that marks the profile reply in setResult.
		request(R.id.info_topbar, ApiUtils.User_info(Constants.UserData.Access_token));
	}

	/**
	 * An empty uid asks for my own lists.
	 */
	private void getTabList() {
		String tok = Constants.UserData.Access_token;
		// rbIndex must already name the wanted tab, which is why selectTab sets it before calling
		// this.
		switch (rbIndex) {
		case 0:
			request(R.id.info_collocation, ApiUtils.Match(tok, "", ""));
			break;
		case 1:
			request(R.id.info_wardrobe, ApiUtils.Clothes(tok, "", "", ""));
			break;
		case 2:
			request(R.id.info_collection, ApiUtils.Collection(tok, "", "", ""));
			break;
		case 3:
			request(R.id.info_qiutong, ApiUtils.WenWen(tok, ""));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.info_setting:
			// SettingActivity needs the profile and returns it, changed, with 8000.
			if (infoBean != null) {
				intent = new Intent(context, SettingActivity.class);
				intent.putExtra("tag", infoBean);
				startActivityForResult(intent, 8000);
			}
			break;
		case R.id.edit_info:
			if (infoBean != null) {
				// PersonalData is started with the same request code and profile extra as
				// settings, so onActivityResult handles both alike.
				intent = new Intent(context, PersonalData.class);
				intent.putExtra("tag", infoBean);
				startActivityForResult(intent, 8000);
			}
			break;
		case R.id.info_Focus:
			startActivity(new Intent(context, UserFocusActivity.class));
			break;
		case R.id.info_fans:
			startActivity(new Intent(context, UserFansActivity.class));
			break;
		case R.id.focus_user_jifen:
			startActivity(new Intent(context, JfExplainActivity.class));
			break;
		case R.id.focus_info_qiandao:
			// The reply comes back under this id in setResult, which handles both a granted and a
			// refused sign-in.
			request(R.id.focus_info_qiandao,
					ApiUtils.zaqizaba(Constants.UserData.Access_token, "signin"));
			break;
		default:
			// Any other clicked id is matched against the tabs; an id that matches none changes
			// nothing.
			for (int i = 0; i < tabIds.length; i++) {
				if (v.getId() == tabIds[i]) {
					selectTab(i);
				}
			}
			break;
		}
	}

	/**
	 * Every call reloads the tab's list, even when the same tab is tapped again.
	 */
	private void selectTab(int index) {
		rbIndex = index;
		selectBtn[0].setImageResource(index == 0 ? R.drawable.pl_match_selected
				: R.drawable.pl_match_normal);
		selectBtn[1].setImageResource(index == 1 ? R.drawable.pl_wardrobe_selected
				: R.drawable.pl_wardrobe_normal);
		selectBtn[2].setImageResource(index == 2 ? R.drawable.pl_collection_selected
				: R.drawable.pl_collection_normal);
		selectBtn[3].setImageResource(index == 3 ? R.drawable.chatting_biaoqing_btn_enable
				: R.drawable.chatting_biaoqing_btn_normal);
		switch (index) {
		case 0:
			info_clothlist.setAdapter(collocationAdapter);
			break;
		case 1:
			info_clothlist.setAdapter(clothesAdapter);
			break;
		case 2:
			info_clothlist.setAdapter(collectionAdapter);
			break;
		case 3:
			info_clothlist.setAdapter(askAdapter);
			break;
		}
		getTabList();
	}

	/**
	 * MainActivity calls this for fragmentIndex 4. Each list reply replaces that list, so a
	 * reload after an edit shows the change.
	 */
	public void setResult(int id, String result) {
		// Runs for every reply, so a pull-down always ends even when the reply fails or is for
		// another request.
		info_refresh.onHeaderRefreshComplete();
		String content = ConstantsTool.parsingJson(result);
		// A null content means the reply failed. Apart from the sign-in message, failed replies
		// are dropped and the lists are left as they were.
		if (content == null) {
			// A refused sign-in (e.g. already signed in today) says why.
			if (id == R.id.focus_info_qiandao) {
				try {
					Toast.makeText(context, new JSONObject(result).getString("msg"), 3000).show();
				} catch (Exception e) {
				}
			}
			return;
		}
		try {
			Gson gson = new Gson();
			Type type;
			// A list reply fills its own list even if the user has since moved to another tab,
			// because each list keeps its own adapter.
			switch (id) {
			case R.id.info_topbar:
				type = new TypeToken<FragmentInfoBean>() {
				}.getType();
				infoBean = gson.fromJson(content, type);
				showData();
				break;
			case R.id.info_collocation:
				type = new TypeToken<ResultCollocationListBean>() {
				}.getType();
				ResultCollocationListBean collocations = gson.fromJson(content, type);
				// Clearing before adding makes each reply a full replacement. For example, a
				// reload after deleting one of three outfits shows two.
				collocationList.clear();
				collocationList.addAll(collocations.getList());
				collocationAdapter.notifyDataSetChanged();
				break;
			case R.id.info_wardrobe:
				type = new TypeToken<ResultClothesListBean>() {
				}.getType();
				ResultClothesListBean clothes = gson.fromJson(content, type);
				clothesList.clear();
				clothesList.addAll(clothes.getList());
				clothesAdapter.notifyDataSetChanged();
				break;
			case R.id.info_qiutong:
				type = new TypeToken<ResultCollocationListBean>() {
				}.getType();
				ResultCollocationListBean asks = gson.fromJson(content, type);
				askList.clear();
				askList.addAll(asks.getList());
				askAdapter.notifyDataSetChanged();
				break;
			case R.id.info_collection:
				showCollection(content);
				break;
			case R.id.focus_info_qiandao:
				JSONObject signin = new JSONObject(content);
				// The new total from the reply is stored for other screens and shown on the points
				// button. The toast reports the "add" amount.
				Constants.UserData.Score = signin.getInt("score");
				focus_user_jifen.setText(Constants.UserData.Score + "");
				Toast.makeText(context, "签到成功，积分+" + signin.getInt("add"), 3000).show();
				break;
			}
		} catch (Exception e) {
		}
	}

	private void showData() {
		if (infoBean == null) {
			return;
		}
		info_name.setText(infoBean.getUsername());
		// A saved login restores no sex; PersonalBody picks its shapes by it.
		Constants.UserData.Sex = infoBean.getSex();
		// Chat sends the name and avatar from here, and the saved login restores them.
		Constants.UserData.UserName = infoBean.getUsername();
		// The first picture is the avatar. With no pictures, the shown head and the stored Pic are
		// left as they were.
		if (infoBean.getPic() != null && infoBean.getPic().size() > 0) {
			ImageLoader.getInstance().displayImage(infoBean.getPic().get(0), info_head,
					ConstantsTool.optionsCircle);
			Constants.UserData.Pic = infoBean.getPic().get(0);
		}
		// Runs after Sex, UserName and Pic are assigned above, so it sees the values from this
		// profile.
		Constants.UserData.setUserData(context, infoBean);
		info_Focus.setText("关注 " + infoBean.getFollower_count());
		info_fans.setText("粉丝 " + infoBean.getFans_count());
		if (infoBean.getBrief() != null && infoBean.getBrief().length() > 0) {
			info_leave.setText(infoBean.getBrief());
		} else {
			info_leave.setText("");
		}
		// The score string is shown as it comes. Constants.UserData.Score changes only if the
		// string parses as an int.
		if (infoBean.getScore() != null) {
			focus_user_jifen.setText(infoBean.getScore());
			// The points screen and the advice reward read the score from here.
			try {
				Constants.UserData.Score = Integer.parseInt(infoBean.getScore());
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * As OtherUserActivity.showFocusData: "template" entries are InfoCollectionBean2, every other
	 * module InfoCollectionBean.
	 */
	private void showCollection(String content) throws Exception {
		// Each entry is parsed into one of these two types, depending on its module field.
		Type collecBean1 = new TypeToken<InfoCollectionBean>() {
		}.getType();
		Type collecBean2 = new TypeToken<InfoCollectionBean2>() {
		}.getType();
		Gson gson = new Gson();
		// The whole list is rebuilt from the reply, so an empty "list" array empties the
		// collections grid.
		JSONArray collecList = new JSONObject(content).getJSONArray("list");
		collectionList.clear();
		for (int i = 0; i < collecList.length(); i++) {
			JSONObject obItem = collecList.getJSONObject(i);
			String module = obItem.getString("module");
			InfoCollectionTwoBean resultBean = new InfoCollectionTwoBean();
			resultBean.setType(module);
			// For example, an entry with module "template" fills setCollectionBean2, and one with
			// "matches" fills setCollectionBean1.
			if (module.equals("template")) {
				InfoCollectionBean2 itemBean = gson.fromJson(obItem.toString(), collecBean2);
				resultBean.setCollectionBean2(itemBean);
			} else {
				InfoCollectionBean itemBean = gson.fromJson(obItem.toString(), collecBean1);
				resultBean.setCollectionBean1(itemBean);
			}
			collectionList.add(resultBean);
		}
		collectionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		switch (rbIndex) {
		case 0:
			ResultCollocationBean collocation = collocationList.get(position);
			intent.setClass(context, ModifyCollocationActivity.class);
			// The first picture is passed only when the outfit has one; the outfit id always goes
			// as a string.
			if (collocation.getPic().size() > 0) {
				intent.putExtra("picpath", collocation.getPic().get(0));
			}
			intent.putExtra("collocationbean", collocation.getId() + "");
			startActivityForResult(intent, 1000);
			return;
		case 1:
			intent.setClass(context, ModifyItemAddDetails.class);
			intent.putExtra("clothbean", clothesList.get(position));
			// The position goes with the garment so the edit screen can name which row it came
			// from.
			intent.putExtra("clothindex", position);
			startActivityForResult(intent, 2000);
			return;
		case 2:
			InfoCollectionTwoBean collection = collectionList.get(position);
			// The module chooses the screen: "template" and "matches" each have their own, and
			// every other module opens the item screen.
			if (collection.getType().equals("template")) {
				intent.setClass(context, TemplateDetailsActivity.class);
				intent.putExtra("collocationbean", collection.getCollectionBean2().getModule_id());
			} else if (collection.getType().equals("matches")) {
				intent.setClass(context, DetailsActivity.class);
				intent.putExtra("collocationbean", collection.getCollectionBean1().getModule_id());
			} else {
				intent.setClass(context, DetailsItemActivity.class);
				intent.putExtra("clothbean", collection.getCollectionBean1().getModule_id());
			}
			break;
		case 3:
			String type = askList.get(position).getType();
			// Type codes other than these two open the suggestion screen.
			if (type.equals("22")) {
				intent.setClass(context, WwDetailsVoteActivity.class);
			} else if (type.equals("24")) {
				intent.setClass(context, WwDetailsSameActivity.class);
			} else {
				intent.setClass(context, WwDetailsSuggestActivity.class);
			}
			intent.putExtra("collocationbean", askList.get(position).getId() + "");
			break;
		}
		// Only the collection and question tabs reach here; tabs 0 and 1 start their edit screens
		// for a result and return early.
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The profile comes back under result code 8000, not RESULT_OK, and request codes 1000 and
		// 2000 never carry it.
		if (resultCode == 8000 && data != null) {
			FragmentInfoBean newBean = (FragmentInfoBean) data.getSerializableExtra("tag");
			if (newBean != null) {
				infoBean = newBean;
				showData();
			}
		}
		// An edit screen may have changed or deleted the outfit or garment, saved or not.
		if ((requestCode == 1000 && rbIndex == 0) || (requestCode == 2000 && rbIndex == 1)) {
			// The reload runs only if the edited list is still the shown tab; otherwise the next
			// selectTab fetches it anyway.
			getTabList();
		}
	}

	@Override
	public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {
		// A pull-down reloads both the profile and the shown tab, each through its own request.
		getInfo();
		getTabList();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
