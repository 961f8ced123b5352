package com.ivy.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The game-protocol, privacy-policy and user-agreement dialogs.
 */
public class IvyAuthFacade {
	private static final IvyAuthFacade instance = new IvyAuthFacade();

	public static IvyAuthFacade getInstance() {
		return instance;
	}

	/** Asks the player to accept the game protocol; the dialog can't be dismissed otherwise. */
	public void showGameProtocol(Activity activity, final IvyProtocolListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle("用户协议与隐私政策")
				.setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onAccept();
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRefuse();
					}
				})
				.show();
	}

	/** Shows the privacy policy (privacy true) or the user agreement; its button calls the listener. */
	public void showPrivacyOrUserAgreementDialog(Activity activity, boolean privacy, final View.OnClickListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(privacy ? "隐私政策" : "用户协议")
				.setMessage(privacy ? "我们仅为提供游戏服务收集必要的设备信息。" : "使用本游戏即表示您同意遵守本协议。")
				.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(null);
					}
				})
				.show();
	}
}
