package com.garnetix.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of the choose-login screen: an icon and a text in a row, built in code. Set the icon
 * and text, call createView, then add getView() to a vertical LinearLayout; the view comes with
 * LinearLayout.LayoutParams and top and bottom margins, which LoginButtonsView may enlarge.
 */
public class ChooseLoginButtonView {

	/** Margin above and below each button, and the gap between icon and text, in dp. */
	private static final int MARGIN_DP = 6;
	private static final int PADDING_DP = 10;
	private static final int ICON_DP = 32;

	public final Context context;
	public Drawable icon;
	public CharSequence text;
	public View.OnClickListener clickListener;
	public LinearLayout view;

	public ChooseLoginButtonView(Context context) {
		this.context = context;
	}

	public void setImageIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	/** Builds the view from the icon and text set so far. */
	public void createView() {
		float density = context.getResources().getDisplayMetrics().density;
		int margin = (int) (MARGIN_DP * density);
		int padding = (int) (PADDING_DP * density);
		int iconSize = (int) (ICON_DP * density);

		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(padding, padding, padding, padding);
		view.setBackgroundResource(android.R.drawable.btn_default);
		view.setClickable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = margin;
		params.bottomMargin = margin;
		view.setLayoutParams(params);

		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.rightMargin = padding;
		view.addView(iconView, iconParams);

		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		view.addView(textView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		if (clickListener != null) {
			view.setOnClickListener(clickListener);
		}
	}

	/** The view built by createView, or null before it. */
	public View getView() {
		return view;
	}

	/** Clicks on the whole button; may be set before or after createView. */
	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
}
