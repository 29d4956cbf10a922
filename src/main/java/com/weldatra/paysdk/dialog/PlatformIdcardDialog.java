/*
 * Shows an identity form that collects a name and an ID number, or, once marked as already
 * verified, shows the stored values with a button that only closes it. Callers fill a Builder,
 * whose show() builds the fragment through create(), copies every setting onto it and adds it to
 * the FragmentManager. onCreateView reads those fields to pick the visible rows and the button
 * behavior. isPhone routes the submit and skip buttons either to one of two registration
 * callbacks, with the carried account data, or to a plain identity submission or close. onStart
 * then sizes the window against the screen.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.paysdk.callback.PlatformIdcardCallBack;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;

@SuppressLint("ValidFragment")
public class PlatformIdcardDialog extends DialogFragment {
	/**
	 * Name shown in the verified state; set through setIdName or the Builder.
	 */
	private String idName;
	private String idNum;
	private String account;
	private String password;
	private String message;
	private String res;
	private String inviter;
	private boolean isShowBack = false;
	/**
	 * Selects the button path: 1 picks startPhoneRegister, 0 picks startUserRegister, and any
	 * other value, including the default -1, means identity submission only.
	 */
	private int isPhone = -1;
	/**
	 * May be null; the submit button then does nothing on any path.
	 */
	private PlatformIdcardCallBack mIdcardCallback;
	/**
	 * Receives back-key events forwarded by the dialog's own key listener, which consumes them
	 * whether or not this is set.
	 */
	private DialogInterface.OnKeyListener mDialogKeyListener;
	EditText txtName;
	EditText txtIdcard;
	private static final String TAG = "PlatformIdcardDialog";
	private TextView name;
	private TextView idNumber;
	/**
	 * When true, onCreateView hides the input rows, shows idName and idNum, and rewires the submit
	 * button to only dismiss.
	 */
	private boolean isShiMinged;

	/**
	 * 是否显示返回先不实名按钮
	 */
	private boolean isShowShiWan = true;
	private Button btnTry;
	private Button btnRegister;
	/**
	 * Used to resolve layout, style and id resources by name and as the Toast context; null after
	 * re-creation by the system.
	 */
	private Context con;
	/**
	 * Run by the skip button after the dialog closes, and only on the identity-only path.
	 */
	private View.OnClickListener mBackClick;

	/**
	 * The system uses this constructor when it recreates the fragment. con then stays null,
	 * onCreate closes the dialog and onCreateView returns no view.
	 */
	public PlatformIdcardDialog() {
	}

	/**
	 * Only this constructor sets con, which every resource lookup in onCreate and onCreateView
	 * needs.
	 */
	public PlatformIdcardDialog(Context con) {
		this.con = con;
	}

	/**
	 * Must run after onCreateView has found btnTry and btnLl. A remote switch value of "1" keeps
	 * the skip button in the layout, and any other value removes it from btnLl. isShowShiWan is
	 * applied afterwards and sets the final visibility flag, so with the switch on and
	 * isShowShiWan false the button is hidden.
	 */
	private void initPublicSwitch() {
		// Comparing from the literal means a null switch value counts as off.
		if ("1".equals(SdkConfig.getInstance().getShiWanSwitch())) {
			btnTry.setVisibility(View.VISIBLE);
		} else {
			btnLl.removeView(btnTry);
			btnTry.setVisibility(View.GONE);
		}

		if (isShowShiWan) {
			btnTry.setVisibility(View.VISIBLE);
		} else {
			btnTry.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_FRAME, DialogUtil
				.getIdByName(con, "style", "qw_activity_style"));
		// Re-created by the system without what its caller set on it: it closes.
		if (con == null) {
			dismissAllowingStateLoss();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == con) {
			return null;
		}
		// The layout and every control below are resolved by name through con.
		View view = inflater.inflate(DialogUtil.getIdByName(con, "layout",
				"dialog_mch_platform_idcard"), container, false);
		txtname = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_name"));
		txtid = (EditText) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_num"));
		btnLl = (LinearLayout) view.findViewById(DialogUtil.getIdByName(con,
				"id", "qw_idcard_btn"));

		/** 实名弹窗的两个LinearLayout **/
		ll1 = (LinearLayout) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_ll1"));
		ll2 = (LinearLayout) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_ll2"));

		back = (ImageView) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_back"));

		name = (TextView) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_idname"));
		idNumber = (TextView) view.findViewById(DialogUtil.getIdByName(con,
				"id", "qw_idcard_idnumber"));
		// The back icon always just dismisses, whatever isPhone is; isShowBack only decides
		// whether it is visible.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		if (isShowBack) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}

		btnTry = (Button) view.findViewById(DialogUtil.getIdByName(con, "id",
				"qw_idcard_shiwan"));
		// On the registration paths this continues registration with empty name and ID strings.
		// Otherwise it closes the dialog first and then runs mBackClick, if one is set.
		btnTry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先不实名
				if (isPhone == 1) {
					// 手机号系统的注册

					mIdcardCallback.startPhoneRegister(account, password,
							message, res, inviter, "", "");

				} else if (isPhone == 0) {
					// 平台系统的注册
					mIdcardCallback
							.startUserRegister(account, password, inviter, "",
									"");
				} else {
					// 跳过去游戏流程
					dismissAllowingStateLoss();
					if (mBackClick != null) {
						mBackClick.onClick(v);
					}

				}

			}
		});

		btnRegister = (Button) view.findViewById(DialogUtil.getIdByName(con,
				"id", "qw_idcard_tijiao"));
		// In the verified state this listener is replaced further down.
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mIdcardCallback) {

					if (isPhone == 1) {
						// 手机号系统的注册
						String rName = txtname.getText().toString().trim();
						String rId = txtid.getText().toString().trim();
						if (rName.equals("")) {
							Toast.makeText(con, "姓名不能为空！",
									Toast.LENGTH_SHORT).show();
						} else if (rId.equals("")) {
							Toast.makeText(con, "身份证号码不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							mIdcardCallback.startPhoneRegister(account,
									password, message, res, inviter, txtname
											.getText().toString().trim(),
									txtid.getText().toString().trim());
						}

					} else if (isPhone == 0) {
						// 平台系统的注册
						String rName = txtname.getText().toString().trim();
						String rId = txtid.getText().toString().trim();
						if (rName.equals("")) {
							Toast.makeText(con, "姓名不能为空！",
									Toast.LENGTH_SHORT).show();
						} else if (rId.equals("")) {
							Toast.makeText(con, "身份证号码不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							mIdcardCallback.startUserRegister(account,
									password, inviter, txtname.getText()
											.toString().trim(), txtid.getText()
											.toString().trim());
						}
					} else {
						// The identity-only path passes the trimmed texts as they are, empty
						// strings included.
						mIdcardCallback.platformIdcard(txtname.getText()
								.toString().trim(), txtid.getText().toString()
								.trim());
					}
				}
			}
		});

		// Outside touches and the back key no longer cancel the dialog; back is handled by the key
		// listener below instead.
		setCancelable(false);
		initPublicSwitch();

		// Returning true for every back event stops the dialog from acting on it, so only
		// mDialogKeyListener decides what back does, while other keys fall through with false. The
		// framework calls this for both key-down and key-up, so the forwarded listener gets both.
		this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean consumed = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (null != mDialogKeyListener) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					consumed = true;
				}

				return consumed;
			}
		});

		// Has to come after the submit listener above, since setOnClickListener replaces it here.
		if (isShiMinged) {

			name.setVisibility(View.VISIBLE);
			idNumber.setVisibility(View.VISIBLE);

			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);

			name.setText(idName);
			idNumber.setText(idNum);

			btnRegister.setText("确定");
			btnRegister.setTextColor(Color.parseColor("#999999"));
			btnRegister.setBackgroundResource(MCHInflaterUtils.getDrawable(con,
					"mch_button_color_selector_two"));

			btnRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		} else {

			name.setVisibility(View.GONE);
			idNumber.setVisibility(View.GONE);

			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);

			btnRegister.setText("确定");
		}

		return view;
	}

	@Override
	public void onStart() {
		// Width is a share of the display size: half when landscape or square, 80% when portrait.
		// For example, 1920x1080 gives 960 pixels and 1080x1920 gives 864. Height follows the
		// content and the window is centered, all set before super.onStart shows the dialog.
		Dialog dialog = this.getDialog();
		Window window = dialog.getWindow();
		WindowManager wm = window.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		float scale = point.x >= point.y ? 0.5f : 0.8f;
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (point.x * scale);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);

		super.onStart();
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String name) {
		this.idName = name;
	}

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String num) {
		this.idNum = num;
	}

	public boolean isShowBack() {
		return isShowBack;
	}

	public void setShowBack(boolean showBack) {
		this.isShowBack = showBack;
	}

	public void setmIdcardCallback(PlatformIdcardCallBack callback) {
		this.mIdcardCallback = callback;
	}

	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyListener) {
		this.mDialogKeyListener = mDialogKeyListener;
	}

	/**
	 * Its defaults differ from the fragment's own: the back icon is shown unless
	 * setShowBack(false) is called, and isPhone starts at -1 through the instance initializer.
	 */
	public static class Builder {
		private String idName;
		private String idNum;
		private boolean isShowBack = true;
		private boolean isShowShiWan = true;
		private boolean isShiMinged = false;
		private int isPhone;
		private String account;
		private String password;
		private String message;
		private String res;
		private String inviter;

		private PlatformIdcardCallBack mmIdcardCallback;
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private View.OnClickListener mmBackdClick;

		/**
		 * Empty Bundle passed as the fragment's arguments; no setter here adds to it.
		 */
		private Bundle mmBundle;

		{
			mmBundle = new Bundle();
			isPhone = -1;
		}

		/**
		 * Copies every Builder field onto a new fragment; it is private, so show() is the only way
		 * to reach it.
		 */
		private PlatformIdcardDialog create(Context con) {
			PlatformIdcardDialog dialog = new PlatformIdcardDialog(con);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmIdcardCallback(mmIdcardCallback);
			dialog.setShowBack(isShowBack);
			dialog.setShowShiWan(isShowShiWan);
			dialog.setShiMinged(isShiMinged);
			dialog.setIdName(idName);
			dialog.setPhone(isPhone);
			dialog.setIdNum(idNum);

			dialog.setAccount(account);
			dialog.setPassword(password);
			dialog.setMessage(message);
			dialog.setRes(res);
			dialog.setInviter(inviter);

			dialog.setmBackClick(mmBackdClick);
			return dialog;
		}

		public Builder setIdName(String idName) {
			this.idName = idName;
			return this;
		}

		public Builder setIdNum(String idNum) {
			this.idNum = idNum;
			return this;
		}

		public Builder setIsPhone(int isPhone) {
			this.isPhone = isPhone;
			return this;
		}

		public Builder setAccount(String account) {
			this.account = account;
			return this;
		}

		public Builder setPassword(String password) {
			this.password = password;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setRes(String res) {
			this.res = res;
			return this;
		}

		public Builder setInviter(String inviter) {
			this.inviter = inviter;
			return this;
		}

		public Builder setShowBack(boolean isShowBack) {
			this.isShowBack = isShowBack;
			return this;
		}

		public Builder setShowShiWan(boolean isShowShiWan) {
			this.isShowShiWan = isShowShiWan;
			return this;
		}

		public Builder setShiMinged(boolean isShiMinged) {
			this.isShiMinged = isShiMinged;
			return this;
		}

		public Builder setBackdClick(View.OnClickListener click) {
			this.mmBackdClick = click;
			return this;
		}

		public Builder setIdcardCallback(PlatformIdcardCallBack callback) {
			this.mmIdcardCallback = callback;
			return this;
		}

		public Builder setDialogKeyListener(
				DialogInterface.OnKeyListener listener) {
			this.mmDialogKeyListener = listener;
			return this;
		}

		/**
		 * 创建并显示对话框。
		 * 
		 * @param manager
		 *            fragmentmanager
		 */
		public PlatformIdcardDialog show(Context con, FragmentManager manager) {
			// Shows nothing and returns null when manager is null; otherwise the fragment is added
			// under the tag "PlatformIdcardDialog". Callers need to check the result.
			PlatformIdcardDialog dialog = null;
			if (null == manager) {
				MCLog.e(TAG, "show error : fragment manager is null.");
			} else {
				dialog = create(con);
				MCLog.d(TAG, "show SelectPTBTypeDialog.");
				dialog.show(manager, TAG);
			}

			return dialog;
		}
	}

	public void setmBackClick(View.OnClickListener mBackClick) {
		this.mBackClick = mBackClick;
	}

	public int isPhone() {
		return isPhone;
	}

	public void setPhone(int isPhone) {
		this.isPhone = isPhone;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getInviter() {
		return inviter;
	}

	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	public TextView getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(TextView idNumber) {
		this.idNumber = idNumber;
	}

	public boolean isShiMinged() {
		return isShiMinged;
	}

	public void setShiMinged(boolean isShiMinged) {
		this.isShiMinged = isShiMinged;
	}

	public boolean isShowShiWan() {
		return isShowShiWan;
	}

	public void setShowShiWan(boolean isShowShiWan) {
		this.isShowShiWan = isShowShiWan;
	}

	/**
	 * Assigned in onCreateView and null until the view exists.
	 */
	ImageView back;
	EditText txtid;
	EditText txtname;
	LinearLayout btnLl;

	LinearLayout ll1, ll2;
}
