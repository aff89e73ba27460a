package app.sdk.maintenance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The one-row list of ExceptionActivity: the row is the TextView holding the exception text, so
 * a long stack trace scrolls in the list.
 */
public class ExceptionAdapter extends BaseAdapter {

	public final Activity activity;
	public final TextView exceptionView;

	public ExceptionAdapter(Activity activity, TextView exceptionView) {
		this.activity = activity;
		this.exceptionView = exceptionView;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return exceptionView.getText();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return exceptionView;
	}
}
