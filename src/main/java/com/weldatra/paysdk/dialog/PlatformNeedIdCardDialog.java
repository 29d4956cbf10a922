/*
 * Asks for a real name and ID number as one step of registration. It hands them to
 * PlatformRegisterCallback.startRegister together with the account, password, message, res and
 * inviter values that the caller sets through the setters before showing the dialog. onCreateView
 * inflates the layout, wires the two buttons in initView and turns off cancelling, so the buttons
 * are the only way out. The isPhone flag from the constructor decides whether skipping still
 * triggers a registration.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldatra.paysdk.callback.PlatformRegisterCallback;

public class PlatformNeedIdCardDialog extends DialogFragment{
	private Button shiWan;
	
	private Button tiJiao;
	
	private EditText name;
	
	private EditText idNum;
	
	private Context context;
	
    /**
     * When true, the skip button closes the dialog without calling the callback at all.
     */
    private boolean isPhone = false;
	
	/**
	 * Passed unchanged to startRegister; nothing in this class validates them.
	 */
	private String account,password,message,res,inviter;
	
	private PlatformRegisterCallback platformRegisterCallback;

	public PlatformNeedIdCardDialog(Context context,boolean isPhone) {
		this.context                = context;
		this.isPhone                = isPhone;
	}

	public PlatformNeedIdCardDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-created by the system without what its caller set on it: it closes.
		if (context == null) {
			dismissAllowingStateLoss();
		}
	}

	private void initView(View view){
		name     = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_name"));
		idNum    = (EditText) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_num"));
		
		shiWan   = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_shiwan"));
		tiJiao   = (Button) view.findViewById(DialogUtil.getIdByName(context, "id", "qw_idcard_tijiao"));
		
		shiWan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Skipping registers with empty strings for name and ID number unless isPhone is
				// set; either way the dialog then closes.
				if(!isPhone)
				platformRegisterCallback.startRegister(account, password, message, res, inviter, "", "");
				
				dismiss();
			}
		});
		
		tiJiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is checked before the ID number, so with both empty only the name toast
				// shows and the dialog stays open.
				if(name.getText().toString().trim().equals("")){
					Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				}else if(idNum.getText().toString().trim().equals("")){
					Toast.makeText(context, "身份证号码不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					
				    // The name is trimmed, but the ID number is passed exactly as typed; only its
				    // emptiness check uses the trimmed text.
				    if(isPhone)
		            platformRegisterCallback.startRegister(account, password, message, res, inviter, name.getText().toString().trim(), idNum.getText().toString());
				    else
				    platformRegisterCallback.startRegister(account, password, message, res, inviter, name.getText().toString().trim(), idNum.getText().toString());
					dismiss();
				}
				
			}
		});

	}

	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * @return the inviter
	 */
	public String getInviter() {
		return inviter;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the platformRegisterCallback
	 */
	public PlatformRegisterCallback getPlatformRegisterCallback() {
		return platformRegisterCallback;
	}

	/**
	 * @return the res
	 */
	public String getRes() {
		return res;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No context means no resources to inflate from, so no view is returned for the instance
		// that onCreate is dismissing.
		if (context == null) {
			return null;
		}
		View view = inflater.inflate(DialogUtil.getIdByName(context, "layout", "dialog_mch_platform_idcard"), container, false);
		initView(view);
		// With cancelling off, back presses and outside touches do not close the dialog, which
		// leaves skip and submit as the only exits.
		setCancelable(false);
		return view;
	}

	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @param inviter the inviter to set
	 */
	public void setInviter(String inviter) {
		this.inviter = inviter;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param platformRegisterCallback the platformRegisterCallback to set
	 */
	public void setPlatformRegisterCallback(
			PlatformRegisterCallback platformRegisterCallback) {
		this.platformRegisterCallback = platformRegisterCallback;
	}

	/**
	 * @param res the res to set
	 */
	public void setRes(String res) {
		this.res = res;
	}
}
