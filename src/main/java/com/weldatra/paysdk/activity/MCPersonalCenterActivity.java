/*
 * Shows the signed-in player's personal center. On each resume it reloads the profile by posting a
 * UserInfoRequest, plus a ChannelInfoRequest when a user id is already held, to mHandler, whose
 * handleMessage routes every reply by msg.what. A ChannelAndGameinfo reply updates
 * UserInfoHolder's shared user info, fills the header, and shows or removes grid tiles using
 * per-feature "1" flags. Tiles either open another activity directly or post a request whose
 * reply, again through mHandler, opens a web page. Guests can register from a hint, with an
 * optional idcard dialog before registerSuccess stores the new credentials; logout clears shared
 * user info and stored passwords and fires the relogin callback.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.UserInfoHolder;
import com.weldatra.paysdk.bean.ReLoginHelper;
import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.callback.PlatformYoukeRegisterCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformIdcardDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.process.YoukeRegisterProcess;
import com.weldatra.paysdk.http.process.UserInfoRequest;
import com.weldatra.paysdk.http.process.H5GameUrlRequest;
import com.weldatra.paysdk.http.process.ChannelInfoRequest;
import com.weldatra.paysdk.http.process.ActivityListRequest;
import com.weldatra.paysdk.http.process.IdcardProcess;
import com.weldatra.paysdk.http.process.CustomerServiceRequest;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * Every network request here posts its reply to the single mHandler field, so replies to different
 * requests share one switch and one dismissal of the loading tips.
 */
public class MCPersonalCenterActivity extends Activity {
	/**
	 * When true, setVG skips all per-feature visibility changes and only reveals bigRl.
	 */
	private boolean isTest = false;
	private ImageView back;
	private TextView title;
	private ImageView userIcon;
	private ImageView userDengJi;
	private TextView userName;
	private TextView userId;
	private TextView account;
	private TextView youKeTiShi;


	/**
	 * Container made visible at the end of setVG, once the grid reflects the feature flags; setVG
	 * checks it for null before use.
	 */
	private RelativeLayout bigRl;
	private GridLayout gridLayout;
	/**
	 * Filled in initView with the nine grid tiles, gifs first and zhsz last.
	 */
	private ArrayList<RelativeLayout> items = new ArrayList<RelativeLayout>();
	private RelativeLayout gifs;
	private RelativeLayout message;
	private RelativeLayout huoDong;
	private RelativeLayout kaQuan;
	private RelativeLayout keFu;
	private RelativeLayout wbcz;
	private RelativeLayout lts;
	private RelativeLayout h5Game;
	private RelativeLayout zhsz;

	private Button logout;

	/**
	 * Tile icons; of these, handlerUserInfo changes only item2 and item4, switching each between a
	 * red-point drawable and a plain one.
	 */
	private ImageView item1;
	private ImageView item2;
	private ImageView item3;
	private ImageView item4;
	private ImageView item5;
	private ImageView item6;
	private ImageView item7;
	private ImageView item8;
	private ImageView item9;

	private Context context;
	/**
	 * Avatar URL from the last profile reply, forwarded as the "iconurl" extra when the coin tile
	 * opens MCAddPtbMoneyActivity; null until a profile reply has arrived.
	 */
	private String iconUrl;
	/**
	 * Preference key for the login kind; handlerUserInfo and setYouKeVG compare its value with
	 * "youke", and saveUserInfoToPre sets it to "putong".
	 */
	private static final String LOGIN_CODE = "logincode";

	/**
	 * Loading tip shown by quereUserInfo; handleMessage dismisses it, and nickTip, on every
	 * incoming message whatever its code.
	 */
	private MCTipDialog infoTip;
	private MCTipDialog nickTip;

	private View.OnClickListener backOnClick;
	private View.OnClickListener userIconOnClick;
	private View.OnClickListener youKeRegister;
	private View.OnClickListener gifsOnClick;
	private View.OnClickListener messageOnClick;
	private View.OnClickListener huoDongOnClick;
	private View.OnClickListener kaQuanOnClick;
	private View.OnClickListener keFuOnClick;
	private View.OnClickListener wbczOnClick;
	private View.OnClickListener ltsOnClick;
	private View.OnClickListener h5GameOnClick;
	private View.OnClickListener zhszOnClick;
	private View.OnClickListener logoutOnclick;

	private final int registerResult = 1;
	/**
	 * Chooses the "savepwd" value that saveUserInfoToPre writes: true gives "1", false gives "0";
	 * it is read only when isRgSuccAutoLogin is true.
	 */
	private boolean isSavePassword = true;
	private final int adduserptb = 12;
	/**
	 * Request code for MCPersonalInfoActivity; onActivityResult compares resultCode against it, so
	 * that screen must return result code 15 with a true "isLogout" extra for logout to happen
	 * here.
	 */
	private final int acSet = 15;


	/**
	 * When true, saveUserInfoToPre also sets the login kind to "putong" and writes "savepwd".
	 */
	private boolean isRgSuccAutoLogin = true;
	/**
	 * Idcard status from the last profile reply, also copied into the shared user info.
	 */
	private String status_idcard;
	/**
	 * Idcard dialog opened after a registration result when SdkConfig requires it; it is dismissed
	 * by tryClick or by message code 132.
	 */
	PlatformIdcardDialog idcardDialog;
	/**
	 * Registration result kept from message code 3 so it can be applied later, once the idcard
	 * dialog is closed through tryClick or by code 132.
	 */
	UserRegister registerSuccess;


	/**
	 * Guest registration dialog opened from the guest hint; it is dismissed by dismissClick or
	 * when message code 3 arrives.
	 */
	PlatformYoukeRegisterDialog youkeRegisterDialog;

	/**
	 * Only platformIdcard acts: it posts the entered name and code through IdcardProcess, with
	 * mHandler receiving the reply. The two register methods do nothing here.
	 */
	PlatformIdcardCallBack idcardCallback = new PlatformIdcardCallBack() {
		// 实名信息
		@Override
		public void platformIdcard(String name, String code) {
			IdcardProcess mIdcardProcess = new IdcardProcess();
			mIdcardProcess.setName(name);
			mIdcardProcess.setIdcard(code);
			mIdcardProcess.post(mHandler);
		}

		// 不做处理
		@Override
		public void startPhoneRegister(String phoneNum, String newPassword, String repeatPassword, String verifyCode, String token, String sex, String introduceCode) {
		}

		@Override
		public void startUserRegister(String sysId, String phoneNum,
									  String sysPassword, String authPassword, String sex) {
		}
	};


	/**
	 * Builds the idcard dialog with its back button hidden and tryClick as its back-click hook;
	 * the result is kept in idcardDialog so later handlers can dismiss it.
	 */
	private void showIdcardDialog() {
		idcardDialog = new PlatformIdcardDialog.Builder()
				.setBackdClick(tryClick)
				.setShowBack(false)
				.setIdcardCallback(idcardCallback)
				.show(context, getFragmentManager());
	}


	/**
	 * Opens HfiveWebActivity with the agreement HTML from SdkConfig in the "html" extra; context
	 * here is this activity, assigned in onCreate.
	 */
	View.OnClickListener mXieyiClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		Intent intent = new Intent(context, HfiveWebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("html",SdkConfig.getInstance().getAgreementHtml());
		context.startActivity(intent);

		}
	};

	/**
	 * Skip path for the idcard step: it closes the dialog and still applies the held registration
	 * result, so the credentials are saved without an idcard being sent.
	 */
	View.OnClickListener tryClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (idcardDialog != null) {
				idcardDialog.dismiss();
			}
			if (registerSuccess != null) {
				registerSuccess(registerSuccess);
			}
		}
	};


	/**
	 * Closes the guest registration dialog without posting anything.
	 */
	View.OnClickListener dismissClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (youkeRegisterDialog != null) {
				youkeRegisterDialog.dismiss();
			}
		}
	};

	/**
	 * Username and password must both be non-empty before startYoukeRegist is called; otherwise
	 * only a toast appears and no request is posted.
	 */
	PlatformYoukeRegisterCallBack youkeCallback = new PlatformYoukeRegisterCallBack() {
		@Override
		public void platformRegister(String accountName,
									 String accountPass, String phone, String email,
									 String openid, String token) {
			if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountPass)) {
				startYoukeRegist(accountName, accountPass, phone, email, openid, token);
			} else {
				ToastUtil.showToast(context, "用户名和密码不能为空");
			}
		}
	};


	/**
	 * The no-title request comes before setContentView, as Android requires for window features.
	 * The image loader is set up before initView so later displayImage calls use the configured
	 * singleton.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		setContentView(MCHInflaterUtils.getLayout(context, "activity_mch_account_info_old"));
		this.initImageLoader();
		this.initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Switches the logout button to its alternate selector while the screen is not in front;
	 * onResume puts back the normal one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));
	}

	/**
	 * initData runs on every resume, not only after creation, so returning from any tile screen
	 * reloads the profile and re-applies the tile flags.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));
		initData();
	}

	/**
	 * With no user id held, ReLoginHelper tries to sign in again: success loads the profile, while
	 * failure shows a toast and closes the screen. With an id, ChannelInfoRequest and
	 * UserInfoRequest are both posted to mHandler.
	 */
	private void initData() {
		if (TextUtils.isEmpty(UserInfoHolder.getInstance().getUserId())) {
			new ReLoginHelper(this).reLogin(new ReLoginHelper.ReLoginListener() {
				@Override
				public void reLoginResult(boolean flag) {
					if (flag) {
						quereUserInfo();
					} else {
						Toast.makeText(MCPersonalCenterActivity.this, "获取个人信息失败,请登录", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		} else {
			//获取渠道信息
			ChannelInfoRequest channelInfoRequest = new ChannelInfoRequest();
			channelInfoRequest.post(mHandler);
			quereUserInfo();
		}
	}

	/**
	 * Initialises the process-wide ImageLoader singleton with memory and disk caching, MD5 file
	 * names for disk entries, LIFO task order and a lowered thread priority; an empty URI shows
	 * the qw_kongbai drawable.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(MCHInflaterUtils.getDrawable(context, "qw_kongbai"))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Views are found by resource name through MCHInflaterUtils. initListener must run before
	 * setListener, because setListener attaches the listener fields and those stay null until
	 * initListener creates them.
	 */
	private void initView() {
		back = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_close"));
		title = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_personal_title"));
		userIcon = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_icon"));
		userDengJi = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_dj"));
		userName = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_nickname"));
		account = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_account"));
		userId = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_person_id"));
		youKeTiShi = (TextView) findViewById(MCHInflaterUtils.getControl(context, "qw_youke_tishi"));

		bigRl = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_big_rl"));

		gridLayout = (GridLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_account_info_grid"));
		gifs = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_gifs"));
		message = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_message"));
		huoDong = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_huodong"));
		kaQuan = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kaquan"));
		keFu = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_kfzx"));
		wbcz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_wbcz"));
		lts = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_lts"));
		h5Game = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_h5game"));
		zhsz = (RelativeLayout) findViewById(MCHInflaterUtils.getControl(context, "qw_zhsz"));

		logout = (Button) findViewById(MCHInflaterUtils.getControl(context, "btn_perifo_ext"));

		item1 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item1"));
		item2 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item2"));
		item3 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item3"));
		item4 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item4"));
		item5 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item5"));
		item6 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item6"));
		item7 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item7"));
		item8 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item8"));
		item9 = (ImageView) findViewById(MCHInflaterUtils.getControl(context, "item9"));

		//添加item集合
		items.add(gifs);
		items.add(message);
		items.add(huoDong);
		items.add(kaQuan);
		items.add(keFu);
		items.add(wbcz);
		items.add(lts);
		items.add(h5Game);
		items.add(zhsz);

		initListener();
		setListener();
	}

	/**
	 * Tiles act in one of two ways: some open an activity at once, while the activity-list and
	 * customer-service tiles post a request and mHandler opens the URL from the reply.
	 */
	private void initListener() {
		backOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		userIconOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
		// Attached to the guest hint; each click builds and shows a new dialog and replaces the
		// reference held in youkeRegisterDialog.
		youKeRegister = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				youkeRegisterDialog = new PlatformYoukeRegisterDialog.Builder()
						.setBackdClick(dismissClick)
						.setQuickRegisterCallback(youkeCallback)
						.setMmXieyiClick(mXieyiClick)
						.show(context, getFragmentManager());
			}
		};
		gifsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MCGiftsCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		};
		messageOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MCMessageCenterActivity.class);
				startActivity(intent);
			}
		};
		huoDongOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityListRequest activityListRequest = new ActivityListRequest();
				activityListRequest.post(mHandler);
			}
		};
		kaQuanOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MCKaQuanCenterActivity.class);
				startActivity(intent);
			}
		};
		keFuOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerServiceRequest csrRequest = new CustomerServiceRequest();
				csrRequest.post(mHandler);
			}
		};
		wbczOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the avatar URL and the account text currently on screen; before any
				// profile reply the URL is null and the text may be empty.
				Intent intent = new Intent(context, MCAddPtbMoneyActivity.class);
				intent.putExtra("iconurl", iconUrl);
				intent.putExtra("account", account.getText().toString());
				startActivity(intent);
			}
		};
		ltsOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(context, "点击了聊天室", Toast.LENGTH_SHORT).show();
			}
		};
		h5GameOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL comes straight from H5GameUrlRequest.getUrl instead of a posted reply,
				// so this tile sends nothing to mHandler.
				H5GameUrlRequest h5GameUrlRequest = new H5GameUrlRequest();
				String url = h5GameUrlRequest.getUrl();
				Intent intent = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("html", url);
				startActivity(intent);
			}
		};
		zhszOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Started for a result with acSet so that onActivityResult can react to a logout
				// made on the settings screen.
				Intent intent = new Intent(context, MCPersonalInfoActivity.class);
				startActivityForResult(intent, acSet);
			}
		};

		//注销
		logoutOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		};
	}

	/**
	 * Shared by logout, logoutConfirmClick and cancelOnclick; both click listeners call cancel on
	 * it, so they rely on logout having set it first.
	 */
	Dialog logoutDialog;

	//*******************注销***************

	private void logout() {
		// Shows the confirmation dialog and switches the logout button to its alternate
		// background, which cancelOnclick restores if the user backs out.
		logoutDialog = DialogUtil.mch_alert_msg(this,
				"提示",
				"注销登陆？",
				getApplicationContext(),
				"确定",
				"取消",
				logoutConfirmClick,
				cancelOnclick);
		logoutDialog.show();
		logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector_two"));
	}

	/**
	 * Sets the shared user fields to empty strings and the Fanli value to 0, and blanks both
	 * stored passwords while leaving the stored account. It then runs the relogin callback from
	 * MCApiFactory and finishes. onActivityResult repeats the same clearing for a logout made on
	 * the settings screen.
	 */
	View.OnClickListener logoutConfirmClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logoutDialog.cancel();
			UserInfoHolder.getInstance().userInfo.setUserId("");
			UserInfoHolder.getInstance().userInfo.setNikeName("");
			UserInfoHolder.getInstance().userInfo.setFanli(0f);
			UserInfoHolder.getInstance().userInfo.setPhoneNumber("");
			UserInfoHolder.getInstance().userInfo.setPassword("");
			UserInfoHolder.getInstance().userInfo.setAccount("");
			UserInfoHolder.getInstance().userInfo.setSysid("");
			UserInfoHolder.getInstance().userInfo.setSyspwd("");
			PreSharedManager.setString("password", "", MCPersonalCenterActivity.this);
			PreSharedManager.setString("ykpassword", "", MCPersonalCenterActivity.this);
			MCApiFactory.getMCApi().getRelogin().doClick();
			MCPersonalCenterActivity.this.finish();
			// Passing 0 for both animations right after finish closes the screen without a
			// transition.
			MCPersonalCenterActivity.this.overridePendingTransition(0, 0);
		}
	};
	View.OnClickListener cancelOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logoutDialog.cancel();
			logout.setBackgroundResource(MCHInflaterUtils.getDrawable(context, "mch_button_color_selector"));
		}
	};

	/**
	 * Shows a cancelable loading tip and posts a UserInfoRequest with type "0" and an empty token;
	 * the tip is closed by whichever message reaches mHandler next.
	 */
	private void quereUserInfo() {
		infoTip = new MCTipDialog.Builder()
				.setMessage("数据加载中...")
				.setCancelable(true)
				.show(this, getFragmentManager());

		UserInfoRequest uiRequest = new UserInfoRequest();
		uiRequest.setType("0");
		uiRequest.setToken("");
		uiRequest.post(mHandler);
	}

	/**
	 * The guest hint is not wired here; handlerUserInfo and setYouKeVG attach youKeRegister to it
	 * when the login kind is "youke".
	 */
	private void setListener() {
		back.setOnClickListener(backOnClick);
		userIcon.setOnClickListener(userIconOnClick);
		gifs.setOnClickListener(gifsOnClick);
		message.setOnClickListener(messageOnClick);
		huoDong.setOnClickListener(huoDongOnClick);
		kaQuan.setOnClickListener(kaQuanOnClick);
		keFu.setOnClickListener(keFuOnClick);
		wbcz.setOnClickListener(wbczOnClick);
		lts.setOnClickListener(ltsOnClick);
		h5Game.setOnClickListener(h5GameOnClick);
		zhsz.setOnClickListener(zhszOnClick);

		logout.setOnClickListener(logoutOnclick);
	}

	/**
	 * Created on the main thread with the default constructor, so handleMessage runs on the main
	 * looper and may touch views. Each message first dismisses both tips, so the first reply of
	 * any code closes the loading tip even if another posted request is still outstanding.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (infoTip != null) {
				infoTip.dismiss();
			}
			if (nickTip != null) {
				nickTip.dismiss();
			}

			// Codes are matched as plain integers, and each case casts msg.obj to the type its
			// branch expects: a ChannelAndGameinfo, a UserRegister or a String.
			switch (msg.what) {
				case 37:


					// A null profile is handled like a lost session: a toast asks for a new login
					// and the screen closes.
					ChannelAndGameinfo cagInfo = (ChannelAndGameinfo) msg.obj;
					if (cagInfo != null) {
						handlerUserInfo(cagInfo);
					} else {
						Toast.makeText(getApplicationContext(), "请重新登录", Toast.LENGTH_SHORT).show();
						finish();
					}
					break;

				case 38:
					// The reply text is shown and the screen closes, so any reply with this code
					// ends the personal center.
					String error = (String) msg.obj;
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 132:
					// Same completion path as tryClick: the idcard dialog closes and the held
					// registration result is applied, and after that the reply text is shown.
					if (idcardDialog != null) {
						idcardDialog.dismiss();
					}
					if (registerSuccess != null) {
						registerSuccess(registerSuccess);
					}
					ToastUtil.showToast(context, (String) msg.obj);
					break;

				case 133:
					// Only the text is shown; the idcard dialog stays open so the user can try
					// again or skip.
					ToastUtil.showToast(context, (String) msg.obj);
					break;


				case 3:
					// The result is stored before the branch because the idcard path applies it
					// later. If SdkConfig's idcard requirement is exactly "1" the dialog opens;
					// any other value, including empty, applies the result at once.
					registerSuccess = (UserRegister) msg.obj;
					if (youkeRegisterDialog != null) {
						youkeRegisterDialog.dismiss();
					}
					String idcardRequired = SdkConfig.getInstance().getIdcardRequired();
					if (!TextUtils.isEmpty(idcardRequired) && idcardRequired.equals("1")) {
						showIdcardDialog();
					} else {
						registerSuccess(registerSuccess);
					}
					break;
				case 4:
					// An empty error text is replaced by a generic failure message before being
					// logged and shown.
					String registerError = (String) msg.obj;
					if (TextUtils.isEmpty(registerError)) {
						registerError = "注册失败";
					}
					Log.e("注册", registerError);
					ToastUtil.showToast(context, registerError);
					break;
				case 81:
					// Opens ZhushouWebActivity; codes 103, 112 and 137 below open HfiveWebActivity
					// instead, each passing the reply string as the "html" extra.
					String zhushouUrl = (String) msg.obj;

					Intent zhushouIntent = new Intent(MCPersonalCenterActivity.this, ZhushouWebActivity.class);
					zhushouIntent.putExtra("html", zhushouUrl);
					startActivity(zhushouIntent);

					break;
				case 103:
					String webUrl = (String) msg.obj;
					Intent webIntent = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
					webIntent.putExtra("html", webUrl);
					startActivity(webIntent);
					break;
				case 112:
					String pageUrl = (String) msg.obj;
					Intent pageIntent = new Intent(MCPersonalCenterActivity.this, HfiveWebActivity.class);
					pageIntent.putExtra("html", pageUrl);
					startActivity(pageIntent);
					break;
				case 137:
					String htmlUrl = (String) msg.obj;

					Intent htmlIntent = new Intent(context, HfiveWebActivity.class);
					htmlIntent.putExtra("html", htmlUrl);
					startActivity(htmlIntent);

					break;
				default:
					break;
			}
		}
	};

	/**
	 * Copies nickname, platform money, phone and idcard status into the shared user info, then
	 * fills the header: account or guest hint, display name, id, avatar, level icon and red
	 * points. It ends with setVG for the tiles.
	 */
	protected void handlerUserInfo(ChannelAndGameinfo cagInfo) {

		UserInfoHolder.getInstance().userInfo.setNikeName(cagInfo.getNikeName());
		UserInfoHolder.getInstance().userInfo.setPlatformMoney(cagInfo.getPlatformMoney());
		UserInfoHolder.getInstance().userInfo.setPhoneNumber(cagInfo.getPhoneNumber());

		status_idcard = cagInfo.getIdcards_dstatus();
		UserInfoHolder.getInstance().userInfo.setIdcards_dstatus(cagInfo.getIdcards_dstatus());

		// An empty account shows the guest hint only when the login kind is "youke"; for any other
		// kind the hint is hidden and the account text is set, even though it is empty.
		if (TextUtils.isEmpty(cagInfo.getAccount())) {
			if (PreSharedManager.getString(LOGIN_CODE, context).equals("youke")) {
				youKeTiShi.setVisibility(View.VISIBLE);
				youKeTiShi.setOnClickListener(youKeRegister);
			} else {
				youKeTiShi.setVisibility(View.GONE);
				account.setText(cagInfo.getAccount());
			}
		} else {
			youKeTiShi.setVisibility(View.GONE);
			account.setText(cagInfo.getAccount());
		}

		// Example: an empty nickname with a phone number shows the phone number. An empty nickname
		// and an empty phone show the sysid already held in UserInfoHolder, not the sysid in this
		// reply.
		String nickName = cagInfo.getNikeName();

		// 无昵称时显示手机号或账号
		if (TextUtils.isEmpty(nickName)) {

			if (!TextUtils.isEmpty(cagInfo.getPhoneNumber()))
				nickName = cagInfo.getPhoneNumber();
			else
				nickName = UserInfoHolder.getInstance().userInfo.getSysid();
		}
		userName.setText(nickName);

		if (!TextUtils.isEmpty(cagInfo.getId())) {
			userId.setText(cagInfo.getId());
		}

		// Stored for the coin tile; the avatar loads with the defaults from initImageLoader, so an
		// empty URI shows qw_kongbai.
		iconUrl = cagInfo.getIcon();
		ImageLoader.getInstance().displayImage(cagInfo.getIcon(), userIcon);

		// Red points appear only for the exact string "1": "1" shows qw_kaquan_red_point, while
		// "0", "" or null shows the plain coupon icon. newMsg below follows the same rule for
		// item2.
		if (!TextUtils.isEmpty(cagInfo.getNewKaQuan()) && cagInfo.getNewKaQuan().equals("1")) {
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_kaquan_red_point"));
		} else {
			item4.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_kaquan"));
		}

		String newMsg = cagInfo.getNewMsg();
		if (!TextUtils.isEmpty(newMsg) && newMsg.equals("1")) {
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "qw_message_red_point"));
		} else {
			item2.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_message"));
		}

		// The level icon is replaced only when a URL is given, so an empty value keeps whatever
		// icon is already shown.
		if (!TextUtils.isEmpty(cagInfo.getDengJiIconUrl())) {
			ImageLoader.getInstance().displayImage(cagInfo.getDengJiIconUrl(), userDengJi);
		}

		// A non-empty sysid overwrites the id text set above, so the sysid wins when both values
		// are present.
		String syId = cagInfo.getSysid();
		if (!TextUtils.isEmpty(syId)) {
			userId.setText(syId);
		}

		setVG(cagInfo);

	}

	/**
	 * For each of the nine tiles, a flag of exactly "1" makes it visible; any other value hides
	 * the tile and removes it from the grid so the remaining tiles close up. Nothing here adds a
	 * removed tile back to the grid.
	 */
	private void setVG(ChannelAndGameinfo cagInfo) {

		if (!isTest) {
			gifs.setVisibility(cagInfo.getGift().equals("1") ? View.VISIBLE : View.GONE);
			// The ternary passes null in place of the tile when the flag is "1", so only disabled
			// tiles are handed to removeView.
			gridLayout.removeView(cagInfo.getGift().equals("1") ? null : gifs);

			message.setVisibility(cagInfo.getMessage().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getMessage().equals("1") ? null : message);

			huoDong.setVisibility(cagInfo.getActivity().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getActivity().equals("1") ? null : huoDong);

			kaQuan.setVisibility(cagInfo.getCoupon().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getCoupon().equals("1") ? null : kaQuan);

			keFu.setVisibility(cagInfo.getService().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getService().equals("1") ? null : keFu);

			wbcz.setVisibility(cagInfo.getCoin().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getCoin().equals("1") ? null : wbcz);

			lts.setVisibility(cagInfo.getChatroom().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getChatroom().equals("1") ? null : lts);

			h5Game.setVisibility(cagInfo.getH5game().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getH5game().equals("1") ? null : h5Game);

			zhsz.setVisibility(cagInfo.getSetting().equals("1") ? View.VISIBLE : View.GONE);
			gridLayout.removeView(cagInfo.getSetting().equals("1") ? null : zhsz);

		}

		// bigRl becomes visible only here, after the grid reflects the flags.
		if (bigRl != null)
			bigRl.setVisibility(View.VISIBLE);
	}

	/**
	 * For the "youke" login kind it sets the level-zero icon and hides and removes six tiles,
	 * leaving gifs, keFu and zhsz. It also wires the guest hint to the registration dialog.
	 */
	private void setYouKeVG() {
		String code = PreSharedManager.getString(LOGIN_CODE, context);
		if (!TextUtils.isEmpty(code) && code.equals("youke")) {
			userDengJi.setImageResource(MCHInflaterUtils.getDrawable(context, "mch_person_info_dengji0"));
			message.setVisibility(View.GONE);
			huoDong.setVisibility(View.GONE);
			kaQuan.setVisibility(View.GONE);
			wbcz.setVisibility(View.GONE);
			lts.setVisibility(View.GONE);
			h5Game.setVisibility(View.GONE);
			gridLayout.removeView(message);
			gridLayout.removeView(huoDong);
			gridLayout.removeView(kaQuan);
			gridLayout.removeView(wbcz);
			gridLayout.removeView(lts);
			gridLayout.removeView(h5Game);
			youKeTiShi.setVisibility(View.VISIBLE);
			youKeTiShi.setOnClickListener(youKeRegister);
		}
	}


	/**
	 * Status "1" with a non-empty username and password saves the credentials and calls initData
	 * to reload the profile. For any other status the server text is shown, except that the
	 * literal text "null" shows the account-taken message; an empty text shows nothing.
	 */
	private void registerSuccess(UserRegister register) {
		String status = register.getStatus();
		if (status.equals("1")) {
			if (!TextUtils.isEmpty(register.getUserName()) && !TextUtils.isEmpty(register.getPassword())) {
				saveUserInfoToPre(register.getUserName(), register.getPassword(), "");
				ToastUtil.showToast(context, "注册成功");
				initData();// 刷新页面
			} else {
				ToastUtil.showToast(context, "注册失败");
			}
		} else {
			String errorInfo = register.getRegisterResult();
			if (!TextUtils.isEmpty(errorInfo)) {
				if ("null".equals(errorInfo)) {
					ToastUtil.showToast(context, "账号已被注册");
				} else {
					ToastUtil.showToast(context, register.getRegisterResult());
				}
			}
		}
	}

	/**
	 * Writes the credentials into both the shared user info and preferences. The held user id is
	 * set to uid, which registerSuccess passes as an empty string.
	 */
	private void saveUserInfoToPre(String account, String password, String uid) {
		UserInfoHolder.getInstance().userInfo.setSysid(account);
		UserInfoHolder.getInstance().userInfo.setPassword(password);
		UserInfoHolder.getInstance().userInfo.setUserId(uid);
		PreSharedManager.setString("account", account, context);
		PreSharedManager.setString("password", password, context);

		if (isRgSuccAutoLogin) {// 注册是否自动登录
			PreSharedManager.setString(LOGIN_CODE, "putong", context);
			//保存密码
			if (isSavePassword) {
				PreSharedManager.setString("savepwd", "1", context);
			} else {
				PreSharedManager.setString("savepwd", "0", context);
			}
		}
	}

	/**
	 * Sends username, password, mobile and email through YoukeRegisterProcess with an empty token,
	 * with mHandler handling the reply. After posting, it clears the held syspwd.
	 */
	private void startYoukeRegist(String userName, String password, String phone, String email, String openID, String vCode) {
		YoukeRegisterProcess youke = new YoukeRegisterProcess(context);
		youke.setUsername(userName);
		youke.setPassword(password);
		youke.setMobile(phone);
		youke.setEmail(email);
		youke.setToken("");
		youke.post(mHandler);
		UserInfoHolder.getInstance().userInfo.setSyspwd("");
	}


	/**
	 * The switch is on resultCode. A result code equal to acSet (15) carrying a true "isLogout"
	 * clears the user info and stored passwords just as logoutConfirmClick does, runs the relogin
	 * callback and closes this screen. Any other result code falls to the default.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {

			case acSet:
				if (data != null && data.getBooleanExtra("isLogout", false)) {
					UserInfoHolder.getInstance().userInfo.setUserId("");
					UserInfoHolder.getInstance().userInfo.setNikeName("");
					UserInfoHolder.getInstance().userInfo.setFanli(0f);
					UserInfoHolder.getInstance().userInfo.setPhoneNumber("");
					UserInfoHolder.getInstance().userInfo.setPassword("");
					UserInfoHolder.getInstance().userInfo.setAccount("");
					UserInfoHolder.getInstance().userInfo.setSysid("");
					UserInfoHolder.getInstance().userInfo.setSyspwd("");
					PreSharedManager.setString("password", "", context);
					PreSharedManager.setString("ykpassword", "", context);
					MCApiFactory.getMCApi().getRelogin().doClick();
					finish();
				}

				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
