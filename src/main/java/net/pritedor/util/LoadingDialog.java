package net.pritedor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import net.pritedor.activity.R;

/**
 * Builds a centered loading dialog from a custom layout and keeps the most recent one in a static
 * field. create must run before setMessage, because setMessage reads that field. The frame
 * animation starts from the focus callback.
 */
public final class LoadingDialog extends Dialog {

	/**
	 * Last dialog built by create; setMessage and the focus callback act on this one, not on the
	 * receiver.
	 */
	private static LoadingDialog instance = null;

	private LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}

	/**
	 * 本方法设置加载屏的视图，位置等
	 * @param context
	 * @return instance对象
	 */
	public static LoadingDialog create(Context context) {
		// Each call replaces the shared instance, so an earlier dialog is no longer the one
		// setMessage updates.
		instance = new LoadingDialog(context);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;
	}
	
	/**
	 * 本方法设置加载屏要显示的文本信息内容
	 * @param strMessage
	 * 要显示的文本信息
	 * @return instance对象
	 */
	public static LoadingDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return instance;
	}
	
	/**
	 * 本方法启动加载动画的帧动画
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) {
			return;
		}
		ImageView imageView = (ImageView) instance.findViewById(R.id.loadingImageView);
		// The cast requires the image view's background to be an AnimationDrawable; the animation
		// restarts on every focus change, whether focus is gained or lost.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

}
