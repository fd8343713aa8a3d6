package com.tellavo.shine.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultClothesListBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.network.bean.UserInfo;
import com.tellavo.shine.server.ShineServer;

/** ApiUtils → Controler → GetHttp against the backend stand-in, on the port the app points at. */
@RunWith(RobolectricTestRunner.class)
public class BackendPathTest {
	private Context context;
	private ShineServer server;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = AppTesting.server();
	}

	private JSONObject call(NetworkPath path) throws Exception {
		return AppTesting.call(path);
	}

	private UserDetailInfo register(String phone, String name, String password) throws Exception {
		assertEquals(0, call(ApiUtils.Sms(phone)).getInt("code"));
		assertEquals(0, call(ApiUtils.User("check_username", name)).getInt("code"));
		JSONObject reply = call(ApiUtils.login(null, "sms", phone, password, server.smsCode(phone), name, "", ""));
		Type type = new TypeToken<UserInfo>() {}.getType();
		return ((UserInfo) new Gson().fromJson(reply.toString(), type)).getMsg();
	}

	@Test
	public void registerWithSmsCodeThenLogInByPhoneAndPassword() throws Exception {
		UserDetailInfo registered = register("13912345678", "晴天", "secret1");
		assertEquals("晴天", registered.getUsername());
		assertTrue(registered.getPic().get(0).startsWith("http://127.0.0.1:"));

		JSONObject reply = call(ApiUtils.login(null, "password", "13912345678", "secret1"));
		assertEquals(0, reply.getInt("code"));
		assertEquals(registered.getId(), reply.getJSONObject("msg").getInt("id"));
		assertEquals(registered.getAccess_token(), reply.getJSONObject("msg").getString("access_token"));
	}

	@Test
	public void refusalsCarryTheMessageTheAppShows() throws Exception {
		register("13912345679", "雨天", "secret1");

		JSONObject wrongPassword = call(ApiUtils.login(null, "password", "13912345679", "secret2"));
		assertEquals(1, wrongPassword.getInt("code"));
		assertEquals("密码错误", wrongPassword.getString("msg"));

		JSONObject takenName = call(ApiUtils.User("check_username", "雨天"));
		assertEquals(1, takenName.getInt("code"));
		assertEquals("昵称已存在", takenName.getString("msg"));

		call(ApiUtils.Sms("13912345670"));
		String wrongCode = server.smsCode("13912345670").equals("111111") ? "222222" : "111111";
		JSONObject badCode = call(ApiUtils.login(null, "sms", "13912345670", "secret1", wrongCode, "雪天", "", ""));
		assertEquals(1, badCode.getInt("code"));
		assertEquals("验证码错误", badCode.getString("msg"));
	}

	@Test
	public void postedGarmentWithUploadedPictureIsListedInItsCategory() throws Exception {
		String token = register("13912345671", "阴天", "secret1").getAccess_token();
		File picture = File.createTempFile("tee", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		out.close();

		JSONObject key = call(ApiUtils.File(token, "clothes", picture.getName())).getJSONObject("msg");
		JSONObject upload = call(ApiUtils.QiNiu(context.getString(R.string.connection_qiniu_url),
				key.getString("key"), key.getString("token"), picture.getPath()));
		String picId = ((QiNiuResultBean) new Gson().fromJson(upload.toString(), QiNiuResultBean.class))
				.getMsg().getId();
		ArrayList<String> tags = new ArrayList<String>();
		tags.add("休闲");
		JSONObject posted = call(ApiUtils.Clothes(token, picId, "白T", tags, "棉田", "白色", "1", "79", "", "", ""));
		int id = posted.getJSONObject("msg").getInt("id");

		String coat = context.getString(R.string.clothes_coat);
		ResultClothesListBean list = new Gson().fromJson(
				call(ApiUtils.Clothes(token, "", coat, "")).getString("msg"), ResultClothesListBean.class);
		assertEquals(1, list.getList().size());
		ResultClothItemBean item = list.getList().get(0);
		assertEquals(id, item.getId());
		assertEquals("白T", item.getDescription());
		assertEquals(coat, item.getCategory().getFcat().getName());
		assertTrue(item.getPic().get(0).endsWith("/" + picId));
		assertEquals(0, new Gson().fromJson(call(ApiUtils.Clothes(token, "", context.getString(R.string.clothes_shoes), ""))
				.getString("msg"), ResultClothesListBean.class).getList().size());
	}
}
