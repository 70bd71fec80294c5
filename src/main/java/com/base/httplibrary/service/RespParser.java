/*
 * Reads JSON replies carrying "code" and "message" and stores both as text. Code "200" counts as
 * success, and parse2 also accepts "602". On success the more() hook is called so subclasses can
 * read further fields. On any other code, failHandler shows the message as a Toast when mToast is
 * true. In parse, a code of "403" first notifies the static On403ResponseListener.
 */
package com.base.httplibrary.service;

import android.content.Context;
import android.widget.Toast;

import com.base.httplibrary.utils.StrUtil;

import org.json.JSONObject;

public class RespParser{
	public static final String ACTION_SESSION_INVALID = RespParser.class.getName() + ".ACTION_SESSION_INVALID";

	private static final String REQ_RESULT_OK = "200";
	private static final String REQ_RESULT_FAIL = "403";

    private static int sConnectFailToastStrResId;
    private static int sRespCodeErrToastStrResId;

	// 是否提示异常
	protected boolean mToast = true;
	protected String mResult;
	protected String mResultMsg;
    /**
     * Static, so one listener serves every parser, and the last one set replaces any earlier one.
     */
    private static On403ResponseListener on403ResponseListener;


    public RespParser() {}

	public RespParser(boolean toast) {
		super();
		mToast = toast;
	}

	public boolean isToast() {
		return mToast;
	}

	public void setToast(boolean toast) {
		mToast = toast;
	}

	public String getResult() {
		return mResult;
	}

    public interface On403ResponseListener{
        void onReceive();
    }

    public static void setOn403RespListener(On403ResponseListener l){
        on403ResponseListener = l;
    }

	public static void setConnectFailToastStrResId(int connectFailToastStrResId) {
		sConnectFailToastStrResId = connectFailToastStrResId;
	}

	public static void setRespCodeErrToastStrResId(int respCodeErrToastStrResId) {
		sRespCodeErrToastStrResId = respCodeErrToastStrResId;
	}

	public boolean isOK() {
		return REQ_RESULT_OK.equals(mResult);
	}

	public boolean isFail() {
		return REQ_RESULT_FAIL.equals(mResult);
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	/**
	 * Parses a response; only code 200 counts as success.
	 */
	public boolean parse(Context act, String resp) {
		try {

			JSONObject jo = new JSONObject(resp);
			mResult = StrUtil.fromJsonStr(jo.optString("code"));
			mResultMsg = StrUtil.fromJsonStr(jo.optString("message"));

			// parse2 has no such check, so only parse notifies the listener, and it does so before
			// the failure toast.
			if (isFail()){
                if (on403ResponseListener!=null){
                    on403ResponseListener.onReceive();
                }
			}
			
			
			if (isOK()) {
				more(act, jo);
				return true;
			} else{
				return failHandler(act);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			if (mToast){
				Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	/**
	 * Parses a response; codes 200 and 602 count as success.
	 */
	public boolean parse2(Context act, String resp) {
		try {

			JSONObject jo = new JSONObject(resp);
			mResult = StrUtil.fromJsonStr(jo.optString("code"));
			mResultMsg = StrUtil.fromJsonStr(jo.optString("message"));
			if (mResult.equals("200") || mResult.equals("602")) {
				more(act, jo);
				return true;
			} else{
				return failHandler(act);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (mToast){
				Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	/**
	 * Always returns false, so the parse methods can return its result directly.
	 */
	protected boolean failHandler(Context act) {
		if (mToast) {
			Toast.makeText(act, mResultMsg, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Empty hook, called only after a success code, with the parsed object.
	 */
	protected void more(Context act, JSONObject jo) throws Exception {
	}
}
